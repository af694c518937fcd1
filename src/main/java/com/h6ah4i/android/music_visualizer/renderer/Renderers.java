package com.h6ah4i.android.music_visualizer.renderer;

/**
 * Package-private final class with no members.
 */
final class Renderers {
}
