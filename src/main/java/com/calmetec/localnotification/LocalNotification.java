/*
 * Schedules one-shot or repeating alarms that broadcast to LocalNotificationReceiver, and cancels
 * them by id. SetCurrentActivity must be called first, because every scheduling and cancel method
 * reads the shared static activity for its context. Each alarm's PendingIntent uses the id as its
 * request code, so scheduling the same id again replaces the earlier alarm and its message.
 */
package com.calmetec.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class LocalNotification {

    public static Activity currentActivity;

    public static String GetName() {
        return "dkt";
    }

    public static void SetCurrentActivity(Activity nativeactivity) {
        Log.v("LOCAL NOTIF", "ACIVITY");
        currentActivity = nativeactivity;
    }

    public static void SetLocalNotification(String message, int delaySeconds, int id) {
        Log.v("LOCAL NOTIF", "SetLocalNotification");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Delay is in seconds from now: 30 sets an RTC wall-clock trigger 30 s ahead, and
        // RTC_WAKEUP wakes the device for it.
        cal.add(Calendar.SECOND, delaySeconds);
        AlarmManager am = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), GetPendingIntent(message, id));
    }

    public static void SetRepeatLocalNotification(String message, int delaySeconds, int repeatIntervalMilliSeconds, int id) {
        Log.v("LOCAL NOTIF", "SetRepeatLocalNotification");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.SECOND, delaySeconds);
        AlarmManager am = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
        // Unlike the first-trigger delay, the repeat interval is in milliseconds.
        am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), repeatIntervalMilliSeconds, GetPendingIntent(message, id));
    }

    public static void CancelLocalNotification(int id) {
        Log.v("LOCAL NOTIF", "CancelLocalNotification");
        AlarmManager am = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
        // Cancel matches the PendingIntent by id; extras aren't compared, so a null message still
        // finds the scheduled alarm.
        am.cancel(GetPendingIntent(null, id));
    }

    private static PendingIntent GetPendingIntent(String message, int id) {
        Intent intent = new Intent(currentActivity.getApplicationContext(), LocalNotificationReceiver.class);
        intent.putExtra("notification_id", id);
        intent.putExtra("message", message);

        return PendingIntent.getBroadcast(currentActivity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
