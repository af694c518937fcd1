/*
 * Mutable record for one bitmap request: source, index and requested size go in, and the decoded
 * bitmap and its size come out.
 */
package com.h6ah4i.android.audiovisualizer.core;

import android.graphics.Bitmap;
import android.graphics.Point;

public final class BitmapJob {
    public String source;
    public int index;
    public Point requestedSize;
    public Bitmap bitmap;
    public Point resultSize;
}
