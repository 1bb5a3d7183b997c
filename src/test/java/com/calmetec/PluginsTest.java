/*
 * Checks, under Robolectric, what the LocalNotification and UserEmailFetcher plug-ins do against
 * shadowed Android services. Each test gets a new activity from the field initialisers, and setUp
 * registers it with LocalNotification before the test makes any scheduling call. Alarms are
 * checked through the alarm manager's shadow and the intents saved in their PendingIntents,
 * without waiting for real time to pass.
 */
package com.calmetec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.*;
import android.content.*;
import com.calmetec.fetchuseremail.UserEmailFetcher;
import com.calmetec.localnotification.*;
import com.unity3d.player.UnityPlayerActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity and alarm
     * shadow.
     */
    Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
    ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void setUp() {
        LocalNotification.SetCurrentActivity(activity);
    }

    @Test
    public void oneOffAlarmCarriesIdAndMessageToReceiver() {
        long before = System.currentTimeMillis();
        LocalNotification.SetLocalNotification("hello", 60, 7);
        var alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The delay argument is in seconds, so 60 becomes 60000 ms. Both bounds read the clock,
        // one before the call and one after, so the check holds however long scheduling takes.
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LocalNotificationReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("notification_id", -1));
        assertEquals("hello", intent.getStringExtra("message"));
    }

    @Test
    public void repeatingAlarmHasIntervalInMilliseconds() {
        // Arguments are message, delay, interval and id. The interval 5000 comes back as 5000, so
        // unlike the delay it is not scaled.
        LocalNotification.SetRepeatLocalNotification("again", 10, 5000, 3);
        assertEquals(5000, alarms.getNextScheduledAlarm().interval);
    }

    @Test
    public void cancelRemovesOnlyThatId() {
        LocalNotification.SetLocalNotification("one", 10, 1);
        LocalNotification.SetLocalNotification("two", 20, 2);
        LocalNotification.CancelLocalNotification(1);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The PendingIntent's request code equals the notification id, which is how cancelling id
        // 1 leaves the alarm for id 2 alone.
        assertEquals(2, shadowOf(alarms.getNextScheduledAlarm().operation).getRequestCode());
    }

    @Test
    public void firedAlarmPostsNotificationThatOpensUnity() throws Exception {
        LocalNotification.SetLocalNotification("Come back", 0, 5);
        // Sending the PendingIntent stands in for the alarm going off. Idling the main looper then
        // delivers the broadcast to the receiver.
        alarms.getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        ShadowNotificationManager nm = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is posted under the same id that was scheduled, here 5.
        Notification n = nm.getNotification(5);
        assertEquals("Calmetec", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(n.getSmallIcon());
        assertNotNull(n.getLargeIcon());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(5, tap.getIntExtra("notification_id", -1));
        assertEquals("Come back", tap.getStringExtra("message"));

        // An intent with no notification_id extra is posted under id 0.
        new LocalNotificationReceiver().onReceive(activity, new Intent().putExtra("message", "no id"));
        assertEquals("no id", nm.getNotification(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void getEmailJoinsGoogleAccountsOnly() {
        // With no accounts the result is an empty string, not null.
        assertEquals("", UserEmailFetcher.GetEmail(activity));
        ShadowAccountManager accounts = shadowOf(AccountManager.get(activity));
        accounts.addAccount(new Account("a@x.com", "com.google"));
        accounts.addAccount(new Account("c@x.com", "com.other"));
        accounts.addAccount(new Account("b@x.com", "com.google"));
        // The com.other account is dropped. The two com.google accounts keep the order they were
        // added in and are joined by a comma with no spaces.
        assertEquals("a@x.com,b@x.com", UserEmailFetcher.GetEmail(activity));
    }

    @Test
    public void nameIsDkt() {
        assertEquals("dkt", LocalNotification.GetName());
    }
}
