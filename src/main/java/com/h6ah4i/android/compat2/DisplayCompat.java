/*
 * Reports a display's usable or full size through one implementation, picked once by SDK level
 * when the class loads. Each call forwards to it and fills the caller's Point in place.
 */
package com.h6ah4i.android.compat2;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;

public final class DisplayCompat {
    private static DisplayImpl impl;

    static {
        // The newest level is tested first, so 17 and up get native calls, 13 to 16 get reflection
        // and older levels get deprecated getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            impl = new DisplayImplApi17();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            impl = new DisplayImplApi13();
        } else {
            impl = new DisplayImplBase();
        }
    }

    private DisplayCompat()
    {
    }

    public static void getSize(Display display, Point outSize) {
        impl.getSize(display, outSize);
    }

    public static void getRealSize(Display display, Point outSize) {
        impl.getRealSize(display, outSize);
    }
}
