/*
 * Turns EngineControl calls from the renderer into actions on its VisualizerController: level
 * changes, posting tasks, name messages to the UI handler, and render requests.
 */
package com.h6ah4i.android.audiovisualizer;

final class RendererCallbacks implements EngineControl {
	
	final VisualizerController outer;
	
	RendererCallbacks( final VisualizerController f) {
		this.outer = f;
	}
	
	/**
	 * Level changes are dropped while the controller has no renderer.
	 */
	@Override
	public final void setSpeed( final int n) {
		final VisualizerController outer = this.outer;
		if (outer.renderer != null) {
			outer.dispatchLevel(n);
		}
	}
	
	@Override
	public final void postTask(final Runnable runnable) {
		this.outer.postRunnable(runnable);
	}
	
	@Override
	public final void setSource( final String s, final boolean b) {
		final CallbackHandler uiHandler = this.outer.uiHandler;
		// Uses the same encoding CallbackHandler expects: true becomes what 1, false becomes what
		// 0, and the string goes in obj.
		uiHandler.sendMessage(uiHandler.obtainMessage(b ? 1 : 0, (Object)s));
	}

	@Override
	public final void start() {
		this.outer.requestRender();
	}
}
