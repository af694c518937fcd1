/*
 * Carries a decoded bitmap, its loaded size, and its mode.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.graphics.Bitmap;
import android.graphics.Point;

final class LoadedTexture {
    public Bitmap bitmap;
    public Point size;
    public int mode;
}
