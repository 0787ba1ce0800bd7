/*
 * Fires the daily reminder that startApp schedules and checks the notification it posts against
 * the saved launch day. fireReminder starts the app, takes the alarm's PendingIntent and
 * overwrites the saved day. It then sends the intent, drains the looper and returns every
 * notification posted.
 */
package com.mironix.camera.selfie.candy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private List<Notification> fireReminder(int savedDay) throws Exception {
        TestSupport.startApp();
        Context app = RuntimeEnvironment.getApplication();
        PendingIntent reminder = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation;
        // Set after startApp, which saves today's key, so this value is the one the receiver
        // compares.
        MainApplication.setToday(savedDay);
        reminder.send();
        TestSupport.idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void reminderPostsOneOfTheMessagesAndOpensSplash() throws Exception {
        // One less than today's key is always a different value, even on the first day of a year,
        // since the key is the year times 1000 plus the day.
        List<Notification> posted = fireReminder(TestSupport.today() - 1);
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Candy Selfie Camera", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(Arrays.asList("Smile and Take selfie!", "Make your photo more creative!",
                "Edit your photo and Be an Artist!", "Be Professional Photographer!", "Blur photo and set Frame!")
                .contains(notification.extras.getString(Notification.EXTRA_TEXT)));
        // Tapping the notification opens the launcher screen, which forwards to home.
        assertEquals(SplashScreen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noReminderWhenTheSavedDayIsToday() throws Exception {
        assertEquals(0, fireReminder(TestSupport.today()).size());
    }
}
