/*
 * Defines how frame state, orientation and aspect ratios become a float projection array.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;

abstract class ProjectionCalculator {
    public abstract float[] computeProjection(
            VisualizerFrameState frame,
            boolean landscape,
            float screenRatio,
            float textureRatio);
}
