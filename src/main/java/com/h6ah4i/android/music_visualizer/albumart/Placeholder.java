/*
 * An empty package-private class with no members or behavior.
 */
package com.h6ah4i.android.music_visualizer.albumart;

final class Placeholder {}
