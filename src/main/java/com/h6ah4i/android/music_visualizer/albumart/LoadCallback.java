/*
 * A callback with a single hook, onDone; BitmapLoader keeps one as its listener field.
 */
package com.h6ah4i.android.music_visualizer.albumart;

public interface LoadCallback {
	void onDone();
}
