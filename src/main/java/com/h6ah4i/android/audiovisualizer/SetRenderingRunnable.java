/*
 * Calls release on the controller's renderer, always with true, when a renderer is present.
 */
package com.h6ah4i.android.audiovisualizer;

final class SetRenderingRunnable implements Runnable {
	final boolean rendering;
	final VisualizerController owner;
	
	SetRenderingRunnable( final VisualizerController f) {
		this.owner = f;
		this.rendering = true;
	}
	
	@Override
	public final void run() {
		// Does nothing when the controller has no renderer.
		if (this.owner.renderer != null) {
			this.owner.renderer.release(this.rendering);
		}
	}
}
