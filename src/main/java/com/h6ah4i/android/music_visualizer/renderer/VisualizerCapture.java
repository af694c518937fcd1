/*
 * Owns the platform Visualizer for one audio session and hands its captures to a renderer.
 * Captured bytes go first to an optional external listener and then to a DelegatingRenderer.
 * Setup, disposal and renderer changes are posted to the render thread through RenderHost, and
 * runAndWait blocks for some of them. startRenderer must run before bindAudioSession,
 * setEnabledState or updateCapture, which use the renderer without a null check.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.media.audiofx.Visualizer;
import android.util.Log;

import com.h6ah4i.android.visualizer.ExtendedVisualizer;

public class VisualizerCapture implements Visualizer.OnDataCaptureListener {
    final static String TAG = VisualizerCapture.class.getSimpleName();
    private final RenderHost renderHandler;
    private ExtendedVisualizer visualizer;
    /**
     * Set by startRenderer; capture callbacks skip it while null.
     */
    DelegatingRenderer renderer;
    private Visualizer.OnDataCaptureListener externalListener;
    private boolean started;
    private RendererType rendererType = RendererType.Null;

    public VisualizerCapture(RenderHost handler) {
        renderHandler = handler;
    }

    public static void initStatics() {
    }

    private void postToRenderThread(Runnable runnable) {
        renderHandler.post(runnable);
    }

    public static void releaseStatics() {
    }

    /**
     * Waits on a fresh lock for at most 3000 ms, and an interrupt also ends the wait quietly.
     * Posting inside the synchronized block means a notify taken under the same lock cannot run
     * before the wait starts.
     */
    private void runAndWait(Runnable runnable) {
        Object locker = new Object();
        SyncTask syncTask = new SyncTask(this, locker, runnable);

        try {
            synchronized (locker) {
                renderHandler.post(syncTask);
                locker.wait(3000);
            }
        } catch (InterruptedException ie) {
            // do nothing
        }
    }

    private void disableVisualizer() {
        if (visualizer != null)
            visualizer.setEnabled(false);
    }

    private void enableVisualizer() {
        if (visualizer != null) {
            // If enabling fails, the visualizer is released and rebuilt for the same session.
            if (visualizer.setEnabled(true) != Visualizer.SUCCESS) {
                if (visualizer instanceof ExtendedVisualizer) {
                    int audioSessionId = visualizer.getAudioSessionId();

                    releaseVisualizer();

                    bindAudioSession(audioSessionId);
                }
            }
        }
    }

    private void releaseVisualizer() {
        if (visualizer != null) {
            try {
                visualizer.setEnabled(false);
                visualizer.setDataCaptureListener(null, 0, false, false);
                visualizer.release();
            } finally {
                // Cleared in finally, so after a failed release the next bind still builds a new
                // instance.
                visualizer = null;
            }
        }
    }

    public final void bindAudioSession(int audioSession) {
        // An existing instance is kept only when it serves the same session and enabling succeeds;
        // that check leaves a kept instance enabled.
        if (visualizer == null
                || (visualizer.getAudioSessionId() != audioSession || visualizer.setEnabled(true) != Visualizer.SUCCESS)) {
            releaseVisualizer();

            try {
                visualizer = new ExtendedVisualizer(audioSession);
            } catch (RuntimeException re) {
                // On failure the error is logged and visualizer stays null, so the setup below is
                // skipped.
                Log.e(TAG, "bindAudioSession", re);
            }

            if (visualizer != null) {
                // Capture size can only change while disabled; the largest supported size and the
                // maximum capture rate are used.
                visualizer.setEnabled(false);
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                visualizer.setDataCaptureListener(this,
                        Visualizer.getMaxCaptureRate(), renderer.isFftEnabled(),
                        renderer.isWaveformEnabled());
                visualizer.setEnabled(true);
            }
        }
    }

    public final void setExternalListener(Visualizer.OnDataCaptureListener listener) {
        externalListener = listener;
    }

    public final void applyOptions(VisualizerRenderer renderer) {
        rendererType = (renderer != null) ? renderer.getRendererType() : RendererType.Null;

        if (visualizer != null) {
            if (renderer != null) {
                // The enabled state is saved and restored around re-registering, so changing the
                // FFT and waveform needs does not switch capture on or off.
                boolean visualizerEnabled = visualizer.getEnabled();

                visualizer.setEnabled(false);
                visualizer.setDataCaptureListener(null, 0, false, false);

                visualizer.setDataCaptureListener(this,
                        Visualizer.getMaxCaptureRate(),
                        renderer.isFftEnabled(), renderer.isWaveformEnabled());

                visualizer.setEnabled(visualizerEnabled);
            }
        }

        // Posted even when renderer is null, so the switch always happens on the render thread.
        postToRenderThread(new SetRendererTask(this, renderer));
    }

    public final void setEnabledState(boolean enabled) {
        renderer.setResetTimer(enabled);
    }

    public final void stopRendering() {
        disableVisualizer();

        // Blocks up to 3 s for disposal before the type is reset.
        runAndWait(new DisposeTask(this));

        rendererType = RendererType.Null;
    }

    public final float getLevel() {
        return (renderer != null) ? renderer.getTime() : 0;
    }

    public final void pauseRendering() {
        disableVisualizer();

        runAndWait(new DrawTask(this));

        rendererType = RendererType.Null;
    }

    public final void resumeRendering() {
        // Init is posted without waiting, then capture resumes.
        postToRenderThread(new InitTask(this));

        enableVisualizer();
    }

    public final Visualizer getVisualizer() {
        return visualizer;
    }

    public final RendererType getRendererType() {
        return rendererType;
    }

    public final void startRenderer() {
        renderer = new DelegatingRenderer();

        renderHandler.post(renderer);

        started = true;
    }

    public final void updateCapture() {
        disableVisualizer();

        if (renderer.isFftEnabled()) {
            // Placeholder buffers feed the renderer while capture is off; 44100 * 1000 follows the
            // milliHertz unit Visualizer uses for sampling rates.
            renderer.setFft(VisualizerRendererBase.createMinBuffer(), 44100 * 1000);
        }
        if (renderer.isWaveformEnabled()) {
            renderer.setWaveform(VisualizerRendererBase.createZeroBuffer(), 44100 * 1000);
        }
    }

    public final void resume() {
        enableVisualizer();
    }

    public final boolean isStarted() {
        return started;
    }

    public final void release() {
        releaseVisualizer();
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        // Read once into a local, so a concurrent setExternalListener cannot change it between the
        // check and the call.
        Visualizer.OnDataCaptureListener listener = externalListener;

        if (listener != null)
            listener.onFftDataCapture(visualizer, fft, samplingRate);

        DelegatingRenderer d = this.renderer;

        if (d != null && d.isWaveformEnabled()) {
            d.setWaveform(fft, samplingRate);
        }
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        Visualizer.OnDataCaptureListener listener = externalListener;

        if (listener != null)
            listener.onWaveFormDataCapture(visualizer, waveform, samplingRate);

        DelegatingRenderer d = this.renderer;

        if (d != null && d.isFftEnabled()) {
            d.setFft(waveform, samplingRate);
        }
    }
}
