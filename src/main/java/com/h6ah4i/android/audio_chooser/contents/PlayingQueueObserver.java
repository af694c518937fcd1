/*
 * Restarts the playing-item query of a PlayingQueueAdapter when the observed URI changes. It holds
 * the adapter only through a WeakReference, so being registered does not by itself keep the
 * adapter reachable, and changes are ignored once the adapter has been collected.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

/* package */final class PlayingQueueObserver extends ContentObserver {
    final WeakReference adapterReference;

    public PlayingQueueObserver(final Handler handler, final PlayingQueueAdapter adapter) {
        super(handler);
        adapterReference = new WeakReference(adapter);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        final PlayingQueueAdapter adapter = (PlayingQueueAdapter) adapterReference.get();
        if (adapter != null) {
            adapter.requeryPlayingQueue();
        }
    }
}
