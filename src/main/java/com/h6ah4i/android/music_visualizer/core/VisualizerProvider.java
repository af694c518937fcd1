/*
 * Factory returned by SharedVisualizerFactoryProvider.createEffect that fixes a source type,
 * session id and option at creation. getSubType reports the session id. createVisualizer asks the
 * provider for a visualizer using these three values.
 */
package com.h6ah4i.android.music_visualizer.core;

import com.h6ah4i.android.audio.Visualizer2;
import com.h6ah4i.android.audio.VisualizerFactory;

import java.lang.ref.WeakReference;

final class VisualizerProvider implements VisualizerFactory {
    private final int sourceType;
    private final int sessionId;
    private final int option;
    /**
     * Weak, so this factory does not keep the provider alive; once the provider is collected,
     * createVisualizer returns null.
     */
    private WeakReference visualizerRef;

    public VisualizerProvider(SharedVisualizerFactoryProvider visualizer,
                              final int audioSourceType, final int sessionId, final int effectOption) {
        this.visualizerRef = new WeakReference(visualizer);
        this.sourceType = audioSourceType;
        this.sessionId = sessionId;
        this.option = effectOption;
    }

    @Override
    public int getType() {
        return this.sourceType;
    }

    @Override
    public int getSubType() {
        return this.sessionId;
    }

    @Override
    public Visualizer2 createVisualizer() {
        SharedVisualizerFactoryProvider visualizer = (SharedVisualizerFactoryProvider) visualizerRef.get();
        return visualizer == null
                ? null
                : visualizer.getVisualizer(sourceType, sessionId, option);
    }
}
