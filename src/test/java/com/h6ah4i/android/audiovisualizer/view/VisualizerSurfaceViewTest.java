package com.h6ah4i.android.audiovisualizer.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.media.audiofx.Visualizer;
import android.os.Bundle;

import com.h6ah4i.android.audio.BasicVisualizer;
import com.h6ah4i.android.audio.DefaultVisualizerFactory;
import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.RenderOptions;
import com.h6ah4i.android.audiovisualizer.RendererConfig;
import com.h6ah4i.android.audiovisualizer.SharedRendererOptions;
import com.h6ah4i.android.audiovisualizer.randomizer.RandomizerConfig;
import com.h6ah4i.android.music_visualizer.albumart.RendererConfigBuilder;
import com.h6ah4i.android.music_visualizer.renderer2.RendererFactory;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;
import com.h6ah4i.android.opengles.test.TestResultInfo;
import com.h6ah4i.android.stubs.GlesRecorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVisualizer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The visualizer as the app joins it: VisualizerSurfaceView.initialize starts the engine on its GL
 * thread, the audio session's Visualizer captures, and the chosen renderer draws from it.
 */
@RunWith(RobolectricTestRunner.class)
public class VisualizerSurfaceViewTest {
	private VisualizerSurfaceView view;
	private volatile float level;
	private volatile double toneHz;

	@After
	public void stop() {
		if (view != null && view.glThread != null) {
			view.glThread.requestExitAndWait();
		}
	}

	private VisualizerSurfaceView start(String rendererName) {
		RandomizerConfig randomizer = new RandomizerConfig();
		randomizer.values = new String[] { rendererName };
		RendererConfig config = new RendererConfig(new SharedRendererOptions(), randomizer,
				new RendererFactory(), new RenderOptions());
		BundleWrapper bundle = new BundleWrapper();
		bundle.bundle = new Bundle();
		config.bundles.put(rendererName, bundle);
		return start(rendererName, config);
	}

	private VisualizerSurfaceView start(String rendererName, RendererConfig config) {
		return start(rendererName, config, new DefaultVisualizerFactory(1, 0));
	}

	private VisualizerSurfaceView start(String rendererName, RendererConfig config, DefaultVisualizerFactory audio) {
		VisualizerSurfaceView v = new VisualizerSurfaceView(RuntimeEnvironment.getApplication());
		v.initialize(0, TestResultInfo.DEFAULT.copy(), audio, config);
		v.surfaceCreated(v.getHolder());
		v.surfaceChanged(v.getHolder(), PixelFormat.RGBA_8888, 480, 800);
		v.reattach();
		v.setDataSource(rendererName, true);
		return v;
	}

