package com.h6ah4i.android.stubs;

import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Stand-in for the device's audio effect visualizer: Robolectric's own Visualizer shadow (which
 * delivers the capture data a test gives) plus the two static platform limits it leaves out, the
 * capture size range and the maximum capture rate (milliHertz) of a typical device. Where the
 * device's audio output stand-in (PlatformAudioOutput) is installed, as in a start run, an enabled
 * visualizer with a capture listener captures as the device does: at the rate and capture size the
 * app set, on the thread that set the listener (or the main one), the PCM that the players of its
 * session (0: all) play at their position, as an 8 bit waveform and an FFT in the platform's
 * layout.
 */
@Implements(Visualizer.class)
public class PlatformVisualizer extends ShadowVisualizer {
	@RealObject
	private Visualizer visualizer;
	private int audioSession;
	private Visualizer.OnDataCaptureListener listener;
	private int rate;
	private boolean waveform;
	private boolean fft;
	private boolean running;
	private Handler handler;
	private final Runnable capture = this::capture;

	@Implementation
	protected static int[] getCaptureSizeRange() {
		return new int[] { 128, 1024 };
	}

	@Implementation
	protected static int getMaxCaptureRate() {
		return 20000;
	}

	@Implementation
	protected int native_setup(Object weakThis, int audioSession, int[] id, Parcel attributionSource) {
		this.audioSession = audioSession;
		return Visualizer.SUCCESS;
	}

	@Override
	@Implementation
	protected int setDataCaptureListener(Visualizer.OnDataCaptureListener listener, int rate,
			boolean waveform, boolean fft) {
		this.listener = listener;
		this.rate = rate;
		this.waveform = waveform;
		this.fft = fft;
		final Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
		final int result = super.setDataCaptureListener(listener, rate, waveform, fft);
		schedule();
		return result;
	}

	@Override
	@Implementation
	protected int native_setEnabled(boolean enabled) {
		final int result = super.native_setEnabled(enabled);
		schedule();
		return result;
	}

	@Override
	@Implementation
	protected void native_release() {
		listener = null;
		schedule();
		super.native_release();
	}

	@Override
	@Implementation
	protected int native_getSamplingRate() {
		if (!PlatformAudioOutput.isInstalled()) {
			return super.native_getSamplingRate();
		}
		final int hz = PlatformAudioOutput.mixPlaying(audioSession, new short[1]);
		return (hz != 0 ? hz : 44100) * 1000;
	}

	private void schedule() {
		final boolean run = PlatformAudioOutput.isInstalled() && listener != null && rate > 0
				&& (waveform || fft) && super.native_getEnabled();
		if (run != running && handler != null) {
			running = run;
			handler.removeCallbacks(capture);
			if (run) {
				handler.postDelayed(capture, 1000000L / rate);
			}
		}
	}

	private void capture() {
		final Visualizer.OnDataCaptureListener l = listener;
		if (!running || l == null) {
			return;
		}
		final int size = super.native_getCaptureSize();
		final short[] pcm = new short[size];
		final int hz = PlatformAudioOutput.mixPlaying(audioSession, pcm);
		final byte[] wave = new byte[size];
		final byte[] spectrum = new byte[size];
		NativeRecordAnalysis.analyze(pcm, 0, size, wave, 0, spectrum, 0);
		final int samplingRate = (hz != 0 ? hz : 44100) * 1000;
		synchronized (PlatformVisualizer.class) {
			captures++;
			last = "session " + audioSession + ", " + size + " samples at " + rate / 1000f + " Hz: waveform "
					+ describeWaveform(wave) + ", " + describeFft(spectrum, samplingRate);
		}
		if (waveform) {
			l.onWaveFormDataCapture(visualizer, wave, samplingRate);
		}
		if (fft) {
			l.onFftDataCapture(visualizer, spectrum, samplingRate);
		}
		handler.postDelayed(capture, 1000000L / rate);
	}

	private static int captures;
	private static String last;

	/** How many captures the visualizers delivered in this run, and what the last one held. */
	public static synchronized String describeCaptures() {
		return captures == 0 ? "no captures" : captures + " captures, the last on " + last;
	}

	static String describeWaveform(byte[] wave) {
		int peak = 0;
		for (byte b : wave) {
			peak = Math.max(peak, Math.abs((b & 0xff) - 128));
		}
		return "peak " + peak + " of 128";
	}

	static String describeFft(byte[] fft, int samplingRate) {
		int strongest = 0;
		double magnitude = 0;
		for (int k = 1; k < fft.length / 2; k++) {
			final double m = Math.hypot(fft[2 * k], fft[2 * k + 1]);
			if (m > magnitude) {
				magnitude = m;
				strongest = k;
			}
		}
		return magnitude == 0 ? "FFT silent" : "FFT strongest at "
				+ Math.round((double) strongest * samplingRate / 1000 / fft.length) + " Hz";
	}

	@Resetter
	public static void reset() {
		synchronized (PlatformVisualizer.class) {
			captures = 0;
			last = null;
		}
		PlatformAudioOutput.reset();
	}
}
