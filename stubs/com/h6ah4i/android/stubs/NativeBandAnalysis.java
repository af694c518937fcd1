package com.h6ah4i.android.stubs;

import com.h6ah4i.android.audio.utils.AudioFrame;
import com.h6ah4i.android.audio.utils.BeatDetector;
import com.h6ah4i.android.audio.utils.FrequencyBandSmoother;
import com.h6ah4i.android.audio.utils.NewBeatDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's native audio analysis libraries (libNewBeatDetector and
 * libFrequencyBandSmoother), which a JVM can't load: Robolectric shadows of their native methods.
 * Each native handle is one of the app's own Java BeatDetector (its Java path), which splits the
 * FFT into the same three bands, smooths their levels and flags beats; the shadows hand its
 * results on in the native methods' output arrays.
 */
public final class NativeBandAnalysis {
	private static final NativeHandles<BeatDetector> HANDLES = new NativeHandles<>();

	private NativeBandAnalysis() {
	}

	private static long create() {
		return HANDLES.create(new BeatDetector());
	}

	private static void delete(long handle) {
		HANDLES.delete(handle);
	}

	private static synchronized BeatDetector update(long handle, byte[] fft, int n) {
		BeatDetector detector = HANDLES.get(handle);
		if (detector != null) {
			AudioFrame frame = new AudioFrame();
			frame.data = fft;
			frame.samplingRate = n;
			frame.hasData = true;
			detector.process(frame);
		}
		return detector;
	}

	/** libNewBeatDetector: beat states (1 on a beat) of the three bands. */
	@Implements(NewBeatDetector.class)
	public static class BeatDetectorLibrary {
		@Implementation
		protected static long createNativeImplHandle() {
			return create();
		}

		@Implementation
		protected static void deleteNativeImplHandle(long handle) {
			delete(handle);
		}

		@Implementation
		protected static void updateImplNative(long handle, byte[] fftBuffer, int n, int[] bandStatesOut) {
			BeatDetector detector = update(handle, fftBuffer, n);
			if (detector != null) {
				System.arraycopy(detector.getBeatStates(), 0, bandStatesOut, 0, bandStatesOut.length);
			}
		}

		@Implementation
		protected static void resetImplNative(long handle) {
			synchronized (NativeBandAnalysis.class) {
				HANDLES.put(handle, new BeatDetector());
			}
		}
	}

	/** libFrequencyBandSmoother: smoothed levels of the three bands. */
	@Implements(FrequencyBandSmoother.class)
	public static class BandSmootherLibrary {
		@Implementation
		protected static long createNativeImplHandle() {
			return create();
		}

		@Implementation
		protected static void deleteNativeImplHandle(long handle) {
			delete(handle);
		}

		@Implementation
		protected static void updateImplNative(long handle, byte[] fftBuffer, int n,
				float[] resultBuffer, float[] workBuffer) {
			BeatDetector detector = update(handle, fftBuffer, n);
			if (detector != null) {
				System.arraycopy(detector.getSmoothedBands(), 0, resultBuffer, 0, resultBuffer.length);
				System.arraycopy(detector.getSmoothingState(), 0, workBuffer, 0, workBuffer.length);
			}
		}
	}
}
