/*
 * Defines the contract every visualizer here follows: listener and rate setup, capture size
 * queries and changes, enabling, release, and three type constants that getType returns.
 */
package com.h6ah4i.android.audio;

public interface Visualizer2 {
	static final int TYPE_NONE = 0;
	static final int TYPE_BASIC = 1;
	static final int TYPE_NATIVE = 2;
	
	int getAudioSessionId();
	int setCaptureListener(VisualizerListener listener, int rate, boolean capturePcm, boolean captureFft);
	int getMeasurementRate();
	int getCaptureOffset(int field);
	int[] getCaptureSizes();
	int getMaxRate();
	int getMinRate();
	int getType();
	int getCaptureSize();
	boolean getEnabled();
	void release();
	int setCaptureSize(int captureSize);
	int setEnabled(boolean enabled);
}
