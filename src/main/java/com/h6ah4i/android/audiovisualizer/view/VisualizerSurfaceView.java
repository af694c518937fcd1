/*
 * Hosts the visualizer's OpenGL surface and forwards lifecycle, surface and setup calls to a
 * VisualizerController, which it creates in initialize and tears down when detached from the
 * window. initialize installs the EGL context, config and window-surface factories, then starts
 * the controller. The render-thread methods push work or redraw requests to the GL thread through
 * the shared thread-manager lock. Before initialize and after detachment the controller is null,
 * and methods that depend on it do nothing or return 0, false or null.
 */
package com.h6ah4i.android.audiovisualizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.h6ah4i.android.audio.VisualizerFactory;
import com.h6ah4i.android.audio.VisualizerListener;
import com.h6ah4i.android.audiovisualizer.Callback;
import com.h6ah4i.android.audiovisualizer.CallbackHandler;
import com.h6ah4i.android.audiovisualizer.RendererConfig;
import com.h6ah4i.android.audiovisualizer.RendererController;
import com.h6ah4i.android.audiovisualizer.ValueSource;
import com.h6ah4i.android.audiovisualizer.VisualizerController;
import com.h6ah4i.android.opengles.BaseGLSurfaceView;
import com.h6ah4i.android.opengles.EglContextFactoryWrapper;
import com.h6ah4i.android.opengles.EglSurfaceFactoryV1;
import com.h6ah4i.android.opengles.GlThread;
import com.h6ah4i.android.opengles.GlRenderer;
import com.h6ah4i.android.opengles.WeakRendererListener;
import com.h6ah4i.android.opengles.egl.DefaultConfigChooser;
import com.h6ah4i.android.opengles.egl.DefaultEglContextFactory;
import com.h6ah4i.android.opengles.egl.DeviceQuirks;
import com.h6ah4i.android.opengles.egl.RetryingSurfaceFactory;
import com.h6ah4i.android.opengles.test.TestResultInfo;

import java.lang.ref.WeakReference;

public class VisualizerSurfaceView extends BaseGLSurfaceView implements RendererController {

    private static final String TAG = VisualizerSurfaceView.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * Set by initialize and cleared by onDetachedFromWindow; every use checks it for null first.
     */
    public VisualizerController controller;

    public VisualizerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisualizerSurfaceView(Context context) {
        super(context);
    }

    /*
     * Controller
     */
    private void dispatchCaptureData(VisualizerFactory session_capture) {
        if (this.controller != null)
            this.controller.setAudioSession(session_capture);
    }

    private void dispatchParams(RendererConfig egdocs_renderer_config) {
        if (this.controller != null)
            this.controller.setConfig(egdocs_renderer_config);
    }

    /*
     * RendererController implementation
     */
    @Override
    public final void setOptions(GlRenderer engine) {
        // The renderer handed to the base view is the WeakRendererListener wrapper, not the engine
        // itself.
        setRenderer(new WeakRendererListener(engine));
    }

    /**
     * Queues the runnable on the GL thread's event queue and wakes waiting threads while holding
     * the shared manager lock. With no GL thread nothing is queued, and the null check applies
     * only when a thread exists.
     */
    @Override
    public final void runOnRenderThread(Runnable r) {
        if (this.glThread != null) {
            GlThread thread = this.glThread;
            if (r == null) {
                throw new IllegalArgumentException("r must not be null");
            }
            synchronized (BaseGLSurfaceView.glThreadManager) {
                thread.eventQueue.add(r);
                BaseGLSurfaceView.glThreadManager.notifyAll();
            }
        }
    }

    public final void setDataSource(String path, boolean adshow_media_path) {
        if (this.controller != null)
            this.controller.setStatusText(path, adshow_media_path);
    }

    @Override
    public final void onPause() {
        // The controller is told before the base class pauses.
        if (this.controller != null)
            this.controller.setPaused(false);

        super.onPause();
    }

