/*
 * Exercises b_2 through its setters, measure and layout, asserting that the getters return the
 * same objects and that the pixel sizes below hold. The xhdpi qualifier fixes density at 2 px per
 * dp, which every expected size depends on.
 */
package com.google.android.gms.ads.q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdViewTest {
    private static final int UNSPECIFIED = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    @Test
    public void keepsItsAdAndSizesAndCentresItsChild() {
        Context context = RuntimeEnvironment.getApplication();
        b_2 adView = new b_2(context);
        AdSize banner = new AdSize(320, 50);
        AdListener listener = new AdListener() { };
        adView.setAdSize(banner);
        adView.setAdListener(listener);
        adView.setAdUnitId("banner-unit");
        assertSame(banner, adView.getAdSize());
        assertSame(listener, adView.getAdListener());
        assertEquals("banner-unit", adView.getAdUnitId());

        // No child: the ad size at xhdpi (2 px a dp); an exact spec wins.
        adView.measure(UNSPECIFIED, UNSPECIFIED);
        // 320 x 50 dp at 2 px per dp gives 640 x 100 px; the next measure expects an EXACTLY spec
        // of 500 to override that width.
        assertEquals(640, adView.getMeasuredWidth());
        assertEquals(100, adView.getMeasuredHeight());
        adView.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY), UNSPECIFIED);
        assertEquals(500, adView.getMeasuredWidth());

        View child = new View(context);
        adView.addView(child, new ViewGroup.LayoutParams(300, 40));
        adView.measure(UNSPECIFIED, UNSPECIFIED);
        // With a visible 300 x 40 px child, the expected size follows the child rather than the ad
        // size.
        assertEquals(300, adView.getMeasuredWidth());
        assertEquals(40, adView.getMeasuredHeight());
        adView.layout(0, 0, 320, 50);
        // Laid out at 320 x 50, the child is expected to be centred: left (320 - 300) / 2 = 10,
        // top (50 - 40) / 2 = 5, right 10 + 300 = 310.
        assertEquals(10, child.getLeft());
        assertEquals(5, child.getTop());
        assertEquals(310, child.getRight());

        child.setVisibility(View.GONE);
        adView.measure(UNSPECIFIED, UNSPECIFIED);
        // A GONE child is expected to be ignored, so the width falls back to 640.
        assertEquals(640, adView.getMeasuredWidth());
    }
}
