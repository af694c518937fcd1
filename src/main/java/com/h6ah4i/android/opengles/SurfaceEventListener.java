package com.h6ah4i.android.opengles;

/**
 * What a GlThread drives: the surface callbacks and one call per frame, on the GL thread.
 */
public interface SurfaceEventListener extends GlRenderer {
}
