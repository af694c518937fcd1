/*
 * Passes renderer choices from a renderer chooser to the activity. A selected RendererType goes to
 * selectRenderer, and a RendererType chosen as the default goes to setDefaultRenderer.
 */
package com.h6ah4i.android.music_visualizer2;

import com.h6ah4i.android.music_visualizer.dialogs.RendererChooserListener;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;

final class RendererListener implements RendererChooserListener {
    final MusicVisualizerMainActivity activity;

    RendererListener(MusicVisualizerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRendererSelected(RendererType type) {
        activity.selectRenderer(type);
    }

    @Override
    public final void onRendererDefault(RendererType defaultRendererType) {
        activity.setDefaultRenderer(defaultRendererType);
    }
}
