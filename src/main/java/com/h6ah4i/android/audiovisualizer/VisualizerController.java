/*
 * Holds at most one Visualizer2, built from a VisualizerFactory, and a VisualizerGlRenderer built
 * in start. Waveform captures go to the renderer's right channel and FFT captures to its left,
 * each stamped by currentTime. attachSession, setAudioSession and reattach drop and rebuild the
 * visualizer, while start and resetBuffers prime the renderer's channels with fixed buffers.
 * runAndWait blocks the caller until posted render-thread work runs or a timeout passes. Capture
 * forwarding to the renderer, requestRender and dispatchLevel do nothing until start has set
 * renderer.
 */
package com.h6ah4i.android.audiovisualizer;

import android.content.Context;
import android.util.Log;

import com.h6ah4i.android.audio.Visualizer2;
import com.h6ah4i.android.audio.VisualizerFactory;
import com.h6ah4i.android.audio.VisualizerListener;
import com.h6ah4i.android.audiovisualizer.core.PeakHold;
import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.opengles.test.TestResultInfo;
import com.h6ah4i.android.utils.MovingAverage;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Routes Visualizer2 captures into the current VisualizerGlRenderer. Renderer-side changes are
 * posted through rendererController rather than applied directly.
 */
public class VisualizerController implements VisualizerListener, Action {
    
    static final String TAG = VisualizerController.class.getSimpleName();
    private final static boolean DEBUG = false;        
    
    public Context context;
    
    
    public VisualizerGlRenderer renderer;
    public Visualizer2 visualizer;
    public SharedRenderer session;
    public RendererController rendererController;
    public String statusText = "Null";
    public CallbackHandler uiHandler;
    public ValueSource timeSource;    
    public byte[] zeroBuffer;
    public byte[] waveformBuffer;
    public boolean ready;
    
    /**
     * Running clock state for currentTime; resetTiming zeroes it.
     */
    private PeakHold timing = new PeakHold();
    /**
     * Set by setAudioSession when no visualizer was bound, and consumed by reattach to force a
     * rebind.
     */
    private boolean pendingRebind = false;
    /**
     * The last factory given to start or setAudioSession; enableVisualizer and reattach rebuild
     * from it.
     */
    private VisualizerFactory audioSession;
    public VisualizerListener listener;
    
    public final static int SAMPLING_RATE_MHZ = 44100000;
    public final static int CAPTURE_RATE = 20000;
    public final static int CAPTURE_SIZE = 1024;
    
    public final static int MODE_NONE  = 0;
    public final static int MODE_SOLID  = 1;
    
    public final static int STYLE_NONE = 0;
    public final static int STYLE_FILL = 1;
    public final static int STYLE_OUTLINE = 2;
    private final int sampleWindow;
 
    /**
     * Attached as the renderer's listener in start.
     */
    private final EngineControl timeListener = new RendererCallbacks(this);
    
    public VisualizerController(Context activity,
            RendererController surface, int window) {

        context = activity;
        rendererController = surface;
        sampleWindow = window;
        // sendStatus and setSink dereference uiHandler, so it is created here, before either can
        // run.
        uiHandler = new CallbackHandler((byte) 0);

    }
    
    @Override
    public final void destroy() {
        // Only drops references: the Visualizer2 is neither disabled nor released here
        // (releaseVisualizer2 does that), and uiHandler and audioSession are kept. After this,
        // anything that posts to the render thread throws NullPointerException, because
        // rendererController is null.
        rendererController = null;
        renderer = null;
        visualizer = null;
        session = null;
        waveformBuffer = null;
        zeroBuffer = null;
        context = null;
        listener = null;
        timeSource = null;
    }
    
    @Override
    protected void finalize() throws Throwable {

        try {
            // super.finalize() runs only when destroy throws.
            destroy();
        } catch (Exception e) {
            super.finalize();
        }
    }
    
