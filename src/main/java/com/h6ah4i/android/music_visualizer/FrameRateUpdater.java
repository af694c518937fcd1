package com.h6ah4i.android.music_visualizer;

import com.h6ah4i.android.audiovisualizer.view.VisualizerSurfaceView;
import com.h6ah4i.android.utils.PeriodicTask;

final class FrameRateUpdater extends PeriodicTask {

	final MusicVisualizerMainActivity owner;

	FrameRateUpdater(MusicVisualizerMainActivity paramMusicVisualizerMainActivity) {
		// Polls every 500 ms and always returns true. The frame rate is copied only when both
		// views exist.
		super(500);
		owner = paramMusicVisualizerMainActivity;
	}

	@Override
	public final boolean checkCondition() {
		VisualizerSurfaceView localVisualizerSurfaceView = owner.engineView;
		if ((localVisualizerSurfaceView != null)
				&& (owner.advancedInfoLayer != null))
			owner.advancedInfoLayer.setFrameRate(localVisualizerSurfaceView
					.getFrameRate());
		return true;
	}
}
