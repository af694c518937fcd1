/*
 * Returns a bitmap's byte size through the platform's own count, which exists from API 12 on.
 */
package com.h6ah4i.android.compat2;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
final class BitmapCompatApi12 {
    private BitmapCompatApi12() {
    }

    private static int getByteCount(Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