    private final void bindSession(VisualizerFactory session) {
        Visualizer2 v = null;
        
        try {
            // A RuntimeException from the factory, including a NullPointerException when session
            // is null, is logged and leaves visualizer unchanged.
            v = session.createVisualizer();

        } catch (RuntimeException e) {
            Log.e(VisualizerController.TAG, "bindAudioSession", e);
        }

        if (v != null) {

            visualizer = v;

            // The visualizer is configured while disabled and enabled only once the listener and
            // the renderer speed are set. The capture sizes array must have at least two entries,
            // since the second one is taken.
            v.setEnabled(false);

            v.setCaptureSize(v.getCaptureSizes()[1]);

            v.setCaptureListener(this, v.getMaxRate(), true, true);

            // Without a renderer the speed is not set here; start later sets CAPTURE_RATE instead.
            if (renderer != null)
                renderer.setSpeed(v.getMeasurementRate());

            v.setEnabled(true);
        }
    }
    
    @Override
    public final void onWaveformCapture(Visualizer2 v, byte[] data, int size) {

        // The optional listener sees each capture before the renderer does.
        if (listener != null)
            listener.onWaveformCapture(v, data, size);

        // The field is read once, so the null check and the call act on the same renderer even if
        // another thread clears the field in between.
        VisualizerGlRenderer target = renderer;

        // currentTime gives -1 when there is no time source.
        if (target != null)
            target.setRightChannel(data, size, currentTime(), false);

    }

    @Override
    public final void onFftCapture(Visualizer2 v, byte[] data, int size) {

        if (listener != null)
            listener.onFftCapture(v, data, size);

        VisualizerGlRenderer target = renderer;

        if (target != null)
            target.setLeftChannel(data, size, currentTime(), false);

    }
    
    public final void setViewport(float hOffsetPort, float vOffsetPort,
            float hScalePort, float vScalePort,  
            int width, int height) {
        // The renderer's offsets change on the render thread; requestRender then starts drawing so
        // the new viewport is shown.
        postRunnable(new SetOffsetsRunnable(this, hOffsetPort, vOffsetPort,
                hScalePort, vScalePort,  
                width, height));
        requestRender();
    }
    
    public final void setEnabled(boolean on) {
        postRunnable(new SetEnabledRunnable(this, on));
    }
    
    public static final void placeholder() {
        ;
    }
    
    public static final void reserved() {
        ;
    }
    
    public final void releaseVisualizer2() {
        Visualizer2 v = visualizer;

        if (v != null) {

            // Disabling and releasing sit in separate try blocks, so a failure while disabling or
            // unregistering still lets release run.
            try {

                v.setEnabled(false);

                v.setCaptureListener(null, 0, false, false);

            } catch (RuntimeException e) {
                Log.w(VisualizerController.TAG, "releaseVisualizer() - 1", e);
            }

            try {

                v.release();

            } catch (RuntimeException e) {
                Log.w(VisualizerController.TAG, "releaseVisualizer() - 2", e);

            } finally {
                // The field is cleared even when release throws, so a later attachSession sees no
                // visualizer and rebinds.
                visualizer = null;
            }
        }
    }
    
    private final void attachSession(VisualizerFactory session, boolean force) {
        Visualizer2 vis = visualizer;

        if (session == null) {

            releaseVisualizer2();

        } else {

            // The visualizer is rebuilt when forced, when none is bound, when its type or audio
            // session id differs from the factory's, or when re-enabling fails. setEnabled(true)
            // is evaluated last, so a visualizer that matches gets enabled as a side effect.
            // Example: a bound visualizer with session id 5 and a factory subtype of 5, same type,
            // whose enable returns 0, is kept and enabled; a subtype of 7 causes a release and
            // rebind.
            if (force
                    || vis == null
                    || vis.getType() != session.getType()
                    || vis.getAudioSessionId() != session.getSubType()
                    || vis.setEnabled(true) != 0) {

                releaseVisualizer2();

                bindSession(session);
            }
        }
    }
    
