/*
 * Calls VisualizerGlRenderer.setDefaultPriority, but only when the controller currently has a
 * renderer.
 */
package com.h6ah4i.android.audiovisualizer;

final class StartRunnable implements Runnable {
	final boolean enabled;
	final VisualizerController owner;
	
	StartRunnable( final VisualizerController f, final boolean f2) {
		this.owner = f;
		this.enabled = f2;
	}
	
	@Override
	public final void run() {
		if (this.owner.renderer != null) {
			VisualizerGlRenderer.setDefaultPriority();
		}
	}
}
