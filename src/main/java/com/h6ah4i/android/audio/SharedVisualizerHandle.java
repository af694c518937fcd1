package com.h6ah4i.android.audio;

/**
 * One acquirer's state in a SharedVisualizerManager: its view, its capture listener and flags, and
 * whether it is enabled. A released handle is dropped by the next cleanUp.
 */
final class SharedVisualizerHandle {
	final SharedVisualizer visualizer;
	VisualizerListener listener;
	int rate;
	boolean waveform;
	boolean fft;
	boolean enabled;
	boolean released;

	SharedVisualizerHandle(SharedVisualizer visualizer) {
		this.visualizer = visualizer;
	}

	void release() {
		listener = null;
		enabled = false;
		released = true;
	}
}
