/*
 * Handles the alarm broadcast by posting a system notification whose text is the scheduled message
 * and whose tap reopens the Unity player activity with the same id and message. The title and
 * icons are looked up by name at runtime from the app's "app_name" string and "app_icon" drawable.
 */
package com.calmetec.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.unity3d.player.UnityPlayerActivity;

public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent received_intent) {
        // A missing id falls back to 0, which then serves as both the pending-intent request code
        // and the notification id.
        int notificationId = received_intent.getIntExtra("notification_id", 0);
        String message = received_intent.getStringExtra("message");

        Intent new_intent = new Intent(context, UnityPlayerActivity.class);
        new_intent.putExtra("notification_id", notificationId);
        new_intent.putExtra("message", message);


        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentIntent(PendingIntent.getActivity(context, notificationId, new_intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Resources res = context.getResources();
        builder.setContentTitle(res.getString(res.getIdentifier("app_name", "string", context.getPackageName())));
        builder.setSmallIcon(res.getIdentifier("app_icon", "drawable", context.getPackageName()));
        builder.setLargeIcon(BitmapFactory.decodeResource(res, res.getIdentifier("app_icon", "drawable", context.getPackageName())));
        builder.setContentText(message);
        builder.setTicker(message);
        builder.setStyle(new Notification.BigTextStyle().bigText(message));
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already on screen replaces that notification; auto-cancel removes it
        // once tapped.
        nm.notify(notificationId, builder.build());
    }
}