    @Override
    public final void onResume() {
        // The base class resumes before the controller refreshes.
        super.onResume();

        if (controller != null)
            controller.refresh();
    }

    /*
     * Public setup methods
     */
    public final void initialize(int session_id,
                           TestResultInfo log_activate_version,
                           VisualizerFactory session_capture,
                           RendererConfig egdocs_renderer_config) {
        controller = new VisualizerController(getContext(), this, session_id);

        SurfaceHolder holder = getHolder();
        setPreserveEGLContextOnPause(false);
        // The same quirk value sets the surface format and is passed to the config chooser, so
        // both derive from one value.
        int flags = DeviceQuirks.getQuirkValue();
        holder.setFormat(flags);
        setEGLContextFactory(new EglContextFactoryWrapper(new DefaultEglContextFactory()));
        setEGLConfigChooser(DefaultConfigChooser.create(holder, flags, log_activate_version));
        setEGLWindowSurfaceFactory(new EglSurfaceFactoryV1(new RetryingSurfaceFactory()));
        // The controller starts only after all EGL factories are installed, and the render mode is
        // set last.
        controller.start(log_activate_version, session_capture, egdocs_renderer_config);
        setRenderMode(1);
    }

    @Override
    public final void start() {
        // Sets the redraw flag under the shared lock and wakes the GL thread so it can act on the
        // request; without a GL thread the call does nothing.
        if (this.glThread != null) {
            GlThread thread = this.glThread;
            synchronized (BaseGLSurfaceView.glThreadManager) {
                thread.requestRender = true;
                BaseGLSurfaceView.glThreadManager.notifyAll();
            }
        }
    }

    @Override
    public final void setState(int state) {
        // Only state 1 selects render mode 1; every other value selects mode 0.
        setRenderMode(state == 1 ? 1 : 0);
    }

    public final void resetBuffers() {
        if (controller != null)
            controller.resetBuffers();
    }

    public final void restart() {
        if (controller != null)
            controller.restart();
    }

    public final void reattach() {
        if (controller != null)
            controller.reattach();
    }

    public final boolean isReady() {
        // False before initialize has run, after detachment, or while the controller's ready flag
        // is unset.
        return (controller != null && controller.ready);
    }

    public float getFrameRate() {
        // Reports the controller's smoothed level, or 0 when there is no controller.
        if (this.controller != null)
            return this.controller.getSmoothedLevel();
        else
            return 0;
    }

    public com.h6ah4i.android.audio.Visualizer2 getVisualizer() {
        if (this.controller != null)
            return this.controller.visualizer;
        else
            return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Release is scheduled before destroy, and the field is cleared so later calls become
        // no-ops before the base class detaches.
        if (this.controller != null) {
            controller.scheduleRelease();
            controller.destroy();
            controller = null;
        }

        super.onDetachedFromWindow();
    }

    public void setDataCaptureListener(VisualizerListener listener) {
        if (this.controller != null) {
            this.controller.listener = listener;
        }
    }

    public void setEngineCoreEventListener(Callback eventListener) {
        if (this.controller != null) {
            CallbackHandler handler = this.controller.uiHandler;
            if (eventListener != null) {
                // The handler holds the callback only through a WeakReference, so the caller must
                // keep its own reference or the callback can be garbage-collected; passing null
                // clears it.
                handler.callbackRef = new WeakReference<>(eventListener);
            } else {
                handler.callbackRef = null;
            }
        }
    }

    public void setMediaPlayingStateInfoProviderAdapterListener(ValueSource listener) {
        if (this.controller != null) {
            this.controller.timeSource = listener;
        }
    }

    /*
     * Surface callbacks
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);

        // The controller hooks run after the base class has handled the surface change, and only
        // once initialize has created a controller.
        if (controller != null)
            VisualizerController.placeholder();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);

        if (controller != null)
            VisualizerController.reserved();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);

        if (controller != null) {
            // Shutdown follows the base class's own surface teardown.
            controller.shutdown();
        }
    }
}
