// Stand-in for a class of the ad library, which is not served; not the real library.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers.
 */
public final class k8 {

    private k8() {
    }

    /**
     * @return the Parcelable that follows a non-zero flag, or null after a zero flag.
     */
    public static <T extends Parcelable> T a(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
