/*
 * Receives each state change with the wrapped MediaPlayer, the new state and an extra value.
 */
package com.h6ah4i.android.audio.player;

import android.media.MediaPlayer;

public interface OnStateChangeListener {
	public void onStateChanged(MediaPlayer player, int state, int extra);
}
