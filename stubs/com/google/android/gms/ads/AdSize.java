// Stand-in for a class of the ad library, which is not served; not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

/**
 * An ad's width and height in dp.
 */
public final class AdSize {
    private final int width;
    private final int height;

    /**
     * No check on the sizes here, unlike the ad library's AdSize, which rejects invalid negative
     * widths or heights.
     */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @return the width in pixels at the context's display density.
     */
    public final int b(Context context) {
        return toPixels(context, width);
    }

    /**
     * @return the height in pixels at the context's display density.
     */
    public final int a(Context context) {
        return toPixels(context, height);
    }

    private static int toPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                                                    context.getResources().getDisplayMetrics()));
    }
}
