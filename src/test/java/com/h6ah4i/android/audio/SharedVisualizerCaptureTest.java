/*
 * Tests SharedVisualizerManager, which hands out several SharedVisualizer views over one
 * underlying visualizer. A capture reaches only the enabled views, each named as the caller. The
 * underlying visualizer is dropped when the last view is released. Fixed bytes are fed through the
 * ShadowVisualizer of the platform Visualizer, which the test reaches by reflection into
 * BasicVisualizer. Two more tests check that SharedVisualizerFactoryProvider hands out a usable
 * session again after its last view was released, and that disabling the microphone source returns
 * while a listener is still busy in its callback.
 */
package com.h6ah4i.android.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.Visualizer;

import com.h6ah4i.android.music_visualizer.core.SharedVisualizerFactoryProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SharedVisualizerCaptureTest {

	/**
	 * Keeps a clone of every capture and the last waveform caller, so the test can see which view
	 * was notified and with what data.
	 */
	static final class Recorder implements VisualizerListener {
		final List<byte[]> waveforms = new ArrayList<>();
		final List<byte[]> ffts = new ArrayList<>();
		Visualizer2 caller;

		@Override
		public void onWaveformCapture(Visualizer2 caller, byte[] data, int samplingRate) {
			this.caller = caller;
			waveforms.add(data.clone());
		}

		@Override
		public void onFftCapture(Visualizer2 caller, byte[] data, int samplingRate) {
			ffts.add(data.clone());
		}
	}

	/** The platform Visualizer inside the manager's BasicVisualizer. */
	private static Visualizer visualizerOf(SharedVisualizerManager manager) {
		try {
			// Reads BasicVisualizer's private field "visualizer" from the manager's visualizer; a
			// missing field surfaces as an AssertionError.
			java.lang.reflect.Field f = BasicVisualizer.class.getDeclaredField("visualizer");
			f.setAccessible(true);
			return (Visualizer) f.get(manager.visualizer);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static ShadowVisualizer shadowOf(SharedVisualizerManager manager, final byte[] wave,
			final byte[] fft) {
		ShadowVisualizer shadow = Shadow.extract(
				visualizerOf(manager));
		shadow.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getWaveForm(byte[] out) {
				// Copies at most out.length bytes, so with a larger capture size only the first
				// four bytes are set; returning 0 reports success.
				System.arraycopy(wave, 0, out, 0, Math.min(wave.length, out.length));
				return 0;
			}

			@Override
			public int getFft(byte[] out) {
				System.arraycopy(fft, 0, out, 0, Math.min(fft.length, out.length));
				return 0;
			}
		});
		return shadow;
	}

	@Test
	public void captureReachesEveryEnabledViewAndStopsWithTheLast() {
		SharedVisualizerManager manager =
				new SharedVisualizerManager(new DefaultVisualizerFactory(1, 0));
		SharedVisualizer first = manager.acquire(0);
		SharedVisualizer second = manager.acquire(1);
		Recorder a = new Recorder();
		Recorder b = new Recorder();

		// Picks the second supported capture size; only the first four bytes are compared
		// afterwards.
		first.setCaptureSize(first.getCaptureSizes()[1]);
		first.setCaptureListener(a, first.getMaxRate(), true, true);
		second.setCaptureListener(b, second.getMaxRate(), true, false);
		// Only first is enabled, so second must get nothing from the next trigger although it has
		// a listener.
		first.setEnabled(true);

		byte[] wave = { 10, 20, 30, 40 };
		byte[] fft = { 1, 2, 3, 4 };
		ShadowVisualizer shadow = shadowOf(manager, wave, fft);
		// Makes the shadow deliver the source's bytes to the registered capture listener.
		shadow.triggerDataCapture();

		// only the enabled view hears the capture, with itself as the caller
		assertEquals(1, a.waveforms.size());
		assertEquals(1, a.ffts.size());
		assertArrayEquals(new byte[] { 10, 20, 30, 40 },
				java.util.Arrays.copyOf(a.waveforms.get(0), 4));
		assertEquals(first, a.caller);
		assertTrue(b.waveforms.isEmpty());

		second.setEnabled(true);
		shadow.triggerDataCapture();
		assertEquals(1, b.waveforms.size());
		// second registered with FFT capture off, so it receives waveforms only.
		assertTrue(b.ffts.isEmpty());

		// With two views, releasing one keeps the underlying visualizer enabled for the other.
		// Releasing the last one nulls manager.visualizer, after which second reports disabled and
		// setEnabled returns -7.
		first.release();
		assertTrue(manager.visualizer.getEnabled());
		second.release();
		assertNull(manager.visualizer);
		assertFalse(second.getEnabled());
		assertEquals(-7, second.setEnabled(true));
	}

	@Test
	public void providerHandsOutTheSessionAgainAfterItsLastViewWasReleased() {
		// the main screen releases its view when it pauses and acquires one again when it resumes
		SharedVisualizerFactoryProvider provider = SharedVisualizerFactoryProvider.from(RuntimeEnvironment.getApplication());
		Visualizer2 before = provider.getVisualizer(Visualizer2.TYPE_BASIC, 0, 0);
		// Releasing the only view from the provider must not leave it handing out a dead session
		// on the next request.
		before.release();
		Visualizer2 after = provider.getVisualizer(Visualizer2.TYPE_BASIC, 0, 0);
		assertTrue(after != null && after.setEnabled(true) == 0);
		after.release();
	}

	@Test
	public void microphoneStopsWhileItsCaptureIsBeingDrawn() throws InterruptedException {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				return size;
			}
		});
		final SharedVisualizer microphone = (SharedVisualizer) SharedVisualizerFactoryProvider
				.from(RuntimeEnvironment.getApplication()).getVisualizer(Visualizer2.TYPE_NATIVE, 0, 0);
		final CountDownLatch drawing = new CountDownLatch(1);
		microphone.setCaptureListener(new VisualizerListener() {
			@Override
			public void onWaveformCapture(Visualizer2 caller, byte[] data, int samplingRate) {
				// a renderer still busy with the waveform when the screen pauses
				drawing.countDown();
				// Signals the test first, then busy-waits 300 ms inside the callback, so the stop
				// below arrives while the callback is running.
				long end = System.currentTimeMillis() + 300;
				while (System.currentTimeMillis() < end) {
				}
			}

			@Override
			public void onFftCapture(Visualizer2 caller, byte[] data, int samplingRate) {
			}
		}, microphone.getMaxRate(), true, true);
		microphone.setEnabled(true);
		assertTrue(drawing.await(10, TimeUnit.SECONDS));

		// The stop runs on its own thread, so a stop that waits on the busy callback shows up as a
		// thread still alive after join's 5 seconds instead of a hung test.
		Thread pause = new Thread(() -> microphone.setEnabled(false));
		pause.start();
		pause.join(5000);
		boolean hung = pause.isAlive();
		// a hung stop gives way here: the recorder's wait for its worker is interruptible
		pause.interrupt();
		// Cleared before the assertion so a failure does not leave the source installed for other
		// tests.
		ShadowAudioRecord.clearSource();
		assertFalse("the recorder never stopped", hung);
	}
}
