/*
 * Flattens a Parcelable to bytes and rebuilds it through a matching creator, so an Alarm can
 * travel as a byte-array Intent extra.
 */
package app.lib.common.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Turns a Parcelable into bytes for an Intent extra, and back.
 */
public final class AlarmSerializer {

    private AlarmSerializer() {
    }

    public static byte[] toBytes(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        // Only the object's fields are written, not its class, so fromBytes must be given the
        // creator of the same type.
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * @return the object read by the creator, or null for null bytes.
     */
    public static <T> T fromBytes(byte[] bytes, Parcelable.Creator<T> creator) {
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data; without rewinding here, the
        // creator would start reading past everything written.
        parcel.setDataPosition(0);
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }
}
