/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

public interface AlbumChangeListener {
    abstract public void onChanged();
}
