// Stand-in for a class of the ad library, which is not served; not the real library.
package com.google.android.gms.internal.ads;

/**
 * Marker annotation.
 */
public @interface k6 {
}
