/*
 * Relays content change notifications to a PlayingQueueManager's receiveQueueChanged. The owner is
 * held weakly so the observer doesn't keep it alive; once the owner is collected, notifications
 * are dropped.
 */
package com.h6ah4i.android.music_visualizer.playing_queue;

import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

public final class QueueChangeObserver extends ContentObserver {
    private final WeakReference ownerRef;

    public QueueChangeObserver(Handler handler, PlayingQueueManager owner) {
        super(handler);
        ownerRef = new WeakReference(owner);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);

        PlayingQueueManager owner = (PlayingQueueManager) ownerRef.get();
        if (owner != null) {
            owner.receiveQueueChanged();
        }
    }
}
