/*
 * Receives the update() calls made on each pass of the control panel's periodic refresh.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel;

public interface UpdateListener {
	public abstract void update();
}
