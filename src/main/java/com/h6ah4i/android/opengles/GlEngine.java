/*
 * Connects a wallpaper engine's callbacks to the GlThread that draws it, and serves as that
 * thread's Host for its EGL setup. Each callback forwards to glThread and does nothing while
 * glThread is null, so events that come before the subclass starts the thread are dropped. The
 * thread reads the factory and renderer fields through the Host getters each time it makes a
 * context or surface, or draws. Those fields must therefore be set before the thread needs them.
 */
package com.h6ah4i.android.opengles;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

/**
 * A wallpaper engine drawn by a GlThread: the subclass sets the EGL factories and the renderer
 * and starts glThread; the surface and visibility events are passed on to the thread, and
 * onDestroy stops it.
 */
public class GlEngine extends GlWallpaperService.Engine implements GlThread.Host {
	private final Context context;
	/**
	 * GlThread's constructor takes this form of reference, so the thread never keeps the engine
	 * reachable and ends once the reference is cleared.
	 */
	protected final WeakReference<GlEngine> thisWeakRef = new WeakReference<GlEngine>(this);
	protected GlThread glThread;
	protected GLSurfaceView.EGLConfigChooser configChooser;
	protected GLSurfaceView.EGLContextFactory contextFactory;
	protected GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;
	protected SurfaceEventListener renderer;
	protected boolean customEglSetup;

	public GlEngine(GlWallpaperService service, Context context) {
		service.super();
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Once glThread exists the setup is fixed, so any setter that calls this must run before the
	 * thread is assigned.
	 */
	protected void checkRenderThreadState() {
		if (glThread != null) {
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		}
	}

	public void setEglConfigChooser(GLSurfaceView.EGLConfigChooser configChooser) {
		checkRenderThreadState();
		this.configChooser = configChooser;
	}

	public void setRenderMode(int renderMode) {
		if (glThread != null) {
			glThread.setRenderMode(renderMode);
		}
	}

	public void onPause() {
		if (glThread != null) {
			glThread.setResumed(false);
		}
	}

	public void onResume() {
		if (glThread != null) {
			glThread.setResumed(true);
		}
	}

	/**
	 * Hidden means paused. Because getPreserveEglContextOnPause returns false, a paused thread
	 * drops both its window surface and its EGL context.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		if (visible) {
			onResume();
		} else {
			onPause();
		}
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		if (glThread != null) {
			glThread.surfaceCreated();
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (glThread != null) {
			glThread.onWindowResize(width, height);
		}
	}

	/**
	 * Returns only after the render thread has released its EGL surface, unless that thread has
	 * exited or is not running.
	 */
	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		if (glThread != null) {
			glThread.surfaceDestroyed();
		}
	}

	/**
	 * Stops the thread and waits for it first, so its surface and context are gone before the
	 * engine is torn down.
	 */
	@Override
	public void onDestroy() {
		if (glThread != null) {
			glThread.requestExitAndWait();
		}
		super.onDestroy();
	}

	/*
	 * GlThread.Host
	 */
	@Override
	public GLSurfaceView.EGLConfigChooser getEglConfigChooser() {
		return configChooser;
	}

	@Override
	public GLSurfaceView.EGLContextFactory getEglContextFactory() {
		return contextFactory;
	}

	@Override
	public GLSurfaceView.EGLWindowSurfaceFactory getEglWindowSurfaceFactory() {
		return surfaceFactory;
	}

	@Override
	public SurfaceEventListener getSurfaceEventListener() {
		return renderer;
	}

	@Override
	public boolean getPreserveEglContextOnPause() {
		return false;
	}
}
