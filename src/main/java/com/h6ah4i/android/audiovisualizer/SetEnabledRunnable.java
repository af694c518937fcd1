/*
 * Applies a pause flag to the controller's renderer, copies it into the frame limiter's muted
 * state, then lets the renderer adjust its frame rate. Does nothing when there is no renderer.
 */
package com.h6ah4i.android.audiovisualizer;

final class SetEnabledRunnable implements Runnable {
	final boolean enabled;
	final VisualizerController owner;
	
	SetEnabledRunnable( final VisualizerController f, final boolean f2) {
		this.owner = f;
		this.enabled = f2;
	}
	
	@Override
	public final void run() {
		final VisualizerGlRenderer renderer = this.owner.renderer;
		if (renderer != null) {
			renderer.paused = this.enabled;
			final ToggleState frameLimiter = renderer.frameLimiter;
			final boolean paused = renderer.paused;
			// The limiter's update runs only when its muted state actually changes.
			if (frameLimiter.muted != paused) {
				frameLimiter.muted = paused;
				frameLimiter.update();
			}
			// Runs on every call, whether or not the limiter changed.
			renderer.applyFrameRateChange();
		}
	}
}
