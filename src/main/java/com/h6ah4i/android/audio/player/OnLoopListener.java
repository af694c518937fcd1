/*
 * Callback run when a looping track is detected wrapping back to its start.
 */
package com.h6ah4i.android.audio.player;

public interface OnLoopListener {
	public void onLoop();
}
