/*
 * Detaches a View's generic motion listener, a call present from API 12 (HONEYCOMB_MR1); any
 * Throwable it raises is swallowed.
 */
package com.h6ah4i.android.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
final class GenericMotionHelper {

    private GenericMotionHelper() {
    }

    private static void clearGenericMotionListener(View v) {
        try {
            v.setOnGenericMotionListener(null);
        } catch (Throwable t) {
            // ignore
        }
    }

}
