/*
 * Tests AlarmReceiver's scheduling, its firing and the loaded-alarms broadcast against
 * Robolectric's simulated AlarmManager and NotificationManager. The helper alarm builds alarms
 * whose time of day has just passed. nextDay separately computes the time the receiver should
 * pick, and each test compares the scheduled trigger with that value.
 */
package com.jalteren.chudaibimaunhiem.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.SparseBooleanArray;

import app.lib.common.model.Alarm;
import app.lib.common.util.AlarmSerializer;

import com.jalteren.chudaibimaunhiem.ui.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /** Days are Calendar constants; a minute ago is a time of day already past. */
    private static Alarm alarm(long id, boolean on, int... calendarDays) {
        SparseBooleanArray days = new SparseBooleanArray();
        for (int day : calendarDays) {
            // Maps Calendar constants (SUNDAY 1 to SATURDAY 7) to Alarm's keys: MONDAY 2 gives (2
            // + 5) % 7 = 0, FRIDAY 6 gives 4 and SUNDAY 1 gives 6.
            days.put((day + 5) % 7, true);
        }
        // A minute in the past, so the expected occurrence always lies on a later day.
        return new Alarm(id, System.currentTimeMillis() - 60_000, "Meditate", days, on);
    }

    /** The first later day at the same time of day that is one of the given weekdays. */
    private static long nextDay(long from, int... calendarDays) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(from);
        while (true) {
            // Adding a day keeps the time of day. The loop ends only when it reaches a listed
            // weekday, so a call with no days would never return.
            time.add(Calendar.DAY_OF_MONTH, 1);
            for (int day : calendarDays) {
                if (time.get(Calendar.DAY_OF_WEEK) == day) {
                    return time.getTimeInMillis();
                }
            }
        }
    }

    @Test
    public void schedulesTheNextSelectedWeekdayAndCancelsInactiveAlarms() {
        Alarm friday = alarm(7, true, Calendar.FRIDAY);
        long expected = nextDay(friday.getTime(), Calendar.FRIDAY);
        AlarmReceiver.setReminderAlarm(context, friday);

        // Exactly one entry: an exact RTC_WAKEUP alarm at the expected wall-clock time.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.getType());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, scheduled.getWindowLengthMs());
        assertEquals(expected, scheduled.getTriggerAtMs());
        Intent broadcast = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
        // The alarm inside the broadcast already carries the new time, so the receiver updates the
        // time before serialising it.
        Alarm carried = AlarmSerializer.fromBytes(broadcast.getByteArrayExtra("alarm_extra"), Alarm.CREATOR);
        assertEquals(expected, carried.getTime());

        Alarm mondayAndFriday = alarm(8, true, Calendar.MONDAY, Calendar.FRIDAY);
        long first = nextDay(mondayAndFriday.getTime(), Calendar.MONDAY, Calendar.FRIDAY);
        AlarmReceiver.setReminderAlarm(context, mondayAndFriday);
        // setReminderAlarm writes the next time back into the alarm passed in; for Monday and
        // Friday, it is whichever of the two comes first.
        assertEquals(first, mondayAndFriday.getTime());

        // Switched off, or with no day: nothing is scheduled and the earlier alarm is cancelled.
        AlarmReceiver.setReminderAlarm(context, alarm(7, false, Calendar.FRIDAY));
        AlarmReceiver.setReminderAlarm(context, alarm(8, true));
        // The replacements reuse ids 7 and 8; the empty list shows that each one cancelled the
        // earlier pending alarm with the same id.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        AlarmReceiver.setReminderAlarm(context, friday);
        AlarmReceiver.cancelAlarm(context, friday);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void firingNotifiesAndSchedulesTheNextOccurrence() {
        Alarm fired = alarm(3, true, Calendar.TUESDAY);
        long next = nextDay(fired.getTime(), Calendar.TUESDAY);
        Intent intent = new Intent(context, AlarmReceiver.class)
                .putExtra("alarm_extra", AlarmSerializer.toBytes(fired));
        new AlarmReceiver().onReceive(context, intent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 3 is the alarm id, as getNotificationId gives it.
        Notification notification = shadowOf(manager).getNotification(3);
        assertEquals("Chu Dai Bi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Meditate", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MenuActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Firing also schedules the following Tuesday at the same time of day.
        assertEquals(next, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        // No alarm data: nothing happens.
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
        // An intent without the extra posts nothing and schedules nothing; both counts stay at one
        // from the firing above.
        assertEquals(1, shadowOf(manager).size());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void loadedAlarmsReachTheListener() {
        List<Alarm> received = new ArrayList<>();
        context.registerReceiver(new LoadAlarmsReceiver(received::addAll), new IntentFilter("alarms_loaded"));
        ArrayList<Alarm> loaded = new ArrayList<>();
        loaded.add(alarm(1, true, Calendar.MONDAY));
        loaded.add(alarm(2, false, Calendar.SUNDAY));
        context.sendBroadcast(new Intent("alarms_loaded").putParcelableArrayListExtra("alarms_extra", loaded));
        // Registered receivers are called on the main looper, so it is idled before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, received.size());
        assertEquals("Meditate", received.get(1).getLabel());
        // Monday maps to key 0 and Sunday to key 6. A size of 7 shows that the Alarm constructor
        // filled every weekday key, although only one was set.
        assertTrue(received.get(0).getDays().get(0));
        assertTrue(received.get(1).getDays().get(6));
        assertEquals(7, received.get(1).getDays().size());
    }
}
