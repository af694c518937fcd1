/*
 * Mutable holder for a queue item id and a play/pause value.
 */
package com.h6ah4i.android.playqueue;

final class PlaybackState {
	public long itemId;
	public int playPause;

	PlaybackState() {
	}
}
