// Stand-in for a class of the ad library, which is not served; not the real library.
package com.google.android.gms.ads;

/**
 * Receives ad events; the stand-in sends none.
 */
public abstract class AdListener {
}
