/*
 * Runs one widget refresh on an AsyncTask. The constructor copies the track into a fresh
 * TrackMetadata and the art state into a new object. doInBackground then hands both to
 * WidgetUpdater.updateWidgets, with the task itself as the stop signal. On completion or
 * cancellation it drops its own registry entry.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;

import com.h6ah4i.android.metadata.TrackMetadata;

import java.lang.ref.WeakReference;

final class WidgetUpdateTask extends AsyncTask<Void, Void, Void> implements StopSignal {
    /**
     * Weak so a queued task does not keep the context alive; if it has been collected,
     * doInBackground does nothing.
     */
    private final WeakReference<Context> contextRef;
    private final int[] appWidgetIds;
    private final int flags;
    private final TrackMetadata trackData;
    private final AlbumArtViewState artState;
    private final WidgetStateCache stateCache;
    private final ComponentName componentName;
    /**
     * Not final because unregister clears it, which makes a second unregister call a no-op.
     */
    private WidgetUpdateRegistry registry;

    public WidgetUpdateTask(Context context,
            ComponentName appWidgetName, int[] appWidgetIds,
            int flags, TrackMetadata trackData, AlbumArtViewState artState,
            WidgetStateCache stateCache, WidgetUpdateRegistry registry) {
        this.contextRef = new WeakReference<Context>(context);
        this.componentName = appWidgetName;
        this.appWidgetIds = appWidgetIds;
        this.flags = flags;
        this.trackData = new TrackMetadata();
        TrackMetadata.copyFrom(this.trackData, trackData);
        this.artState = copyState(artState);
        this.stateCache = stateCache;
        this.registry = registry;
    }

    /**
     * Shallow copy: the Bitmap references are shared and only state and stateChanged are
     * duplicated.
     */
    private static AlbumArtViewState copyState(AlbumArtViewState source) {
        AlbumArtViewState temp;
        temp = new AlbumArtViewState();
        temp.albumArt1 = source.albumArt1;
        temp.albumArt2 = source.albumArt2;
        temp.state = source.state;
        temp.stateChanged = source.stateChanged;
        return temp;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        Context context = contextRef.get();

        if (context != null) {
            WidgetUpdater.updateWidgets(context,
                    componentName, appWidgetIds, flags, trackData,
                    artState, stateCache, this);

            if (isCancelled()) {
            }
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);

        unregister();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();

        unregister();
    }

    /**
     * Polled by updateWidgets before each widget, so cancel(false) stops the loop between widgets
     * rather than mid-update.
     */
    @Override
    public final boolean shouldStop() {
        return isCancelled();
    }

    private void unregister() {
        if (registry != null) {
            if (componentName != null) {
                // Removes only if the entry is still this task, leaving a newer task for the same
                // component registered.
                registry.tasks.remove(componentName, this);
            }
            registry = null;
        }
    }
}
