/*
 * Mutable pair of int bounds with no ordering enforced between them.
 */
package com.h6ah4i.android.music_visualizer.renderer;

final class IntRange {
    public int start;
    public int end;
}
