/*
 * Declares an empty final class with only a no-argument constructor.
 */
package com.h6ah4i.android.music_visualizer.renderer;

final class EmptyHolder
{
    public EmptyHolder() { }
}