    /**
     * Unlike destroy, this also drops uiHandler, so sendStatus throws afterwards.
     */
    private final void reset() {        

        releaseVisualizer2();
        
        VisualizerGlRenderer vis = renderer;
        
        if (vis != null) {

            // The listener is detached before the renderer reference is dropped.
            vis.setListener(null);
        }
        
        renderer = null;

        context = null;
        rendererController = null;
        uiHandler = null;
        listener = null;
        session = null;
        waveformBuffer = null;
        zeroBuffer = null;
        listener = null;        
        
        // Restores the same "Null" text the field starts with.
        statusText = "Null";

    }
    
    private final void enableVisualizer() {
        Visualizer2 vis = visualizer;

        if (vis != null) {

            int result = vis.setEnabled(true);

            // A nonzero result from setEnabled counts as a failure; the visualizer is then rebuilt
            // from audioSession. If audioSession is null, bindSession logs the error and the
            // controller is left with no visualizer.
            if (result != 0) {

                releaseVisualizer2();
                bindSession(audioSession);
            }
        }
    }
    
    private final void sendStatus(String status, boolean ready) {
        // The message what is 1 when ready and 0 otherwise, and the status string is its obj.
        uiHandler.sendMessage(uiHandler.obtainMessage(ready ? 1 : 0, status));
    }
    
    final void dispatchLevel(int state) {

        VisualizerGlRenderer ns = renderer;

        if (ns != null) {

            // The renderer check gates the call, but the state goes to rendererController.
            rendererController.setState(state);
        }
    }
    
    private final void post(Runnable action) {
        postRunnable(action);
    }
    
    private final void resetTiming() {
        PeakHold target = timing;
        
        if (target != null) {
            // A lastTimeMs of 0 makes the next currentTime call start timing afresh.
            target.peak = 0;
            target.lastInput = 0;
            target.lastTimeMs = 0;
        }
    }
    
    private final void disableVisualizer() {
        Visualizer2 vis = visualizer;

        if (vis != null) {
            vis.setEnabled(false);
        }
    }
    
    public final void setAudioSession(VisualizerFactory session) {
        // Any bound visualizer is always released first. A replacement is bound at once only if
        // one was bound before; otherwise binding waits for reattach. Example: with no visualizer,
        // setAudioSession(f) stores f and sets pendingRebind, so the next reattach forces a bind.
        boolean force = visualizer != null;

        attachSession(null, true);

        audioSession = session;

        if (force) {

            attachSession(audioSession, true);

        } else {
            pendingRebind = true;
        }
    }
    
    private final byte[] getZeroBuffer() {
        byte[] t = zeroBuffer;
        
        if (t == null) {
            
            // The zero-filled buffer is created once and cached.
            t = new byte[CAPTURE_SIZE];

            Arrays.fill(t, (byte) 0);

            zeroBuffer = t;
        }
        
        return t;
    }
    
    private final static byte[] createZeroBuffer() {
        byte[] t;
        t = new byte[CAPTURE_SIZE];

        Arrays.fill(t, (byte) 0);
        
        return t;
    }
    
    public final void shutdown() {
        disableVisualizer();

        resetTiming();

        UpdateRunnable update = new UpdateRunnable(this);

        // wait for the renderer thread to run the update
        runAndWait(update, 3000);
        
        this.statusText = "Null";
    }
    
    public final void refresh() {
        PauseRunnable pause = new PauseRunnable(this);

        // Posted before requestRender, so the started render loop finds the pause already queued.
        post(pause);

        requestRender();

        enableVisualizer();

        resetTiming();
    }
    
    private final byte[] getSilenceBuffer() {
        byte[] t = waveformBuffer;
        
        if (t == null) {
            
            // The buffer is created once and cached, filled with 0x80 bytes rather than zeros.
            t = new byte[CAPTURE_SIZE];

            Arrays.fill(t, (byte) 0x80);

            waveformBuffer = t;
        }
        
        return t;
    }
    
