/*
 * Each pass of the render loop first waits under LOCK and takes either one queued event or one
 * frame's size snapshot. It then does that work with the lock released, apart from creating EGL
 * objects. The EGL context and window surface are made on the first frame after a surface appears,
 * and are dropped inside the wait loop on pause or surface loss. A frame needs surfaceCreated, a
 * positive size from onWindowResize, and no pause.
 */
package com.h6ah4i.android.opengles;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The render thread shared by BaseGLSurfaceView and GlEngine, after android.opengl.GLSurfaceView's
 * own: it owns the EGL display, context and window surface, runs queued events, and draws a frame
 * whenever the surface exists, it is not paused and either a render was requested or the render
 * mode is continuous (1). All state is guarded by LOCK; callers wake the thread with notifyAll.
 */
public class GlThread extends Thread {
	private static final String TAG = GlThread.class.getSimpleName();

	static final Object LOCK = new Object();

	/**
	 * What the thread renders for: its EGL factories, its surface and its renderer.
	 */
	public interface Host {
		GLSurfaceView.EGLConfigChooser getEglConfigChooser();

		GLSurfaceView.EGLContextFactory getEglContextFactory();

		GLSurfaceView.EGLWindowSurfaceFactory getEglWindowSurfaceFactory();

		SurfaceEventListener getSurfaceEventListener();

		SurfaceHolder getSurfaceHolder();

		boolean getPreserveEglContextOnPause();
	}

	public final ArrayList<Runnable> eventQueue = new ArrayList<Runnable>();
	/**
	 * Starts true so the first eligible pass draws even when not continuous.
	 */
	public boolean requestRender = true;

	private final WeakReference<? extends Host> hostRef;
	private boolean shouldExit;
	private boolean exited;
	private boolean paused;
	private boolean hasSurface;
	private boolean sizeChanged = true;
	private int width;
	private int height;
	/**
	 * Any value other than 1 draws only after requestRender, a resize or a resume.
	 */
	private int renderMode = 1;

	private EGL10 egl;
	private EGLDisplay display;
	private EGLConfig config;
	private EGLContext context;
	private EGLSurface surface;

