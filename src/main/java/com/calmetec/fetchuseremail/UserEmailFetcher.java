/*
 * Joins the names of all "com.google" accounts on the device into one comma-separated string,
 * empty when there are none.
 */
package com.calmetec.fetchuseremail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

public class UserEmailFetcher {

    public static String GetEmail(Activity currentActivity){
        AccountManager accountManager = AccountManager.get(currentActivity.getApplicationContext());
        String possibleEmail = "";
        Account[] accounts = accountManager.getAccountsByType("com.google");
        for (int i =0; i < accounts.length ;i++) {
            possibleEmail += accounts[i].name;
            // Separator goes only between names: two accounts give "a,b".
            if(i < accounts.length-1)
                possibleEmail += ",";
        }
        return possibleEmail;
    }
}
