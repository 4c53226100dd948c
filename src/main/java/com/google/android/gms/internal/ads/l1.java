/*
 * Each getter sends one binder transaction, numbered 1 to 5, through the IBinder given to the
 * constructor under the interface descriptor passed to the superclass. It then reads one value
 * from the reply Parcel. The numbering must match the remote side.
 */
package com.google.android.gms.internal.ads;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Proxy to the native ad image interface.
 *
 */
public final class l1 extends i8 implements j1 {

    l1(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.formats.client.INativeAdImage");
    }

    @Override
    public final int v0() {
        Parcel parcel = a(5, X0());
        int readInt = parcel.readInt();
        // The value is read before recycle because a recycled Parcel goes back to the pool and
        // must not be touched again.
        parcel.recycle();
        return readInt;
    }

    @Override
    public final b.b.b.a.b.a_2 r0() {
        Parcel parcel = a(1, X0());
        b.b.b.a.b.a_2 result = b.b.b.a.b.a_2.a_3.a(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    @Override
    public final Uri I0() {
        Parcel parcel = a(2, X0());
        Uri uri = k8.a(parcel, Uri.CREATOR);
        parcel.recycle();
        return uri;
    }

    @Override
    public final double W() {
        Parcel parcel = a(3, X0());
        double readDouble = parcel.readDouble();
        parcel.recycle();
        return readDouble;
    }

    @Override
    public final int p0() {
        Parcel parcel = a(4, X0());
        int readInt = parcel.readInt();
        parcel.recycle();
        return readInt;
    }
}
