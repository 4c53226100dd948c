/*
 * Schedules, fires and reschedules reminder alarms through AlarmManager. setReminderAlarm does one
 * of two things. For an inactive alarm it cancels the registration. Otherwise it finds the next
 * flagged day at the alarm's hour, writes that time into the alarm, serializes the alarm into the
 * broadcast intent and registers an exact wake-up under the alarm's notification id. When the
 * broadcast arrives, onReceive rebuilds the alarm, shows a high-priority notification and calls
 * setReminderAlarm again, so each one-shot registration schedules the next. cancelAlarm rebuilds
 * the same PendingIntent identity (component plus request code) to remove a pending registration.
 */
package com.jalteren.chudaibimaunhiem.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseBooleanArray;

import app.lib.common.model.Alarm;
import app.lib.common.util.AlarmSerializer;
import app.lib.common.util.AlarmUtils;

import com.vtrostudio.chudaibimaunhiem.R;
import com.jalteren.chudaibimaunhiem.ui.MenuActivity;

import java.util.Calendar;
import java.util.Objects;

/**
 * {@link BroadcastReceiver} to handle alarms from {@link AlarmManager}
 */
public final class AlarmReceiver extends BroadcastReceiver {
    static String TAG = "AlarmAPP";

    /**
     * @return a {@link Calendar#DAY_OF_WEEK} as an index starting from Monday (0) to Sunday (6).
     */
    private static int toAlarmDayIndex(Calendar calendar) {
        // Calendar numbers days from Sunday (1) to Saturday (7); this remaps them so Monday comes
        // first, and any other value falls back to Monday's index 0.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;
            case Calendar.WEDNESDAY:
                return 2;
            case Calendar.THURSDAY:
                return 3;
            case Calendar.FRIDAY:
                return 4;
            case Calendar.SATURDAY:
                return 5;
            case Calendar.SUNDAY:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * @param alarm an {@link Alarm}.
     * @return a {@link Calendar} with the time of the next alarm.
     */
    private static Calendar getTimeForNextAlarm(Alarm alarm) {
        Log.d(TAG, "AlarmReceiver => getTimeForNextAlarm");
        // Start from the time of the set alarm and add a day every iteration until the next alarm
        // is found.
        Calendar nextTime = Calendar.getInstance();
        // The search starts at the alarm's stored time, so hour and minute carry over and only the
        // date moves forward.
        nextTime.setTimeInMillis(alarm.getTime());
        long now = System.currentTimeMillis();
        boolean found;
        int i = 0;

        // The index wraps with % 7, so a Saturday start (5) checks 5, 6, 0, 1 and so on.
        int nextDay = toAlarmDayIndex(nextTime);
        SparseBooleanArray daysOfWeek = alarm.getDays();
        do {
            // A day counts only if its flag is set and the candidate is still in the future.
            // Example: stored Monday 07:00, now Monday 08:00, flags on Monday and Wednesday.
            // Monday fails on time, Tuesday fails on flag, and Wednesday 07:00 is returned.
            found = daysOfWeek.valueAt((nextDay + i) % 7) && nextTime.getTimeInMillis() > now;
            if (!found) {
                i++;
                nextTime.add(Calendar.DAY_OF_MONTH, 1);
            }
        } while (!found && i < 7);

        // If seven tries find nothing, the date has moved seven days past the start, and that is
        // what is returned.
        return nextTime;
    }

    /**
     * Cancels the repeating alarm from {@link AlarmManager}.
     */
    public static void cancelAlarm(Context context, Alarm alarm) {

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        int alarmId = AlarmUtils.getNotificationId(alarm);
        // The same component and request code give a PendingIntent matching the one scheduled in
        // setReminderAlarm; extras are not part of that match, so the alarm bytes are not needed
        // to cancel.
        PendingIntent sender = PendingIntent.getBroadcast(context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Objects.requireNonNull((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(sender);
    }

    /**
     * Sets the repeating alarm to handle reminders based on the time recurrence flags.
     */
    public static void setReminderAlarm(Context context, Alarm alarm) {
        Log.d(TAG, "AlarmReceiver => setReminderAlarm");
        if (!AlarmUtils.isAlarmActive(alarm)) {
            cancelAlarm(context, alarm);
            return;
        }

        Calendar nextTime = getTimeForNextAlarm(alarm);
        // The new time is written back before serializing, so the next broadcast carries it and
        // the following search starts from this occurrence.
        alarm.setTime(nextTime.getTimeInMillis());
        byte[] alarmData = AlarmSerializer.toBytes(alarm);

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("alarm_extra", alarmData);
        int alarmId = AlarmUtils.getNotificationId(alarm);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with this id, so an
        // alarm keeps one registration holding the latest data.
        PendingIntent pi = PendingIntent.getBroadcast(context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From Marshmallow the idle-allowed exact call lets the alarm fire during Doze. From
        // KitKat plain set is inexact, so setExact is used; before that set is exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Objects.requireNonNull(am).setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm.getTime(), pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(am).setExact(AlarmManager.RTC_WAKEUP, alarm.getTime(), pi);
        } else {
            Objects.requireNonNull(am).set(AlarmManager.RTC_WAKEUP, alarm.getTime(), pi);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "AlarmReceiver => onReceive(Context context, Intent intent)");
        byte[] alarmData = intent.getByteArrayExtra("alarm_extra");
        Alarm alarm = AlarmSerializer.fromBytes(alarmData, Alarm.CREATOR);
        // A missing or unreadable payload ends handling without notifying or rescheduling.
        if (alarm == null) return;

        //Showing notification
        int alarmId = AlarmUtils.getNotificationId(alarm);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, MenuActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, alarmId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelID = "ALARM_SIMPLE";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelID);
        notificationBuilder.setSmallIcon(R.drawable.ic_alarm_white_24dp);
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.accent));

        notificationBuilder.setContentTitle(context.getString(R.string.app_name));
        notificationBuilder.setContentText(alarm.getLabel());
        notificationBuilder.setTicker(alarm.getLabel());
        // Durations alternate off and on in milliseconds: wait 1000, vibrate 500, three times.
        notificationBuilder.setVibrate(new long[]{1000, 500, 1000, 500, 1000, 500});
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        // From Oreo a notification shows only on a registered channel, so the channel is created
        // before notify; creating an existing channel again is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                NotificationChannel notificationChannel = new NotificationChannel(channelID, "My_Name", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.notify(alarmId, notificationBuilder.build());
            }
        } else {
            if (notificationManager != null) {
                notificationManager.notify(alarmId, notificationBuilder.build());
            }
        }

        // Rescheduling after notifying turns each one-shot exact alarm into a repeating chain.
        setReminderAlarm(context, alarm);
    }
}