	/** The platform Visualizer that the view's audio session captures from. */
	private ShadowVisualizer capture(VisualizerSurfaceView v) throws ReflectiveOperationException {
		java.lang.reflect.Field f = BasicVisualizer.class.getDeclaredField("visualizer");
		f.setAccessible(true);
		ShadowVisualizer shadow = Shadow.extract((Visualizer) f.get(v.getVisualizer()));
		shadow.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getSamplingRate() {
				return 44100000;
			}

			@Override
			public int getWaveForm(byte[] out) {
				for (int i = 0; i < out.length; i++) {
					out[i] = (byte) (128 + (int) (127 * level * Math.sin(i * 0.2)));
				}
				return 0;
			}

			@Override
			public int getFft(byte[] out) {
				Arrays.fill(out, (byte) 0);
				for (int k = 2; k < 64 && k + 1 < out.length; k += 2) {
					out[k] = (byte) (120 * level);
					out[k + 1] = (byte) (60 * level);
				}
				return 0;
			}
		});
		return shadow;
	}

	/** Captures at the given loudness for a while, then returns what the next draws drew from. */
	private List<float[]> drawnAt(ShadowVisualizer shadow, float loudness) throws InterruptedException {
		level = loudness;
		for (int i = 0; i < 40; i++) {
			shadow.triggerDataCapture();
			Thread.sleep(20);
		}
		GlesRecorder.clearDrawCalls();
		long end = System.currentTimeMillis() + 10000;
		do {
			shadow.triggerDataCapture();
			Thread.sleep(20);
		} while (GlesRecorder.getDrawCalls().size() < 20 && System.currentTimeMillis() < end);
		List<float[]> screen = new ArrayList<>();
		for (GlesRecorder.DrawCall call : GlesRecorder.getDrawCalls()) {
			for (float[] data : call.attributes.values()) {
				screen.add(data);
			}
			for (float[] data : call.uniforms.values()) {
				screen.add(data);
			}
		}
		return screen;
	}

	/** Whether some vertex data drawn in b was never drawn in a. */
	private static boolean drewNewGeometry(List<float[]> a, List<float[]> b) {
		for (float[] y : b) {
			boolean seen = false;
			for (float[] x : a) {
				seen |= Arrays.equals(x, y);
			}
			if (!seen) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void capturedAudioDrivesTheChosenRendererOnTheGlThreadAndAgainWhenResumed() throws Exception {
		view = start("SimpleBars");
		ShadowVisualizer shadow = capture(view);

		List<float[]> silent = drawnAt(shadow, 0f);
		List<float[]> loud = drawnAt(shadow, 1f);

		assertTrue(view.isReady());
		assertFalse(silent.isEmpty());
		assertFalse(loud.isEmpty());
		assertTrue(drewNewGeometry(silent, loud));

		// pausing drops the GL surface, and with it the renderer and its GL objects; the stopped
		// screen's surface then goes, and its controller clears the frame buffers, with no error
		view.onPause();
		Thread.sleep(200);
		view.surfaceDestroyed(view.getHolder());
		assertTrue(ShadowLog.getLogsForTag("VisualizerController").isEmpty());
		view.surfaceCreated(view.getHolder());
		view.onResume();
		shadowOf(getMainLooper()).idle();
		List<float[]> resumed = drawnAt(shadow, 1f);

		// the bars of the loud tone are drawn again
		boolean bars = false;
		for (float[] x : resumed) {
			bars |= contains(loud, x) && !contains(silent, x);
		}
		assertTrue(bars);
	}

	private static boolean contains(List<float[]> list, float[] x) {
		for (float[] y : list) {
			if (Arrays.equals(x, y)) {
				return true;
			}
		}
		return false;
	}

	/** The largest distance from the centre line of the line strips drawn. */
	private static float lineSwing() {
		float swing = 0;
		for (GlesRecorder.DrawCall call : GlesRecorder.getDrawCalls()) {
			if (call.mode == android.opengl.GLES20.GL_LINE_STRIP) {
				for (float[] data : call.attributes.values()) {
					// x, y, z and a packed colour per vertex
					for (int i = 1; i < data.length; i += 4) {
						swing = Math.max(swing, Math.abs(data[i]));
					}
				}
			}
		}
		return swing;
	}

	@Test
	public void waveFormDrawsTheCapturedWaveform() throws Exception {
		// with the app's settings as installed: scroll mode, which draws the interpolated history
		view = start("WaveForm", RendererConfigBuilder.createRendererConfig(
				((MusicVisualizerApplication) RuntimeEnvironment.getApplication()).getSettingsStore()));
		ShadowVisualizer shadow = capture(view);

		drawnAt(shadow, 0f);
		float silent = lineSwing();
		drawnAt(shadow, 1f);
		float loud = lineSwing();

		assertTrue(silent < 0.05f);
		assertTrue(loud > 0.5f);
	}

	/** The line swing drawn while the microphone hears a loud tone of that frequency. */
	private float swingHeard(double hz) throws InterruptedException {
		toneHz = hz;
		Thread.sleep(1000);
		GlesRecorder.clearDrawCalls();
		Thread.sleep(500);
		return lineSwing();
	}

	@Test
	public void waveFormDrawsTheMicrophoneInput() throws Exception {
		// the recorder captures faster than the platform visualizer, so scroll mode draws each
		// capture through its filter (BiquadFilter) in place of interpolating between captures
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private long position;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, position++) {
					data[offset + i] = (short) (32000 * Math.sin(2 * Math.PI * toneHz * position / 44100.0));
				}
				return size;
			}
		});
		try {
			view = start("WaveForm", RendererConfigBuilder.createRendererConfig(
					((MusicVisualizerApplication) RuntimeEnvironment.getApplication()).getSettingsStore()),
					new DefaultVisualizerFactory(2, 0));
			assertTrue(swingHeard(60) > 0.5f);
			// the filter is the low-pass of the installed cutoff: a tone far above it hardly shows
			assertTrue(swingHeard(4000) < 0.1f);
		} finally {
			// the recorder's thread stops before the next test records
			view.getVisualizer().release();
			ShadowAudioRecord.clearSource();
		}
	}
}
