// Stand-in for a class of the ad library, which is not served; not the real library.
package com.google.android.gms.internal.ads;

import android.net.Uri;

/**
 * A native ad image: its wrapped drawable, uri, scale, width and height.
 */
public interface j1 {

    b.b.b.a.b.a_2 r0();

    Uri I0();

    double W();

    int p0();

    int v0();
}
