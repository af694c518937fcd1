package com.h6ah4i.android.audiovisualizer.view;

import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;

import com.h6ah4i.android.audio.DefaultVisualizerFactory;
import com.h6ah4i.android.audiovisualizer.RenderOptions;
import com.h6ah4i.android.audiovisualizer.RendererConfig;
import com.h6ah4i.android.audiovisualizer.SharedRendererOptions;
import com.h6ah4i.android.audiovisualizer.core.EffectFactory;
import com.h6ah4i.android.audiovisualizer.randomizer.RandomizerConfig;
import com.h6ah4i.android.opengles.test.TestResultInfo;
import com.h6ah4i.android.stubs.GlesRecorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisualizerSurfaceViewTest {
	private VisualizerSurfaceView view;

	@After
	public void stop() {
		if (view != null && view.glThread != null) {
			view.glThread.requestExitAndWait();
		}
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void initializeRunsTheEngineOnItsGlThread() throws InterruptedException {
		RandomizerConfig randomizer = new RandomizerConfig();
		randomizer.values = new String[] { "Null" };
		RendererConfig config = new RendererConfig(new SharedRendererOptions(), randomizer,
				new EffectFactory(), new RenderOptions());

		view = new VisualizerSurfaceView(RuntimeEnvironment.getApplication());
		view.initialize(0, TestResultInfo.DEFAULT, new DefaultVisualizerFactory(1, 0), config);
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 800);

		final int clears = GlesRecorder.getClearCount();
		waitFor(() -> GlesRecorder.getClearCount() > clears + 3);
		assertTrue(view.isReady());
	}
}
