/*
 * Feeds the proxy l1 a local Binder that answers each transaction code with one fixed value. The
 * test asserts that each proxy call returns the matching value, including a null uri.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdImageProxyTest {
    private final IBinder drawable = new Binder();
    /**
     * Not final because the test sets it to null later; the binder reads it at each transaction,
     * so that change takes effect on the next call.
     */
    private Uri uri = Uri.parse("content://ads/image.png");

    /** The remote image: checks the interface token, then answers each code with one value. */
    private final Binder image = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
            // Written before any value, so the caller's exception check on the reply passes.
            reply.writeNoException();
            switch (code) {
                case 1:
                    reply.writeStrongBinder(drawable);
                    break;
                case 2:
                    // A 0 or 1 marker precedes the uri so that a null uri can be told apart; 0
                    // means nothing follows.
                    reply.writeInt(uri == null ? 0 : 1);
                    if (uri != null) {
                        uri.writeToParcel(reply, 0);
                    }
                    break;
                case 3:
                    reply.writeDouble(1.5);
                    break;
                case 4:
                    reply.writeInt(640);
                    break;
                default:
                    reply.writeInt(480);
            }
            // Returning true tells Binder the code was handled; every code outside 1 to 4 gets
            // 480.
            return true;
        }
    };

    @Test
    public void readsEachValueOverTheBinder() {
        l1 proxy = new l1(image);
        assertSame(drawable, proxy.r0().asBinder());
        assertEquals(uri, proxy.I0());
        assertEquals(1.5, proxy.W(), 0);
        assertEquals(640, proxy.p0());
        assertEquals(480, proxy.v0());

        uri = null;
        assertNull(proxy.I0());
    }
}
