/*
 * Member-less marker type required of every object stored in ServiceRegistry.
 */
package com.h6ah4i.android.music_visualizer.core;

public interface Service2 {
}
