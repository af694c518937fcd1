/*
 * Periodic task, given 500 at construction, that copies the engine view's frame rate into the
 * advanced info layer when both exist; checkCondition returns true every time.
 */
package com.h6ah4i.android.music_visualizer;

import com.h6ah4i.android.audiovisualizer.view.VisualizerSurfaceView;
import com.h6ah4i.android.utils.PeriodicTask;

final class FrameRateUpdater extends PeriodicTask {

	final MusicVisualizerMainActivity owner;

	FrameRateUpdater(MusicVisualizerMainActivity activity) {
		super(500);
		owner = activity;
	}

	@Override
	public final boolean checkCondition() {
		VisualizerSurfaceView engineView = owner.engineView;
		if ((engineView != null)
				&& (owner.advancedInfoLayer != null))
			owner.advancedInfoLayer.setFrameRate(engineView
					.getFrameRate());
		return true;
	}
}