	public GlThread(WeakReference<? extends Host> hostRef) {
		super("GLThread");
		this.hostRef = hostRef;
		// The thread never keeps the process alive on its own.
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			guardedRun();
		} catch (InterruptedException e) {
			// exit
		} finally {
			synchronized (LOCK) {
				releaseSurface();
				releaseContext();
				exited = true;
				LOCK.notifyAll();
			}
		}
	}

	private void guardedRun() throws InterruptedException {
		while (true) {
			Runnable event = null;
			boolean changed = false;
			int w = 0;
			int h = 0;
			synchronized (LOCK) {
				while (true) {
					if (shouldExit) {
						return;
					}
					// Events win over frames: one is taken per pass and run outside the lock, then
					// the loop comes back here.
					if (!eventQueue.isEmpty()) {
						event = eventQueue.remove(0);
						break;
					}
					// Releasing here, still under LOCK, ends the wait in surfaceDestroyed, which
					// returns once surface is null.
					if ((paused || !hasSurface) && surface != null) {
						releaseSurface();
					}
					if (paused && context != null) {
						final Host host = hostRef.get();
						// A host that is gone cannot keep the context, so the context is dropped
						// too.
						if (host == null || !host.getPreserveEglContextOnPause()) {
							releaseContext();
						}
					}
					// With width or height still 0, as before the first onWindowResize, nothing is
					// drawn and the thread waits.
					if (!paused && hasSurface && width > 0 && height > 0
							&& (requestRender || renderMode == 1)) {
						// The flags are cleared and the size copied under the lock, so a resize
						// arriving during the draw is seen on the next pass.
						requestRender = false;
						changed = sizeChanged;
						sizeChanged = false;
						w = width;
						h = height;
						break;
					}
					LOCK.wait();
				}
			}

			if (event != null) {
				event.run();
				continue;
			}

			// Once the host is collected the thread ends; run's finally block still releases the
			// EGL objects.
			final Host host = hostRef.get();
			if (host == null) {
				return;
			}
			final SurfaceEventListener renderer = host.getSurfaceEventListener();
			boolean created = false;
			synchronized (LOCK) {
				// An exception thrown here leaves run through its finally block, which releases
				// whatever was made and sets exited.
				if (context == null) {
					createContext(host);
				}
				if (surface == null) {
					surface = host.getEglWindowSurfaceFactory().createWindowSurface(egl,
							display, config, host.getSurfaceHolder());
					if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
						surface = null;
						Log.w(TAG, "createWindowSurface failed");
						// Clearing hasSurface stops the loop from retrying at once; the next
						// surfaceCreated tries again.
						hasSurface = false;
						continue;
					}
					if (!egl.eglMakeCurrent(display, surface, surface, context)) {
						throw new IllegalStateException("eglMakeCurrent failed");
					}
					created = true;
				}
			}
			if (renderer == null) {
				continue;
			}
			// A new surface always gets onSurfaceCreated and then onSurfaceChanged with the copied
			// size, even when the size did not change.
			if (created) {
				renderer.onSurfaceCreated();
				changed = true;
			}
			if (changed) {
				renderer.onSurfaceChanged(w, h);
			}
			renderer.onDrawFrame();
			egl.eglSwapBuffers(display, surface);
		}
	}

	private void createContext(Host host) {
		egl = (EGL10) EGLContext.getEGL();
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
			throw new IllegalStateException("eglInitialize failed");
		}
		config = host.getEglConfigChooser().chooseConfig(egl, display);
		context = host.getEglContextFactory().createContext(egl, display, config);
		if (context == null || context == EGL10.EGL_NO_CONTEXT) {
			context = null;
			throw new IllegalStateException("createContext failed");
		}
	}

	/**
	 * The renderer hears of the lost surface first, while the context is still current.
	 */
	private void releaseSurface() {
		if (surface == null) {
			return;
		}
		final Host host = hostRef.get();
		final SurfaceEventListener renderer = (host != null) ? host.getSurfaceEventListener() : null;
		if (renderer != null) {
			renderer.onSurfaceDestroyed();
		}
		egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
				EGL10.EGL_NO_CONTEXT);
		if (host != null) {
			host.getEglWindowSurfaceFactory().destroySurface(egl, display, surface);
		} else {
			egl.eglDestroySurface(display, surface);
		}
		surface = null;
		LOCK.notifyAll();
	}

	private void releaseContext() {
		// After eglTerminate, the next frame calls createContext again, which initialises the
		// display and picks a config anew.
		if (context == null) {
			return;
		}
		final Host host = hostRef.get();
		if (host != null) {
			host.getEglContextFactory().destroyContext(egl, display, context);
		} else {
			egl.eglDestroyContext(display, context);
		}
		egl.eglTerminate(display);
		context = null;
		display = null;
	}

	/*
	 * Calls from the UI thread
	 */
	public void setRenderMode(int renderMode) {
		synchronized (LOCK) {
			this.renderMode = renderMode;
			LOCK.notifyAll();
		}
	}

	public int getRenderMode() {
		synchronized (LOCK) {
			return renderMode;
		}
	}

	public void requestRender() {
		synchronized (LOCK) {
			requestRender = true;
			LOCK.notifyAll();
		}
	}

	public void queueEvent(Runnable r) {
		synchronized (LOCK) {
			eventQueue.add(r);
			LOCK.notifyAll();
		}
	}

	public void surfaceCreated() {
		synchronized (LOCK) {
			hasSurface = true;
			LOCK.notifyAll();
		}
	}

	public void surfaceDestroyed() {
		synchronized (LOCK) {
			hasSurface = false;
			LOCK.notifyAll();
			// The caller blocks until the render thread has released its surface. The wait is
			// skipped once the thread has exited or died, and on the render thread itself, which
			// could never wake itself.
			while (surface != null && !exited && isAlive() && Thread.currentThread() != this) {
				try {
					LOCK.wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait early with the flag restored, possibly before the
					// surface is released.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	public void onWindowResize(int w, int h) {
		synchronized (LOCK) {
			width = w;
			height = h;
			sizeChanged = true;
			// Setting requestRender makes a frame with the new size even when not continuous;
			// setResumed does the same after a resume.
			requestRender = true;
			LOCK.notifyAll();
		}
	}

	public void setResumed(boolean resumed) {
		synchronized (LOCK) {
			paused = !resumed;
			requestRender = true;
			LOCK.notifyAll();
		}
	}

	public void requestExitAndWait() {
		synchronized (LOCK) {
			shouldExit = true;
			LOCK.notifyAll();
			// Waits in 100 ms steps; a thread that was never started is not alive, so the call
			// then returns at once.
			while (!exited && isAlive() && Thread.currentThread() != this) {
				try {
					LOCK.wait(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}
}