    public final void restart() {
        enableVisualizer();

        resetTiming();
    }
    
    public final void start(TestResultInfo data,
            VisualizerFactory factory,
            RendererConfig attrs) {

        // Preconditions: context and rendererController must still be set, and attrs must be
        // non-null. The new SharedRenderer and renderer replace any earlier ones without releasing
        // them.
        RenderOptions opts = attrs.settings;
        
        SharedRenderer s = new SharedRenderer(context, data, attrs);
        
        // retain the sources
        session = s;
        audioSession = factory;
        
        // init 
        VisualizerGlRenderer rend = new VisualizerGlRenderer(s, sampleWindow);
        rend.setListener(timeListener);
        // Both channels are primed with the cached fixed buffers before any capture arrives.
        rend.setRightChannel(getSilenceBuffer(), SAMPLING_RATE_MHZ, 0, true);
        rend.setLeftChannel(getZeroBuffer(), SAMPLING_RATE_MHZ, 0, true);
        rend.setSpeed(CAPTURE_RATE);
        renderer = rend;
        
        // configure timing
        boolean debug = opts.debugEnabled;
        int resolution = opts.frameRate;
        
        if (debug) {
            
            // set debug timing average array size
            final int defWindow;
            
            // The window is clamped to the range 1..1000: a frameRate of 0 or less gives 1, 60
            // gives 60 and 5000 gives 1000.
            if (resolution <= 0) {
                defWindow = 1;
            } else if (resolution <= 1000) {
                defWindow = resolution;
            } else {
                defWindow = 1000;
            }
            
            MovingAverage updateTimes = rend.updateTimes;
            
            // The four averages are reallocated only when missing or of a different size, so a
            // restart with the same window keeps their history and frame count.
            if (updateTimes == null || updateTimes.values.length != defWindow) {
                rend.updateTimes = new MovingAverage(defWindow);
                rend.clearTimes = new MovingAverage(defWindow);
                rend.drawTimes = new MovingAverage(defWindow);
                rend.screenTimes = new MovingAverage(defWindow);
                
                rend.frameCounter = 0;
            }
            
            rend.timingEnabled = true;
            
        } else {
            rend.timingEnabled = false;
            rend.frameCounter = 0;
        }
        
        rend.preserveContext = opts.smoothing;
        
        rendererController.setOptions(rend);
        
        // ready is set last, after the renderer is fully configured and handed to
        // rendererController.
        ready = true;
    }
    
    private final void pushWaveform(byte[] buffer, int length) {

        VisualizerGlRenderer ns = renderer;

        if (ns != null)
            ns.setLeftChannel(buffer, length, currentTime(), false);
    }
    
    private final void pushFft(byte[] buffer, int length) {

        VisualizerGlRenderer ns = renderer;

        if (ns != null)
            ns.setRightChannel(buffer, length, currentTime(), false);
    }
    
    final void requestRender() {

        if (renderer != null) {
            // Starts rendering only once start has created a renderer.
            rendererController.start();
        }
    }
    
    private final void setListener(VisualizerListener listener) {
        this.listener = listener;
    }
    
    public final void setConfig(RendererConfig attrs) {

        // session comes from start, so calling this before start throws NullPointerException.
        SharedRenderer ren = session;

        if (attrs == null)
            throw new IllegalArgumentException();

        // Passing the options object that is already pending is rejected with
        // IllegalStateException.
        if (attrs == ren.pendingOptions)
            throw new IllegalStateException();

        // pendingOptions is written under the SharedRenderer's monitor.
        synchronized (ren) {
            ren.pendingOptions = attrs;
        }
    }
    
    private final boolean isReady() {
        return ready;
    }
    
