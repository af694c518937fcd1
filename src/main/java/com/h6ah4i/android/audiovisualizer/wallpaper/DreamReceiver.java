/*
 * Listens for the system's daydream start and stop broadcasts and switches the owning engine's
 * visualizer on or off in response. A dream start clears buffers, unpauses and enables it; a dream
 * stop disables, refreshes and restarts it.
 */
package com.h6ah4i.android.audiovisualizer.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.h6ah4i.android.audiovisualizer.VisualizerController;

final class DreamReceiver extends BroadcastReceiver
{
    final VisualizerEngine engine;

    DreamReceiver(final VisualizerEngine engine)
    {
        super();
        this.engine = engine;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        final VisualizerController val = engine.visualizer;

        // Broadcasts are dropped once onDestroy has released the visualizer, and while active is
        // false, which holds from onPause until the end of onResume.
        if (val == null || !engine.active) {
            return;
        }

        final String action = intent.getAction();
        if (Intent.ACTION_DREAMING_STARTED.equals(action)) {
            val.resetBuffers();
            val.setPaused(false);
            val.setEnabled(true);
        } else if (Intent.ACTION_DREAMING_STOPPED.equals(action)) {
            val.setEnabled(false);
            val.refresh();
            val.restart();
        }
    }
}
