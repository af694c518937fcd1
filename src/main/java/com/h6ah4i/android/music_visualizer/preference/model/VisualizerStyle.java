/*
 * Lists the visualizer styles, with Disabled as the first constant.
 */
package com.h6ah4i.android.music_visualizer.preference.model;

public enum VisualizerStyle {
    Disabled,
    Classic,
    Simple
}
