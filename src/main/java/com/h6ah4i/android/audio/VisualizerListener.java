package com.h6ah4i.android.audio;

/**
 * For AudioRecordVisualizer, these run on its recording worker thread.
 */
public interface VisualizerListener {
	void onWaveformCapture(Visualizer2 caller, byte[] data, int samplingRate);
	void onFftCapture(Visualizer2 caller, byte[] data, int samplingRate);
}
