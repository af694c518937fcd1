package com.h6ah4i.android.audiovisualizer.dream;

import com.h6ah4i.android.audiovisualizer.Callback;

final class DreamEngineListener implements Callback {
    final VisualizerDreamService service;

    DreamEngineListener(VisualizerDreamService service) {
        this.service = service;
    }

    @Override
    public final void onCallback() {
        // onReady is static, so this always runs the service's empty method, never a subclass's.
        this.service.onReady();
    }
}
