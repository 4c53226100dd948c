package com.google.android.gms.ads.q;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ads.k6;
import com.google.android.gms.internal.ads.p7;
import com.google.android.gms.internal.ads.q;

@k6
public final class b_2 extends ViewGroup {

    /**
     * Every accessor below forwards to this delegate, so this view keeps no ad state of its own.
     */
    private q delegate;

    protected b_2() {
        super(null);
    }

    public b_2(Context context) {
        super(context);
        delegate = new q();
    }

    /**
     * Retrieves the current ad listener.
     *
     * @return the current ad listener.
     */
    public final AdListener getAdListener() {
        return delegate.b();
    }

    /**
     * Retrieves an AdSize object that represents the current ad size.
     *
     * @return the current ad size.
     */
    public final AdSize getAdSize() {
        return delegate.c();
    }

    /**
     * Sets the ad listener for this ad view.
     *
     * @param listener the ad listener.
     */
    public final void setAdListener(AdListener listener) {
        delegate.a(listener);
    }

    public final String getAdUnitId() {
        return delegate.e();
    }

    /**
     * Sets the ad size for this ad view. The ad view only supports a single ad size.
     *
     * @param adSize an AdSize object that represents a supported ad size.
     */
    public final void setAdSize(AdSize adSize) {
        // Only one size is accepted. It is passed on as a one-element array.
        delegate.a(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        delegate.a(adUnitId);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View adView = getChildAt(0);
        // A gone child is not positioned.
        if (adView != null && adView.getVisibility() != View.GONE) {
            int measuredWidth = adView.getMeasuredWidth();
            int measuredHeight = adView.getMeasuredHeight();
            // Centres the child within this view. For example, a 320-wide view with a 300-wide
            // child gives an offset of 10. Integer division rounds toward zero, so an odd leftover
            // loses a pixel.
            int widthDifference = ((right - left) - measuredWidth) / 2;
            int heightDifference = ((bottom - top) - measuredHeight) / 2;
            adView.layout(widthDifference, heightDifference, widthDifference + measuredWidth,
                          heightDifference + measuredHeight);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int suggestedMinimumWidth;
        int suggestedMinimumHeight;
        View child = getChildAt(0);
        // With no visible child, the configured ad size decides how much space is reserved.
        if (child == null || child.getVisibility() == View.GONE) {
            AdSize adSize;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                p7.b("Unable to retrieve ad size.", e);
                adSize = null;
            }
            width = 0;
            height = 0;
            if (adSize != null) {
                Context context = getContext();
                width = adSize.b(context);
                height = adSize.a(context);
            }
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }
        // The result is never below the view's own minimum. resolveSize then applies the parent's
        // spec: EXACTLY overrides it and AT_MOST caps it.
        suggestedMinimumWidth = Math.max(width, getSuggestedMinimumWidth());
        suggestedMinimumHeight = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(suggestedMinimumWidth, widthMeasureSpec),
                             resolveSize(suggestedMinimumHeight, heightMeasureSpec));
    }
}
