/*
 * Forwards the engine's ready callback straight to the service's onReady hook, which does nothing
 * unless a subclass overrides it.
 */
package com.h6ah4i.android.audiovisualizer.dream;

import com.h6ah4i.android.audiovisualizer.Callback;

final class DreamEngineListener implements Callback {
    final VisualizerDreamService service;

    DreamEngineListener(VisualizerDreamService service) {
        this.service = service;
    }

    @Override
    public final void onCallback() {
        this.service.onReady();
    }
}
