/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.h6ah4i.android.music_visualizer.renderer;

final class PlaceholderState {
}
