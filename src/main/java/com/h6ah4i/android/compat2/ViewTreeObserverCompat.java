/*
 * Removes a global layout listener using the method name the running SDK level supports. The
 * choice is made once at class load: the newer name from JellyBean on, the deprecated one before.
 */
package com.h6ah4i.android.compat2;

import android.os.Build;
import android.view.ViewTreeObserver;

@SuppressWarnings("deprecation")
public final class ViewTreeObserverCompat {
    private static ViewTreeObserverImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new ViewTreeObserverImplJellyBean();
        } else {
            impl = new ViewTreeObserverImplBase();
        }
    }

    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener victim) {
        impl.removeOnGlobalLayoutListener(observer, victim);
    }
}
