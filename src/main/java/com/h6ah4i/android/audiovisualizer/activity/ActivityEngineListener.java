/*
 * Forwards the engine's ready callback to onEngineReady through the activity's own activity field,
 * which onCreate sets and onDestroy clears.
 */
package com.h6ah4i.android.audiovisualizer.activity;

import com.h6ah4i.android.audiovisualizer.Callback;

final class ActivityEngineListener implements Callback {
    final VisualizerActivity activity;

    ActivityEngineListener(VisualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallback() {
        this.activity.activity.onEngineReady();
    }
}
