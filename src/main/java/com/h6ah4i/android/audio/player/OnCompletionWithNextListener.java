/*
 * Completion callback that also receives the next MediaPlayer, or null when none follows.
 */
package com.h6ah4i.android.audio.player;

import android.media.MediaPlayer;

public interface OnCompletionWithNextListener extends MediaPlayer.OnCompletionListener {
	public void onCompletionWithNext(MediaPlayer player, MediaPlayer next);
}
