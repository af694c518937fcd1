/*
 * Provides a zero default index and a one-element array that holds it.
 */
package com.h6ah4i.android.music_visualizer.core;

public final class DefaultValues
{
    public static final int DEFAULT_INDEX = 0;
    public static final int[] DEFAULT_INDICES = { DefaultValues.DEFAULT_INDEX };
}
