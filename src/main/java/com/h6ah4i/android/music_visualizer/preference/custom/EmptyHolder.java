/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.h6ah4i.android.music_visualizer.preference.custom;

final class EmptyHolder {
}
