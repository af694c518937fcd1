/*
 * Declares an empty final class with no members.
 */
package com.h6ah4i.android.music_visualizer2;

public final class ResourceStubs {}
