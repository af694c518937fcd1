/*
 * The view registers itself as its own surface-holder callback, and setRenderer fills each unset
 * EGL factory, stores the listener, then starts a GlThread that holds only a weak reference to the
 * view. The thread reads the factories, listener, holder and preserve flag back through the Host
 * getters at the end of the class. Surface, pause and resume callbacks reach the thread only once
 * one exists. Detaching makes the thread exit and waits for it, and attaching again starts a new
 * one. All EGL factory setters must come before setRenderer, which may run only once.
 */
package com.h6ah4i.android.opengles;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.h6ah4i.android.opengles.egl.DefaultConfigChooser;
import com.h6ah4i.android.opengles.egl.DefaultEglContextFactory;
import com.h6ah4i.android.opengles.egl.DeviceQuirks;
import com.h6ah4i.android.opengles.egl.RetryingSurfaceFactory;
import com.h6ah4i.android.opengles.test.TestResultInfo;

import java.lang.ref.WeakReference;

/**
 * A SurfaceView drawn by a GlThread, in the manner of android.opengl.GLSurfaceView: setRenderer
 * starts the thread, and the surface, pause and resume events are passed on to it. EGL factories
 * not set before setRenderer get the defaults of the egl package.
 */
public class BaseGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback, GlThread.Host {
	/**
	 * The lock that guards every GlThread's state; notifyAll on it wakes the threads.
	 */
	public static final Object glThreadManager = GlThread.LOCK;

	public GlThread glThread;
	/**
	 * The threads get this reference rather than the view itself.
	 */
	private final WeakReference<BaseGLSurfaceView> thisWeakRef = new WeakReference<BaseGLSurfaceView>(this);
	private SurfaceEventListener renderer;
	private GLSurfaceView.EGLConfigChooser configChooser;
	private GLSurfaceView.EGLContextFactory contextFactory;
	private GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;
	private boolean preserveEGLContextOnPause;
	private boolean detached;

	public BaseGLSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public BaseGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/**
	 * Each EGL factory setter and setRenderer call this, so any of them after setRenderer throws.
	 */
	private void checkRenderThreadState() {
		if (glThread != null) {
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		}
	}

	/**
	 * This setter has no state check, so it can change after setRenderer; the thread reads it
	 * through getPreserveEglContextOnPause.
	 */
	public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
		preserveEGLContextOnPause = preserveOnPause;
	}

	public void setEGLContextFactory(GLSurfaceView.EGLContextFactory factory) {
		checkRenderThreadState();
		contextFactory = factory;
	}

	public void setEGLWindowSurfaceFactory(GLSurfaceView.EGLWindowSurfaceFactory factory) {
		checkRenderThreadState();
		surfaceFactory = factory;
	}

	public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser configChooser) {
		checkRenderThreadState();
		this.configChooser = configChooser;
	}

	public void setRenderer(SurfaceEventListener renderer) {
		checkRenderThreadState();
		if (configChooser == null) {
			configChooser = DefaultConfigChooser.create(getHolder(),
					DeviceQuirks.getQuirkValue(), TestResultInfo.DEFAULT);
		}
		if (contextFactory == null) {
			// The default context factory is wrapped so it fits GLSurfaceView's factory interface.
			contextFactory = new EglContextFactoryWrapper(new DefaultEglContextFactory());
		}
		if (surfaceFactory == null) {
			// The wrapper turns a null surface from the retrying factory into EGL_NO_SURFACE.
			surfaceFactory = new EglSurfaceFactoryV1(new RetryingSurfaceFactory());
		}
		// Factories and listener are all set before the thread is created and started, so the
		// thread finds them in place.
		this.renderer = renderer;
		glThread = new GlThread(thisWeakRef);
		glThread.start();
	}

	/**
	 * This and the next three methods use glThread unchecked, so calling them before setRenderer
	 * throws a NullPointerException.
	 */
	public void setRenderMode(int renderMode) {
		glThread.setRenderMode(renderMode);
	}

	public int getRenderMode() {
		return glThread.getRenderMode();
	}

	public void requestRender() {
		glThread.requestRender();
	}

	public void queueEvent(Runnable r) {
		glThread.queueEvent(r);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Before setRenderer there is no thread and the event is dropped.
		if (glThread != null) {
			glThread.surfaceCreated();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (glThread != null) {
			glThread.surfaceDestroyed();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (glThread != null) {
			glThread.onWindowResize(w, h);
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
	 * A view attached again after a detach gets a new thread for the same renderer.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (detached && renderer != null) {
			// The previous thread exited in onDetachedFromWindow, but its render mode is carried
			// over; 1 is used when there was none.
			int renderMode = (glThread != null) ? glThread.getRenderMode() : 1;
			glThread = new GlThread(thisWeakRef);
			glThread.setRenderMode(renderMode);
			glThread.start();
		}
		// Cleared in every case, so only an attach that follows a detach starts a new thread.
		detached = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (glThread != null) {
			// Blocks until the thread has exited, before the view is marked detached and the
			// superclass is told.
			glThread.requestExitAndWait();
		}
		detached = true;
		super.onDetachedFromWindow();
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
	public SurfaceHolder getSurfaceHolder() {
		return getHolder();
	}

	@Override
	public boolean getPreserveEglContextOnPause() {
		return preserveEGLContextOnPause;
	}
}
