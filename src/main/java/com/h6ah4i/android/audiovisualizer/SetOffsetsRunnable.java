/*
 * Holds six viewport values captured at construction and copies them into the renderer's
 * RendererOffsets when run. It does this only while a renderer exists and has not been released.
 */
package com.h6ah4i.android.audiovisualizer;

import android.util.Log;

final class SetOffsetsRunnable implements Runnable {
	final int heightValue;
	final float offsetYValue;
	final float offsetXValue;
	final int widthValue;
	final float scaleYValue;
	final VisualizerController owner;
	final float scaleXValue;
	
	/**
	 * The arguments are stored in order as offsetX, offsetY, scaleX, scaleY, width and height.
	 */
	SetOffsetsRunnable( final VisualizerController f, final float n, final float n2, final float n3, final float n4, final int n5, final int n6) {
		this.owner = f;
		this.offsetXValue = n;
		this.offsetYValue = n2;
		this.scaleXValue = n3;
		this.scaleYValue = n4;
		this.widthValue = n5;
		this.heightValue = n6;
	}
	
	@Override
	public final void run() {
		try {
			// Skipped when the controller has no renderer. Any exception is caught and logged, so
			// it never propagates to the thread running this task.
			if (this.owner.renderer != null) {
				final VisualizerGlRenderer renderer = this.owner.renderer;
				final float offsetXValue = this.offsetXValue;
				final float offsetYValue = this.offsetYValue;
				final float scaleXValue = this.scaleXValue;
				final float scaleYValue = this.scaleYValue;
				final int widthValue = this.widthValue;
				final int heightValue = this.heightValue;
				// A released renderer keeps its old viewport values.
				if (!renderer.released) {
					final RendererOffsets viewport = renderer.viewport;
					viewport.smoothing = offsetXValue;
					viewport.offsetX = offsetYValue;
					viewport.offsetY = scaleXValue;
					viewport.scaleX = scaleYValue;
					viewport.width = widthValue;
					viewport.height = heightValue;
				}
			}
		}
		catch (Exception ex) {
			// Logged under the controller's tag, with the method name as the message.
			Log.e(VisualizerController.TAG, "onOffsetsChanged()", (Throwable)ex);
		}
	}
}
