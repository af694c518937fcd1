/*
 * Mutable bag of bar drawing options: ARGB colour ints, start and end offsets, padding, line width
 * and on/off flags, all public fields with no checks.
 */
package com.h6ah4i.android.music_visualizer.renderer;

final class BarStyle {
    public int primaryColor = 0xffff0000;
    public int secondaryColor = 0xffff0000;
    public int outlineColor = 0xff40cc30;
    public int highlightColor = 0xffff0020;
    public int startOffset = 0;
    public int endOffset = 0;
    public boolean mirrored = false;
    public int topColor = 0xffffffff;
    public int bottomColor = 0xffffffff;
    public int padding = 0;

    public int lineWidth = 3;

    public boolean enabled = true;
}
