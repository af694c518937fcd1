/*
 * Observes content changes for a queue adapter and, on each change, calls its destroyLoaders,
 * which restarts the now-playing loader. The adapter is held weakly, so a registered observer does
 * not keep it reachable, and a collected adapter turns changes into no-ops.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

final class QueueChangeObserver extends ContentObserver
{
    final WeakReference adapterRef;

    public QueueChangeObserver(Handler handler, PlayingQueueCursorAdapter adapter)
    {
        super(handler);
        this.adapterRef = new WeakReference(adapter);
    }

    @Override
    public final void onChange(boolean selfChange)
    {
        super.onChange(selfChange);

        final PlayingQueueCursorAdapter adapter = (PlayingQueueCursorAdapter) adapterRef.get();
        if (adapter != null)
        {
            adapter.destroyLoaders();
        }
    }
}
