/*
 * Sets an ImageView's opacity from a fraction between 0 and 1.
 */
package com.h6ah4i.android.compat2;

import android.os.Build;
import android.widget.ImageView;

public final class ImageViewCompat {

    private ImageViewCompat() {
    }

    public static void setAlpha(ImageView image, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            image.setAlpha(alpha);
        } else {
            // Rounds half up for non-negative input. 0.5 gives 127.5 plus 0.5, so 128; 1.2 gives
            // 306, which is clamped to 255.
            int value = (int) ((255.0f * alpha) + 0.5f);
            if (value < 0) {
                value = 0;
            } else if (value > 255) {
                value = 255;
            }
            image.setAlpha(value);
        }
    }
}
