/*
 * Computes a bitmap's byte size the legacy way, as row stride times height.
 */
package com.h6ah4i.android.compat2;

import android.graphics.Bitmap;

final class BitmapCompat {
    private BitmapCompat() {
    }

    private static int getByteCountLegacy(Bitmap bitmap) {
        // Example: 400 bytes per row and 50 rows give 20000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
