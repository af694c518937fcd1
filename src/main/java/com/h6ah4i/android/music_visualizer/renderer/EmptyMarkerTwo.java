/*
 * Declares an empty, final, package-private class with no fields or methods.
 */
package com.h6ah4i.android.music_visualizer.renderer;

final class EmptyMarkerTwo {}
