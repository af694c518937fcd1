/*
 * Asks the renderer's preset selector to switch to a named mode, passing the stored flag with it.
 * The switch is skipped when the renderer is missing or released, or when that name is already the
 * requested one. Failures are logged.
 */
package com.h6ah4i.android.audiovisualizer;

import android.util.Log;

final class SetRendererRunnable implements Runnable {
	final String rendererName;
	final boolean enableFlag;
	
	final VisualizerController owner;
	
	SetRendererRunnable(final VisualizerController visualizerController, final String str, final boolean flag) {
		this.owner = visualizerController;
		
		this.rendererName = str;
		this.enableFlag = flag;
	}
	
	@Override
	public final void run() {
		try {
			if (this.owner.renderer != null) {
				final VisualizerGlRenderer renderer = this.owner.renderer;
				final String name = this.rendererName;
				final boolean enableFlag = this.enableFlag;
				// The equals check avoids re-selecting the current request. A null from
				// getRequested would throw here, and the catch below would log it.
				if (!renderer.released && !renderer.presetSelector.getRequested().equals(name)) {
					renderer.presetSelector.setMode(name, enableFlag);
				}
			}
		}
		catch (Exception ex) {
			Log.e(VisualizerController.TAG, "setVisualizerRenderer()", (Throwable)ex);
		}
	}
}
