/*
 * Relays each change notification to the owning queue's listener as onQueueChanged; because it
 * holds the queue weakly, it does nothing once the queue is collected or has no listener.
 */
package com.h6ah4i.android.playqueue;

import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

final class QueueObserver extends ContentObserver {
	private final WeakReference owner;

	public QueueObserver(Handler handler, PlayingQueue playingQueue) {
		super(handler);
		owner = new WeakReference(playingQueue);
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);

		final PlayingQueue queue = (PlayingQueue) owner.get();
		if (queue != null) {
			if (queue.listener != null)
				queue.listener.onQueueChanged();
		}
	}
}
