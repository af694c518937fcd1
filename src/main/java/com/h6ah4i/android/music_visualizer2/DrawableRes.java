/*
 * Holds four int constants with consecutive values, one per listed name, read only through static
 * access.
 */
package com.h6ah4i.android.music_visualizer2;

public final class DrawableRes {
  public static final int circle = 2131099648;
  public static final int circle_small = 2131099649;
  public static final int particle = 2131099650;
  public static final int particle_small = 2131099651;
}
