/*
 * Contract for visualizer renderers: GL surface callbacks, audio input through setWaveform and
 * setFft, flags for which input is enabled, and teardown. In VisualizerRendererBase, release()
 * drops resources without GL calls, while update() frees them through GL.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.callback.Updatable;
import com.h6ah4i.android.opengles.GlRendererCallbacks;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface VisualizerRenderer extends Updatable, GlRendererCallbacks {

   float getTime();
   @Override
   void onDrawFrame(GL10 gl);
   @Override
   void onSurfaceChanged(GL10 gl, int width, int height);
   @Override
   void onSurfaceCreated(GL10 gl, EGLConfig config);
   void setResetTimer(boolean resetTimer);
   void setWaveform(byte[] waveform, int samplerate);

    void setFft(byte[] fft, int samplerate);
   void release();
   boolean isWaveformEnabled();
   boolean isFftEnabled();
   RendererType getRendererType();
   @Override
   void update();


}
