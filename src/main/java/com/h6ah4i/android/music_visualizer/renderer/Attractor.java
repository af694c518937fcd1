package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.math.singlef.geometry.Vector3f;

/**
 * A point that pulls particles towards it (or pushes them away when repulsive) with a strength.
 */
final class Attractor {
    final Vector3f position = new Vector3f();
    float strength;
    boolean repulsive;
}
