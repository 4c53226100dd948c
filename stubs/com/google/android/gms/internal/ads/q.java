// Stand-in for a class of the ad library, which is not served; not the real library.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * The ad view's delegate: keeps its listener, sizes and unit id. It loads no ads.
 */
public final class q {
    private AdListener listener;
    private AdSize[] sizes;
    private String adUnitId;

    public final void a(AdListener listener) {
        this.listener = listener;
    }

    public final AdListener b() {
        return listener;
    }

    public final void a(AdSize[] sizes) {
        this.sizes = sizes;
    }

    /**
     * @return the first ad size, or null when none is set.
     */
    public final AdSize c() {
        return sizes == null ? null : sizes[0];
    }

    public final void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final String e() {
        return adUnitId;
    }
}
