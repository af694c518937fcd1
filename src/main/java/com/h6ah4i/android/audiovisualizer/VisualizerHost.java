/*
 * Declares what a visualizer host exposes: FrameBufferSet, TextureManager and ShaderProgramSet
 * accessors, RandomizerConfig and RendererConfig objects, an Android Context, and release. It also
 * fixes integer constants for three quality levels and three scale modes.
 */
package com.h6ah4i.android.audiovisualizer;

import android.content.Context;

import com.h6ah4i.android.audiovisualizer.randomizer.RandomizerConfig;
import com.h6ah4i.android.opengles.FrameBufferSet;
import com.h6ah4i.android.opengles.ShaderProgramSet;
import com.h6ah4i.android.opengles.TextureManager;

public interface VisualizerHost {

    /**
     * Equals the number of STYLE_ values that follow, which run from 0 through 4.
     */
    static final int STYLE_COUNT = 5;
    static final int STYLE_NONE = 0;
    static final int STYLE_BARS = 1;
    static final int STYLE_WAVE = 2;
    static final int STYLE_SPECTRUM = 3;
    static final int STYLE_CIRCLE = 4;

    static final int QUALITY_LOW = 0;
    static final int QUALITY_MEDIUM = 1;
    static final int QUALITY_HIGH = 2;

    static final int SCALE_NONE = 0;
    static final int SCALE_LINEAR = 1;
    static final int SCALE_LOG = 2;

    void release();

    FrameBufferSet getGlView();

    FrameBufferSet getGlOverlay();

    TextureManager getGlTextureA();

    TextureManager getGlTextureB();

    ShaderProgramSet getGlRenderer();

    RandomizerConfig getRenderer();

    RendererConfig getController();

    Context getContext();
}
