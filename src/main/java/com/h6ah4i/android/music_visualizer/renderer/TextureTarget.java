/*
 * Pairs a bitmap with a point in public mutable fields; only the byte constructor is callable,
 * from within the package.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.graphics.Bitmap;
import android.graphics.Point;

final class TextureTarget {
    public Bitmap bitmap;
    public Point position;

    private TextureTarget() {
    }

    TextureTarget(byte unused) {
        this();
    }
}
