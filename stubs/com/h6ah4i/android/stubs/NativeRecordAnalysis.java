package com.h6ah4i.android.stubs;

import com.h6ah4i.android.audio.AudioRecordVisualizer;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's native recording analysis library (libAudioRecordVisualizer), which a
 * JVM can't load: a Robolectric shadow of its native methods. The recorded 16 bit PCM first gets
 * the microphone's bass boost: a one-pole low-pass at BASS_CUTOFF_HZ takes out its low band, which
 * is added back raised by the sensitivity in decibels (0: no boost, 16: +16 dB), the filter's
 * state kept by the handle from one call to the next. Each capture-sized chunk of it becomes an 8 bit unsigned waveform (first half of the output) and the platform
 * visualizer's FFT layout (second half): the real parts of bins 0 and n/2, then the real and
 * imaginary part of each bin, as signed bytes scaled so that a full-scale tone reaches 127.
 * It counts the chunks and keeps what the last one gave, which the start command reports.
 */
@Implements(AudioRecordVisualizer.class)
public class NativeRecordAnalysis {
	private static final double BASS_CUTOFF_HZ = 150;
	/** Each handle's low band as the last call left it. */
	private static final NativeHandles<double[]> LOW_BANDS = new NativeHandles<>();

	@Implementation
	protected static long createNativeImplHandle() {
		return LOW_BANDS.create(new double[1]);
	}

	@Implementation
	protected static void deleteNativeImplHandle(long nativeHandle) {
		LOW_BANDS.delete(nativeHandle);
	}

	@Implementation
	protected static void analyzeRecordDataNative(long nativeHandle, short[] recorded,
			int samplingRate, int dataSize, int sensitivity, byte[] outputBuffer) {
		// samplingRate is in milliHertz
		final short[] pcm = boostBass(recorded, samplingRate / 1000.0, sensitivity,
				LOW_BANDS.get(nativeHandle));
		final int fftOffset = outputBuffer.length / 2;
		int start = 0;
		for (; start + dataSize <= pcm.length && start + dataSize <= fftOffset; start += dataSize) {
			analyze(pcm, start, dataSize, outputBuffer, start, outputBuffer, fftOffset + start);
		}
		synchronized (NativeRecordAnalysis.class) {
			captures += start / dataSize;
			last = start == 0 ? last : dataSize + " samples: waveform "
					+ PlatformVisualizer.describeWaveform(Arrays.copyOfRange(outputBuffer, start - dataSize, start))
					+ ", " + PlatformVisualizer.describeFft(Arrays.copyOfRange(outputBuffer,
							fftOffset + start - dataSize, fftOffset + start), samplingRate);
		}
	}

	private static int captures;
	private static String last;

	/** How many captures this run's recordings gave, and what the last one held. */
	public static synchronized String describeCaptures() {
		return captures == 0 ? "no captures" : captures + " captures, the last of " + last;
	}

	/**
	 * Returns pcm with its low band (low[0] carries it on from the previous call) added back
	 * (10^(sensitivity/20) - 1) times, clipped to 16 bits.
	 */
	private static short[] boostBass(short[] pcm, double samplingRateHz, int sensitivity, double[] low) {
		final double extra = Math.pow(10, sensitivity / 20.0) - 1;
		final double alpha = 1 - Math.exp(-2 * Math.PI * BASS_CUTOFF_HZ / samplingRateHz);
		final short[] out = new short[pcm.length];
		for (int i = 0; i < pcm.length; i++) {
			low[0] += alpha * (pcm[i] - low[0]);
			out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE,
					Math.round(pcm[i] + extra * low[0])));
		}
		return out;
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
