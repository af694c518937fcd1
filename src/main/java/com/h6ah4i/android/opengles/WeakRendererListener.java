/*
 * Forwards the four surface lifecycle callbacks to a GlRenderer held only through a WeakReference,
 * so this listener does not keep the renderer alive. Once the renderer has been collected, each
 * callback becomes a no-op.
 */
package com.h6ah4i.android.opengles;

import java.lang.ref.WeakReference;

public final class WeakRendererListener implements SurfaceEventListener {
	private GlRenderer renderer;
	private WeakReference<GlRenderer> rendererRef;

	public WeakRendererListener(GlRenderer renderer) {
		rendererRef = new WeakReference<GlRenderer>(renderer);
	}

	@Override
	public final void onSurfaceCreated() {
		// The referent is read into a local once, so a collection between the null check and the
		// call cannot cause a null dereference.
		GlRenderer r = rendererRef.get();
		if (r != null) {
			r.onSurfaceCreated();
		}
	}

	@Override
	public final void onSurfaceChanged(int width, int height) {
		GlRenderer r = rendererRef.get();
		if (r != null) {
			r.onSurfaceChanged(width, height);
		}
	}

	@Override
	public final void onDrawFrame() {
		GlRenderer r = rendererRef.get();
		if (r != null) {
			r.onDrawFrame();
		}
	}

	@Override
	public final void onSurfaceDestroyed() {
		GlRenderer r = rendererRef.get();
		if (r != null) {
			r.onSurfaceDestroyed();
		}
	}
}
