/*
 * Sets an ImageView's opacity through View.setAlpha(float), which takes a value from 0 to 1 and
 * exists from Honeycomb on.
 */
package com.h6ah4i.android.compat2;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.ImageView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class HoneycombAlphaHelper {
    private HoneycombAlphaHelper() {
    }

    private static void setImageAlpha(final ImageView imageView, final float alpha) {
        imageView.setAlpha(alpha);
    }
}
