package com.h6ah4i.android.stubs;

import com.h6ah4i.android.audio.AudioRecordVisualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's native recording analysis library (libAudioRecordVisualizer), which a
 * JVM can't load: a Robolectric shadow of its native methods. Each capture-sized chunk of the
 * 16 bit PCM becomes an 8 bit unsigned waveform (first half of the output) and the platform
 * visualizer's FFT layout (second half): the real parts of bins 0 and n/2, then the real and
 * imaginary part of each bin, as signed bytes scaled so that a full-scale tone reaches 127.
 * The sensitivity is not applied.
 */
@Implements(AudioRecordVisualizer.class)
public class NativeRecordAnalysis {
	@Implementation
	protected static long createNativeImplHandle() {
		return 1;
	}

	@Implementation
	protected static void deleteNativeImplHandle(long nativeHandle) {
	}

	@Implementation
	protected static void analyzeRecordDataNative(long nativeHandle, short[] pcm,
			int samplingRate, int dataSize, int sensitivity, byte[] outputBuffer) {
		final int fftOffset = outputBuffer.length / 2;
		for (int start = 0; start + dataSize <= pcm.length && start + dataSize <= fftOffset;
				start += dataSize) {
			analyze(pcm, start, dataSize, outputBuffer, start, outputBuffer, fftOffset + start);
		}
	}

	/**
	 * Turns size samples of pcm from start into the 8 bit unsigned waveform (at waveOffset) and
	 * the FFT in the platform visualizer's layout (at fftOffset).
	 */
	static void analyze(short[] pcm, int start, int size, byte[] wave, int waveOffset, byte[] fftOut,
			int fftOffset) {
		final double[] re = new double[size];
		final double[] im = new double[size];
		for (int i = 0; i < size; i++) {
			int sample = pcm[start + i] >> 8;
			wave[waveOffset + i] = (byte) (sample + 128);
			re[i] = sample;
		}
		fft(re, im);
		final double scale = 2.0 / size;
		fftOut[fftOffset] = clamp(re[0] * scale);
		fftOut[fftOffset + 1] = clamp(re[size / 2] * scale);
		for (int k = 1; k < size / 2; k++) {
			fftOut[fftOffset + 2 * k] = clamp(re[k] * scale);
			fftOut[fftOffset + 2 * k + 1] = clamp(im[k] * scale);
		}
	}

	private static byte clamp(double v) {
		return (byte) Math.max(-128, Math.min(127, Math.round(v)));
	}

	/** In-place radix-2 FFT; the length is a power of two. */
	private static void fft(double[] re, double[] im) {
		final int n = re.length;
		for (int i = 1, j = 0; i < n; i++) {
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}
			j ^= bit;
			if (i < j) {
				double t = re[i];
				re[i] = re[j];
				re[j] = t;
				t = im[i];
				im[i] = im[j];
				im[j] = t;
			}
		}
		for (int len = 2; len <= n; len <<= 1) {
			final double angle = -2 * Math.PI / len;
			for (int i = 0; i < n; i += len) {
				for (int k = 0; k < len / 2; k++) {
					final double wr = Math.cos(angle * k);
					final double wi = Math.sin(angle * k);
					final int a = i + k;
					final int b = a + len / 2;
					final double xr = re[b] * wr - im[b] * wi;
					final double xi = re[b] * wi + im[b] * wr;
					re[b] = re[a] - xr;
					im[b] = im[a] - xi;
					re[a] += xr;
					im[a] += xi;
				}
			}
		}
	}
}
