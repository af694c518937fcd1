/*
 * Adapts one platform visualizer to the Visualizer2 interface, passing most calls straight to the
 * wrapped ExtendedVisualizer. For capture registration, it keeps the caller's listener here and
 * registers itself with the platform in its place. The platform callbacks then read that listener
 * once and forward the data with this instance as the caller. Clearing the listener, by
 * setCaptureListener with null or by release, therefore stops any further forwarding.
 */
package com.h6ah4i.android.audio;

import android.media.audiofx.Visualizer;

import com.h6ah4i.android.visualizer.ExtendedVisualizer;

/**
 * Visualizer2 on the platform's audio effect visualizer for one audio session (0 is the output
 * mix). Captures are handed to the listener with this instance as the caller. Rates are in
 * milliHertz, as the platform gives them.
 */
public class BasicVisualizer implements Visualizer2, Visualizer.OnDataCaptureListener {
	private final ExtendedVisualizer visualizer;
	/**
	 * Volatile because the capture callbacks read it without taking the lock that
	 * setCaptureListener and release hold when they write it.
	 */
	private volatile VisualizerListener listener;
	/**
	 * The rate last passed to setCaptureListener, returned as is by getMeasurementRate rather than
	 * read back from the platform.
	 */
	private int rate;

	public BasicVisualizer(int audioSessionId) {
		visualizer = new ExtendedVisualizer(audioSessionId);
	}

	@Override
	public final int getAudioSessionId() {
		return visualizer.getAudioSessionId();
	}

	@Override
	public final synchronized int setCaptureListener(VisualizerListener listener, int rate,
			boolean capturePcm, boolean captureFft) {
		this.listener = listener;
		this.rate = rate;
		// Registers this object, not the caller's listener, so the callbacks below can substitute
		// this instance as the caller; a null listener unregisters. The platform's status code is
		// returned.
		return visualizer.setDataCaptureListener((listener != null) ? this : null, rate,
				capturePcm, captureFft);
	}

	@Override
	public final int getMeasurementRate() {
		return rate;
	}

	@Override
	public final int getCaptureOffset(int field) {
		return 0;
	}

	@Override
	public final int[] getCaptureSizes() {
		return Visualizer.getCaptureSizeRange();
	}

	@Override
	public final int getMaxRate() {
		return Visualizer.getMaxCaptureRate();
	}

	@Override
	public final int getMinRate() {
		return 0;
	}

	@Override
	public final int getType() {
		return TYPE_BASIC;
	}

	@Override
	public final int getCaptureSize() {
		return visualizer.getCaptureSize();
	}

	@Override
	public final boolean getEnabled() {
		return visualizer.getEnabled();
	}

	@Override
	public final synchronized void release() {
		// Cleared before the platform visualizer is released, so a callback that reads the field
		// afterwards forwards nothing.
		listener = null;
		visualizer.release();
	}

	@Override
	public final int setCaptureSize(int captureSize) {
		return visualizer.setCaptureSize(captureSize);
	}

	@Override
	public final int setEnabled(boolean enabled) {
		return visualizer.setEnabled(enabled);
	}

	@Override
	public final void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
		// Read once into a local so the null check and the call use the same listener even if the
		// field is cleared in between.
		VisualizerListener l = listener;
		if (l != null) {
			l.onWaveformCapture(this, waveform, samplingRate);
		}
	}

	@Override
	public final void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
		VisualizerListener l = listener;
		if (l != null) {
			l.onFftCapture(this, fft, samplingRate);
		}
	}
}
