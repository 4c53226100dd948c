/*
 * Derives an alarm's integer id and decides whether the alarm should be scheduled at all.
 */
package app.lib.common.util;

import android.util.SparseBooleanArray;

import app.lib.common.model.Alarm;

public final class AlarmUtils {

    private AlarmUtils() {
    }

    /**
     * The alarm's id, used as its notification id and as its PendingIntent request code.
     */
    public static int getNotificationId(Alarm alarm) {
        // The cast keeps the low 32 bits; ids from 0 to Integer.MAX_VALUE come back unchanged.
        return (int) alarm.getId();
    }

    /**
     * Switched on and with at least one day selected: with no day, the search for the next time
     * would land on a day nobody chose.
     */
    public static boolean isAlarmActive(Alarm alarm) {
        SparseBooleanArray days = alarm.getDays();
        // indexOfValue(true) is -1 when no day is set. For an alarm with only Friday (key 4) it
        // returns 4, so that alarm counts as active if enabled.
        return alarm.isEnabled() && days.indexOfValue(true) >= 0;
    }
}