    private final int currentTime() {
        PeakHold target = timing;
        
        int input = timeSource != null
                ? timeSource.getValue()
                : -1;
        
        // Without a time source, or when it reports -1, the result is -1. Otherwise peak follows
        // the source and advances by wall-clock time while the source is unchanged. On the first
        // call lastTimeMs is 0, so delta is 0 and is raised to 1.
        if (input != -1) {

            long current = System.currentTimeMillis();
            
            if (target.lastTimeMs == 0) {
                target.lastTimeMs = current;
            }
            
            long delta = current - target.lastTimeMs;
            
            if (delta <= 0)
                delta = 1;
            
            // while the source value stays the same, advance by the elapsed time
            if (input == target.lastInput) {
                target.peak += delta;
                
            } else if (target.peak <= input){
                target.peak = input;
            }
            
            target.lastInput = input;
            target.lastTimeMs = current;
            return target.peak;
        }
        
        return -1;
    }
    
    private final static byte[] createSilenceBuffer() {
        byte[] c;
        c = new byte[CAPTURE_SIZE];

        Arrays.fill(c, (byte) 0x80);

        return c;
    }
    
    private final void runAndWait(Runnable update, int timeout) {

        final Object block = new Object();
        
        final SyncRunnable dummy = new SyncRunnable(this, block, update);
        
        try {
            // The block's monitor is held while posting. Any notify on block from the render
            // thread needs that monitor, so it cannot happen before wait has released it.
            synchronized (block) {
                postRunnable(dummy);
                // Returns after timeout ms even without a notify.
                block.wait(timeout);
            }
        
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it.
            Thread.currentThread().interrupt();
        }
        
    }
    
    final void postRunnable(Runnable action) {
        // Every render-thread request funnels through here, and it throws NullPointerException
        // once destroy or reset has cleared rendererController.
        rendererController.runOnRenderThread(action);
    }
    
    private final String getStatus() {
        return statusText;
    }
    
    public final void setStatusText(String status, boolean confirm) {
        // The local copy is updated at once; the renderer gets the text later, on its thread.
        this.statusText = status;
        
        postRunnable(new SetRendererRunnable(this,
                status, confirm));
        
        requestRender();
    }
    
    
    
    private void setTimeSource(ValueSource source) {
        timeSource =  source;
    }
    
    public final void setPaused(boolean on) {
        // Capture stops and the clock resets on the calling thread before the StartRunnable is
        // queued.
        disableVisualizer();

        resetTiming();
        
        postRunnable(new StartRunnable(this, on));
    }
    
    private final Visualizer2 getVisualizer() {
        return visualizer;
    }
    
    public final void reattach() {
        boolean force = pendingRebind;
        // The deferred rebind is consumed once; later calls attach without forcing.
        pendingRebind = false;
        
        attachSession(audioSession, force);
        
    }
    
    private final void setSink(Callback callback) {
        CallbackHandler handler = uiHandler;
        
        if (callback != null) {
            // The handler holds the callback only weakly, so it does not keep the callback alive.
            handler.callbackRef = new WeakReference<>(callback);
        } else {
            handler.callbackRef = null;
        }
    }

    public final void resetBuffers() {
        disableVisualizer();

        resetTiming();
        
        // Runs directly on the calling thread and needs a renderer, so it throws
        // NullPointerException before start.
        renderer.setRightChannel(getSilenceBuffer(), SAMPLING_RATE_MHZ, 0, true);
        renderer.setLeftChannel(getZeroBuffer(), SAMPLING_RATE_MHZ, 0, true);
        
    }
    
    public final void scheduleRelease() {
        VisualizerGlRenderer r = renderer;
        
        if (r != null) {
        
            SetRenderingRunnable shutdown = new SetRenderingRunnable(this);
            
            // Blocks for up to 2000 ms, and only when a renderer exists.
            runAndWait(shutdown, 2000);
            
        }
    }
    
    public final float getSmoothedLevel() {
        // Needs session from start; the value comes from the session timer's getFps.
        return session.timer.getFps();
    }
}
