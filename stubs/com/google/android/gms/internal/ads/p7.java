// Stand-in for a class of the ad library, which is not served; not the real library.
package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * The ad library's log.
 */
public final class p7 {

    private p7() {
    }

    public static void b(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
