/*
 * Mutable render settings and latest audio buffers, which VisualizerRendererBase guards with
 * synchronized (state) and copies into FrameData each frame.
 */
package com.h6ah4i.android.music_visualizer.renderer;

public final class RenderState {
   public boolean resetTimer = false;
   public boolean fftEnabled = false;
   public boolean waveformEnabled = false;
   public byte[] fftData = null;
   public byte[] waveformData = null;
   public int sampleRate = 44100 * 1000;
   public int width = 0;
   public int height = 0;
   public boolean flipped = false;

   protected RenderState() {
   }
}
