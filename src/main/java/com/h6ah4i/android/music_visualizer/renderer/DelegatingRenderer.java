/*
 * Forwards every renderer callback to a replaceable inner VisualizerRenderer, which may be null.
 * Under the snapshot's lock it records the latest GL handle, config, surface size, pause flag, FFT
 * and waveform. When a new renderer is installed, setRenderer replays that state, so the renderer
 * can draw without waiting for fresh callbacks. Each method reads the volatile renderer field once
 * into a local, so a swap on another thread cannot null it between the check and the call.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;
import android.util.Log;

import com.h6ah4i.android.opengles.GlHelper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DelegatingRenderer implements VisualizerRenderer {
    private static final String TAG = DelegatingRenderer.class.getSimpleName();
    private RenderSnapshot settings = new RenderSnapshot();
    private volatile VisualizerRenderer renderer;
    public static void prepare() {

    }
    public DelegatingRenderer() {

    }

    /**
     * Passing the current renderer does nothing. The outgoing renderer gets update() here but not
     * release().
     */
    public final void setRenderer(VisualizerRenderer renderer) {
        final VisualizerRenderer old = this.renderer;
        if (old != renderer) {
            if (old != null) {
                old.update();
                this.renderer = null;
            }
            this.renderer = renderer;
            if (renderer != null) {
                RenderSnapshot copy = null;
                synchronized (settings) {
                    // The snapshot is cloned under the lock and replayed outside it, so setters on
                    // other threads are not blocked while the new renderer initialises. The clone
                    // is shallow, so the fft and waveform arrays are shared.
                    copy = (RenderSnapshot) settings.clone();
                }
                // replay the surface state the new renderer has missed
                if (copy.gl != null && copy.config != null) {
                    renderer.onSurfaceCreated(copy.gl, copy.config);
                    GLES20.glFinish();
                    renderer.onSurfaceChanged(copy.gl, copy.width, copy.height);
                    GLES20.glFinish();
                }
                renderer.setResetTimer(copy.paused);
                if (copy.fft != null) {
                    renderer.setFft(copy.fft, copy.sampleRate);
                }
                if (copy.waveform != null) {
                    renderer.setWaveform(copy.waveform, copy.sampleRate);
                }
            }
            System.gc();
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // gl is recorded even with no renderer installed, so a later setRenderer has a handle to
        // replay with.
        synchronized (settings) {
            settings.gl = gl;
        }

        final VisualizerRenderer renderer = this.renderer;
        if (renderer == null) {
            return;
        }
        renderer.onDrawFrame(gl);
    }

    @Override
    public final float getTime() {
        final VisualizerRenderer core = this.renderer;
        // With no renderer installed, the getters return time 0, both data flags false and
        // RendererType.Null.
        return (core != null) ? core.getTime() : 0.0f;
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(TAG, "onSurfaceChanged " + Thread.currentThread().getId());
        synchronized (settings) {
            settings.gl = gl;
            settings.width = width;
            settings.height = height;
        }
        final VisualizerRenderer core = this.renderer;
        if (core != null) {
            // Program, framebuffer and texture bindings are reset to 0 before delegating, so the
            // inner renderer starts from default GL bindings.
            GLES20.glUseProgram(0);
            GlHelper.checkGlError("glUseProgram");
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GlHelper.checkGlError("glBindFramebuffer");
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GlHelper.checkGlError("glBindTexture");

            core.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        synchronized (settings) {
            settings.gl = gl;
            settings.config = config;
        }
        final VisualizerRenderer core = this.renderer;
        if (core != null) {
            core.onSurfaceCreated(gl, config);
        }
    }

    @Override
    public final void setResetTimer(boolean paused) {
        synchronized (settings) {
            settings.paused = paused;
        }
        final VisualizerRenderer core = this.renderer;
        if (core != null) {
            core.setResetTimer(paused);
        }
    }

    @Override
    public final void setWaveform(byte[] waveform, int sampleRate) {
        synchronized (settings) {
            settings.waveform = waveform;
            settings.sampleRate = sampleRate;
        }
        final VisualizerRenderer core = this.renderer;
        if (core != null) {
            core.setWaveform(waveform, sampleRate);
        }
    }

    /**
     * Unlike release, this calls only update on the inner renderer, and it clears gl and config
     * after dropping it rather than before.
     */
    public final void release2() {
        final VisualizerRenderer core = this.renderer;
        if (core != null) {
            core.update();
            this.renderer = null;
        }
        synchronized (settings) {
            settings.gl = null;
            settings.config = null;
        }
    }

    @Override
    public final void setFft(byte[] fft, int sampleRate) {
        synchronized (settings) {
            settings.fft = fft;
            settings.sampleRate = sampleRate;
        }
        final VisualizerRenderer core = this.renderer;
        if (core != null) {
            core.setFft(fft, sampleRate);
        }
    }

    @Override
    public final void release() {
        // Clearing gl and config means a renderer set afterwards skips surface replay until
        // onSurfaceCreated runs again.
        synchronized (settings) {
            settings.gl = null;
            settings.config = null;
        }
        final VisualizerRenderer core = this.renderer;
        if (core != null) {
            core.release();
            core.update();
            this.renderer = null;
        }
    }


    @Override
    public final boolean isWaveformEnabled() {
        final VisualizerRenderer core = this.renderer;
        return (core != null) ? core.isWaveformEnabled() : false;
    }

    @Override
    public final boolean isFftEnabled() {
        final VisualizerRenderer core = this.renderer;
        return (core != null) ? core.isFftEnabled() : false;
    }



    @Override
    public final RendererType getRendererType() {
        final VisualizerRenderer core = this.renderer;
        return core == null ? RendererType.Null : core.getRendererType();
    }


    @Override
    public final void update() {
        final VisualizerRenderer core = this.renderer;
        if (core != null) {
            core.update();
        }
    }

}
