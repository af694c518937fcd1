/*
 * Callbacks that the queue's observers fire on item or playback state changes.
 */
package com.h6ah4i.android.playqueue;

public interface PlayingQueueListener {
	void onQueueChanged();

	void onPlaybackStateChanged(PlayingQueue queue);
}
