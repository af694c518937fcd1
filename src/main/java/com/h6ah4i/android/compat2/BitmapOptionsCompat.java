/*
 * Guards the decode options' shareable and purgeable flags by SDK level. Below 21 the getters and
 * setters pass straight through to the fields. From 21 on the getters report false and the setters
 * change nothing.
 */
package com.h6ah4i.android.compat2;

import android.graphics.BitmapFactory;
import android.os.Build;

public final class BitmapOptionsCompat {
    private BitmapOptionsCompat() {
    }

    private static boolean isLegacyShareable() {
        // Both legacy checks test the same level, so the two flags switch behavior together.
        return Build.VERSION.SDK_INT < 21; // Build.VERSION_CODES.LOLLIPOP;
    }

    private static boolean getInputShareable(BitmapFactory.Options options) {

        if (isLegacyShareable()) {
            return options.inInputShareable;
        }
        return false;
    }

    private static void setInputShareable(BitmapFactory.Options options, boolean inputShareable) {
        if (isLegacyShareable()) {
            options.inInputShareable = inputShareable;
        }
    }

    private static boolean isLegacyPurgeable() {
        return Build.VERSION.SDK_INT < 21; // Build.VERSION_CODES.LOLLIPOP;
    }

    private static boolean getPurgeable(BitmapFactory.Options options) {
        if (isLegacyPurgeable()) {
            return options.inPurgeable;
        }
        return false;
    }

    public static void setPurgeable(BitmapFactory.Options options, boolean purgeable) {
        if (isLegacyPurgeable()) {
            options.inPurgeable = purgeable;
        }
    }
}
