/*
 * One-method interface for reporting whether an object is currently available.
 */
package com.h6ah4i.android.music_visualizer.core;

public interface Availability {
    boolean isAvailable();
}
