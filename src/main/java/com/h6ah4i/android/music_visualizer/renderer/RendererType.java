/*
 * Lists the renderer kinds; RendererOptions parcels them by ordinal.
 */
package com.h6ah4i.android.music_visualizer.renderer;

public enum RendererType {
    Null,
    WaveForm,
    ShinyParticles,
    NoiseFlow,
    ColorfulOrb,
    SimpleBars,
    HeartBeats,
    Laser
}
