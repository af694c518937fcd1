/*
 * Declares creating a VisualizerFactory from a type and id, and configuring with a context handle
 * and width.
 */
package com.h6ah4i.android.audiovisualizer;

import com.h6ah4i.android.audio.VisualizerFactory;

public interface EffectFactory {

    VisualizerFactory createEffect(int type, int id);

    void configure(int contextHandle, int width);
}
