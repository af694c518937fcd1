/*
 * Groups the bar mesh, pulse-marker mesh and level line drawn by the diagnostic layer.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.opengles.buffer.LineBuffer;

final class VisualLayers {
    public HeartMesh barMesh;
    public HeartMesh waveMesh;
    public LineBuffer lineStrip;
}
