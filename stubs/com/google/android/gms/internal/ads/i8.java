// Stand-in for a class of the ad library, which is not served; not the real library.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of a binder proxy: writes the interface token and sends a transaction.
 */
public class i8 {
    private final IBinder binder;
    private final String descriptor;

    protected i8(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    /**
     * @return a new request Parcel that starts with the interface token.
     */
    protected final Parcel X0() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends the transaction and recycles the request.
     *
     * @return the reply, past its exception header.
     */
    protected final Parcel a(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            reply.recycle();
            // The stub turns a RemoteException into an unchecked exception, whereas the library's
            // proxy base lets it propagate as a checked one.
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
        }
        return reply;
    }
}
