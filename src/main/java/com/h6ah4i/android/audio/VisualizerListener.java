package com.h6ah4i.android.audio;

/**
 * For AudioRecordVisualizer, these run on its recording worker thread. A SharedVisualizerManager
 * also tells its listener when the shared visualizer is first acquired, finally released, and
 * when one of its views is enabled or disabled.
 */
public interface VisualizerListener {
	void onWaveformCapture(Visualizer2 caller, byte[] data, int samplingRate);
	void onFftCapture(Visualizer2 caller, byte[] data, int samplingRate);

	default void onVisualizerAcquired(SharedVisualizerManager manager) {
	}

	default void onVisualizerReleased(SharedVisualizerManager manager) {
	}

	default void onVisualizerStateChanged(SharedVisualizerManager manager,
			SharedVisualizer visualizer, boolean active) {
	}
}
