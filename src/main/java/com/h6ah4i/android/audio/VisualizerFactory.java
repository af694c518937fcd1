/*
 * Creates Visualizer2 instances and reports their type and subtype.
 */
package com.h6ah4i.android.audio;

public interface VisualizerFactory {
	int getType();
	int getSubType();
	Visualizer2 createVisualizer();
}
