/*
 * Has the controller's renderer release its texture sets, if a renderer is present.
 */
package com.h6ah4i.android.audiovisualizer;

final class UpdateRunnable implements Runnable {
	final VisualizerController owner;
	
	UpdateRunnable( final VisualizerController f) {
		this.owner = f;
	}
	
	@Override
	public final void run() {
		final VisualizerGlRenderer renderer = this.owner.renderer;
		if (renderer != null) {
			renderer.releaseTextureSets();
		}
	}
}
