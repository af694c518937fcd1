package com.h6ah4i.android.music_visualizer.renderer;

/**
 * The attractors acting on the energy sphere's particles: one at the sphere's centre.
 */
final class AttractorSet {
    final Attractor[] items = { new Attractor() };
}
