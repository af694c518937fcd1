/*
 * Detaches a View's drag listener and its system UI visibility listener, both calls present from
 * API 11 (HONEYCOMB).
 */
package com.h6ah4i.android.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

final class HoneycombViewHelper {

    private HoneycombViewHelper() {
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void clearDragListeners(View v) {
        try {
            v.setOnDragListener(null);
        } catch (Throwable t) {
            // ignore
        }
        // A separate try, so a failure on the drag listener still lets this reset run.
        try {
            v.setOnSystemUiVisibilityChangeListener(null);
        } catch (Throwable t) {
            // ignore
        }
    }
}
