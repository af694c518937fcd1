/*
 * Converts an alpha from 0 to 1 into the 0 to 255 integer that ImageView.setAlpha(int) takes.
 */
package com.h6ah4i.android.compat2;

import android.widget.ImageView;

final class LegacyAlphaHelper {
    private LegacyAlphaHelper() {
    }

    private static void setImageAlpha(final ImageView imageView, final float alpha) {
        // Rounds to the nearest value, so 0.5 gives 128. Out-of-range input is clamped: 1.2 gives
        // 306 and then 255, and -0.1 gives -25 and then 0.
        int alphaInt = (int) (alpha * 255.0f + 0.5f);

        if (alphaInt < 0)
            alphaInt = 0;
        else if (alphaInt > 255)
            alphaInt = 255;

        imageView.setAlpha(alphaInt);
    }

}
