/*
 * Calls VisualizerGlRenderer.setBackgroundPriority when the controller has a renderer, and logs
 * any exception instead of throwing it.
 */
package com.h6ah4i.android.audiovisualizer;

import android.util.Log;

final class StopRunnable implements Runnable {
	final VisualizerController owner;
	
	StopRunnable( final VisualizerController f) {
		this.owner = f;
	}
	
	@Override
	public final void run() {
		try {
			if (this.owner.renderer != null) {
				VisualizerGlRenderer.setBackgroundPriority();
			}
		}
		catch (Exception ex) {
			Log.e(VisualizerController.TAG, ex.toString());
		}
	}
}
