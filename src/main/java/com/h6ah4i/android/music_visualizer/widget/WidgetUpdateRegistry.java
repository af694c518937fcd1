/*
 * Tracks the latest update task per widget component in a concurrent map. Starting an update
 * cancels and replaces any earlier task for that component. Tasks take themselves out of the map
 * when they finish or are cancelled.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.content.ComponentName;
import android.content.Context;

import com.h6ah4i.android.metadata.TrackMetadata;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

final class WidgetUpdateRegistry {

    /**
     * Package-visible so WidgetUpdateTask can remove its own entry directly.
     */
    ConcurrentMap<ComponentName, WidgetUpdateTask> tasks = new ConcurrentHashMap<ComponentName, WidgetUpdateTask>();

    public WidgetUpdateRegistry() {
        super();
    }

    private void startUpdate(Context context, ComponentName appWidgetName, AlbumArtViewState artState,
            int[] appWidgetIds, int flags, TrackMetadata trackData,
            WidgetStateCache stateCache) {

        // cancel(false) does not interrupt a running doInBackground; the old task notices through
        // shouldStop before its next widget.
        WidgetUpdateTask task = tasks.remove(appWidgetName);
        if (task != null)
            task.cancel(false);

        task = new WidgetUpdateTask(context, appWidgetName, appWidgetIds, flags, trackData, artState,
                stateCache, this);
        tasks.put(appWidgetName, task);
        task.execute();
    }

    private boolean cancelTask(ComponentName appWidgetName) {
        WidgetUpdateTask task = tasks.remove(appWidgetName);
        if (task != null) {
            task.cancel(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The two-argument remove deletes the entry only while it still maps to this task, so a newer
     * task under the same name survives.
     */
    private void removeTask(ComponentName appWidgetName, WidgetUpdateTask taskToRemove) {
        if (appWidgetName != null && taskToRemove != null)
            tasks.remove(appWidgetName, taskToRemove);
    }

}
