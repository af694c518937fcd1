/*
 * Relays each change notification to the owning queue's listener as onPlaybackStateChanged; the
 * queue is held weakly, so nothing happens once it is collected or has no listener.
 */
package com.h6ah4i.android.playqueue;

import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

final class PlaybackStateObserver extends ContentObserver {
	private final WeakReference owner;

	public PlaybackStateObserver(Handler handler, PlayingQueue playingQueue) {
		super(handler);
		owner = new WeakReference(playingQueue);
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);

		final PlayingQueue queue = (PlayingQueue) owner.get();
		if (queue != null) {
			if (queue.listener != null)
				queue.listener.onPlaybackStateChanged(queue);
		}
	}
}
