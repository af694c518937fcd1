/*
 * Mutable red, green and blue float triple.
 */
package com.h6ah4i.android.music_visualizer.renderer;

final class Vec3Holder {
    public float red;
    public float green;
    public float blue;
}
