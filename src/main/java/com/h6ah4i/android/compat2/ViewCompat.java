/*
 * Routes background, translation and system UI visibility calls to one implementation picked by
 * SDK level when the class loads. Below Honeycomb the system UI and translation calls do nothing,
 * and visibility always reads as 0.
 */
package com.h6ah4i.android.compat2;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public final class ViewCompat {
    /**
     * These flags reach the platform unchanged, so each must keep the platform's bit value. They
     * combine by OR: 2 | 4 = 6 hides navigation and goes fullscreen.
     */
    public static final int UI_FLAG_VISIBLE                 = 0;
    public static final int UI_FLAG_LOW_PROFILE             = 1;
    public static final int UI_FLAG_HIDE_NAVIGATION         = 2;
    public static final int UI_FLAG_FULLSCREEN              = 4;
    public static final int UI_FLAG_LAYOUT_STABLE           = 256;
    public static final int UI_FLAG_LAYOUT_HIDE_NAVIGATION  = 512;
    public static final int UI_FLAG_LAYOUT_FULLSCREEN       = 1024;
    public static final int UI_FLAG_IMMERSIVE               = 2048;
    public static final int UI_FLAG_IMMERSIVE_STICKY        = 4096;

    private static ViewCompatImpl impl;

    static {
        // The newest level is tested first: 16 and up get JellyBean, 11 to 15 get Honeycomb, and
        // older levels get the base.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new ViewCompatImplJellyBean();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new ViewCompatImplHoneycomb();
        } else {
            impl = new ViewCompatImplBase();
        }
    }

    public static int getSystemUiVisibility(View v) {
        return impl.getSystemUiVisibility(v);
    }

    private static void setTranslationX(View view, float translationX) {
        impl.setTranslationX(view, translationX);
    }

    public static void setSystemUiVisibility(View v, int systemUiVisibility) {
        impl.setSystemUiVisibility(v, systemUiVisibility);
    }

    public static void setBackground(View view, Drawable background) {
        impl.setBackground(view, background);
    }

    public static void setOnSystemUiVisibilityChangeListener(View v, SystemUiVisibilityListener listener) {
        impl.setOnSystemUiVisibilityChangeListener(v, listener);
    }

    private static void setTranslationY(View view, float translationY) {
        impl.setTranslationY(view, translationY);
    }
}
