package com.h6ah4i.android.music_visualizer.renderer;

/**
 * One tile of the hex-tiles grid: its place and size, the level it has reached and the level it
 * shows, and its colour (as HSV and as the RGB it is drawn with).
 */
final class GridCell {
    float x;
    float y;
    float scale;
    float level;
    float displayLevel;
    float hue;
    float saturation;
    float value;
    float red;
    float green;
    float blue;
}
