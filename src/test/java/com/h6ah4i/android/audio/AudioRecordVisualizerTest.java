/*
 * Checks the microphone-backed visualizer end to end under Robolectric. record installs a sine
 * source into ShadowAudioRecord. capture builds a native visualizer, enables it and waits for one
 * waveform and one FFT capture, which the listener drops into queues. The test then checks the
 * byte ranges and the spectral peak. The visualizer field is shared with the @After hook, so one
 * left open by a failed assertion is still released, and the shadow's source is cleared after each
 * test.
 */
package com.h6ah4i.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The microphone source: AudioRecordVisualizer records PCM on its worker thread and hands out
 * waveform and FFT captures.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordVisualizerTest {
	/**
	 * Reassigned by each capture call, so stop releases only the visualizer built last.
	 */
	private Visualizer2 visualizer;

	@After
	public void stop() {
		if (visualizer != null) {
			visualizer.release();
		}
		ShadowAudioRecord.clearSource();
	}

	/** A tone at bin 32 of a 1024 sample capture, of the given amplitude (0..32767). */
	private static void record(final int amplitude) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// The sample counter persists across reads, so consecutive buffers continue the sine
			// without a phase jump.
			private long position;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, position++) {
					// The period is 1024 / 32 = 32 samples, so a 1024-sample capture holds exactly
					// 32 cycles and its energy lands in FFT bin 32.
					data[offset + i] = (short) (amplitude * Math.sin(2 * Math.PI * 32 * position / 1024.0));
				}
				return size;
			}
		});
	}

	private byte[][] capture() throws InterruptedException {
		// The listener runs off the test thread, and these queues hand its data over; offer drops
		// an item rather than blocking once 64 are waiting.
		final BlockingQueue<byte[]> waves = new ArrayBlockingQueue<>(64);
		final BlockingQueue<byte[]> ffts = new ArrayBlockingQueue<>(64);
		visualizer = new DefaultVisualizerFactory(Visualizer2.TYPE_NATIVE, 0).createVisualizer();
		visualizer.setCaptureListener(new VisualizerListener() {
			@Override
			public void onWaveformCapture(Visualizer2 caller, byte[] data, int samplingRate) {
				// Cloned so the stored capture does not depend on the buffer handed to the
				// listener.
				waves.offer(data.clone());
			}

			@Override
			public void onFftCapture(Visualizer2 caller, byte[] data, int samplingRate) {
				ffts.offer(data.clone());
			}
		}, visualizer.getMaxRate(), true, true);
		assertEquals(0, visualizer.setEnabled(true));
		// poll returns null after 10 seconds with no capture, and the test then fails when it
		// reads the array.
		byte[] wave = waves.poll(10, TimeUnit.SECONDS);
		byte[] fft = ffts.poll(10, TimeUnit.SECONDS);
		visualizer.setEnabled(false);
		return new byte[][] { wave, fft };
	}

	private static int magnitude(byte[] fft, int bin) {
		// Real and imaginary bytes of bin k sit at 2k and 2k+1, and their squared sum is the bin's
		// power; for example, bytes 3 and 4 give 25.
		return fft[2 * bin] * fft[2 * bin] + fft[2 * bin + 1] * fft[2 * bin + 1];
	}

	@Test
	public void recordedToneBecomesWaveformAndSpectrumAndSilenceStaysFlat() throws InterruptedException {
		record(16000);
		byte[][] captured = capture();
		byte[] wave = captured[0];
		byte[] fft = captured[1];

		assertEquals(1024, wave.length);
		int min = 255, max = 0;
		for (byte b : wave) {
			min = Math.min(min, b & 0xff);
			max = Math.max(max, b & 0xff);
		}
		// Waveform bytes are unsigned with silence at 128, so the tone must swing more than 48
		// below and above that centre.
		assertTrue(min < 80 && max > 176);
		// the spectrum peaks at the tone's bin
		for (int bin = 1; bin < 512; bin++) {
			if (bin != 32) {
				// The +1 keeps the check strict when another bin is zero: bin 32 must then still
				// exceed 1.
				assertTrue(magnitude(fft, 32) > 10 * magnitude(fft, bin) + 1);
			}
		}
		visualizer.release();

		record(0);
		captured = capture();
		for (byte b : captured[0]) {
			// Silence must give exactly the midpoint in every waveform byte and zero in every FFT
			// byte.
			assertEquals(128, b & 0xff);
		}
		for (byte b : captured[1]) {
			assertEquals(0, b);
		}
	}
}
