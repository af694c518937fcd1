/*
 * Detaches a View's hover listener, a call present from API 14 (ICE_CREAM_SANDWICH); any Throwable
 * it raises is ignored.
 */
package com.h6ah4i.android.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
final class HoverHelper {

    private HoverHelper() {
    }

    private static void clearHoverListener(View v) {
        try {
            v.setOnHoverListener(null);
        } catch (Throwable t) {
            // ignore
        }
    }

}
