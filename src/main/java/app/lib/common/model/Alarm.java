/*
 * Holds one reminder alarm that can cross process boundaries as a Parcelable; it is the payload of
 * scheduled broadcasts and of the loaded-alarms list. Every field except the fire time is fixed at
 * construction, and the weekday set always holds exactly seven keys.
 */
package app.lib.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

/**
 * A reminder alarm: its id, next fire time, label, weekdays (Monday = 0 .. Sunday = 6) and whether
 * it is switched on.
 */
public final class Alarm implements Parcelable {
    private final long id;
    /**
     * The only mutable field; scheduling moves it forward to the next occurrence, which
     * AlarmReceiverTest observes on the alarm it passed in.
     */
    private long time;
    private final String label;
    private final SparseBooleanArray days = new SparseBooleanArray(7);
    private final boolean isEnabled;

    /**
     * Every weekday key 0..6 is stored, so that {@code getDays().valueAt(i)} is day i.
     */
    public Alarm(long id, long time, String label, SparseBooleanArray days, boolean isEnabled) {
        this.id = id;
        this.time = time;
        this.label = label;
        for (int day = 0; day < 7; day++) {
            // SparseBooleanArray.get gives false for an absent key, so an input holding only key 4
            // becomes seven entries with just Friday true. A null array throws
            // NullPointerException.
            this.days.put(day, days.get(day));
        }
        this.isEnabled = isEnabled;
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes this alarm.
     */
    public SparseBooleanArray getDays() {
        return days;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, time, label, days, enabled) must match the reads in CREATOR.
        dest.writeLong(id);
        dest.writeLong(time);
        dest.writeString(label);
        dest.writeSparseBooleanArray(days);
        dest.writeByte((byte) (isEnabled ? 1 : 0));
    }

    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads consume the parcel in the
            // order writeToParcel filled it. The flag comes back true for any nonzero byte.
            return new Alarm(in.readLong(), in.readLong(), in.readString(),
                             in.readSparseBooleanArray(), in.readByte() != 0);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };
}
