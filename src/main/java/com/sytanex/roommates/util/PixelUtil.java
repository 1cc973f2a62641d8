/*
 * Scales dp by the display density and rounds to the nearest pixel, so 1.3 dp at density 1.5 is
 * 1.95, which gives 2 px. The int overload widens its argument and delegates to the float one.
 */
package com.sytanex.roommates.util;

import android.content.Context;

import javax.inject.Inject;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class PixelUtil {

    @Inject
    public PixelUtil() {
    }

    public int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public int dpToPx(int dp, Context context) {
        return dpToPx((float) dp, context);
    }
}
