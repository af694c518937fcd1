package com.h6ah4i.android.audiovisualizer;

/**
 * Resumes drawing on the renderer thread: the renderer leaves its paused state and any pending
 * frame rate change is applied.
 */
final class PauseRunnable implements Runnable {
	final VisualizerController owner;

	PauseRunnable(final VisualizerController f) {
		this.owner = f;
	}

	@Override
	public final void run() {
		final VisualizerGlRenderer renderer = this.owner.renderer;
		if (renderer != null) {
			renderer.setPaused(false);
		}
	}
}
