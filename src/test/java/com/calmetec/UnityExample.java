/*
 * Drives the plug-ins end to end in the order a game script would, printing results instead of
 * asserting them. It schedules three notifications and cancels one, then walks the remaining
 * alarms, printing each one and firing those already due. After idling the main looper so the
 * receiver can post, it prints the active notifications, the joined email list and the name.
 */
package com.calmetec;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.*;
import android.content.*;
import android.service.notification.StatusBarNotification;
import com.calmetec.fetchuseremail.UserEmailFetcher;
import com.calmetec.localnotification.LocalNotification;
import com.unity3d.player.UnityPlayerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

// Plays Unity's part: calls the plug-ins as Unity's scripts would.
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        LocalNotification.SetCurrentActivity(activity);
        LocalNotification.SetLocalNotification("Your energy is full", 0, 1);
        LocalNotification.SetLocalNotification("Daily bonus waiting", 3600, 2);
        // A delay of 0 makes this alarm due at once. 86400000 ms repeats it once a day.
        LocalNotification.SetRepeatLocalNotification("Come back and play", 0, 86400000, 3);
        // Cancelling id 2 leaves only the alarms for ids 1 and 3 to print.
        LocalNotification.CancelLocalNotification(2);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        for (var a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            System.out.println("alarm id=" + i.getIntExtra("notification_id", -1) + " message=" + i.getStringExtra("message")
                    + " at=" + new java.util.Date(a.triggerAtTime) + " interval=" + a.interval);
            // Only alarms whose trigger time has passed are sent. Here that is ids 1 and 3, both
            // scheduled with delay 0.
            if (a.triggerAtTime <= System.currentTimeMillis()) a.operation.send();
        }
        // The broadcasts from the sends above reach the receiver while the main looper idles.
        // Notifications are read only after this.
        ShadowLooper.idleMainLooper();
        for (StatusBarNotification s : ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications())
            System.out.println("posted id=" + s.getId() + " title=" + s.getNotification().extras.getString(Notification.EXTRA_TITLE)
                    + " text=" + s.getNotification().extras.getString(Notification.EXTRA_TEXT));
        ShadowAccountManager accounts = shadowOf(AccountManager.get(activity));
        accounts.addAccount(new Account("ann@gmail.com", "com.google"));
        accounts.addAccount(new Account("bob@gmail.com", "com.google"));
        System.out.println("GetEmail: " + UserEmailFetcher.GetEmail(activity));
        System.out.println("GetName: " + LocalNotification.GetName());
    }
}
