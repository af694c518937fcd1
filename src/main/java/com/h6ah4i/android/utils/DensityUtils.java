/*
 * Converts between pixels and density-independent pixels using the display density, e.g. density
 * 2.0 turns 48 px into 24 dp and 24 dp into 48 px.
 */
package com.h6ah4i.android.utils;

import android.content.Context;

public final class DensityUtils {

    private static float pxToDp(Context c, float px) {
        final float density = c.getResources().getDisplayMetrics().density;
        return px / density;
    }

    private static float dpToPx(Context c, float dp) {
        final float density = c.getResources().getDisplayMetrics().density;
        return dp * density;
    }
}
