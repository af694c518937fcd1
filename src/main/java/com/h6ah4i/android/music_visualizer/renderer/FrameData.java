/*
 * Per-frame record that VisualizerRendererBase fills from RenderState under its lock before each
 * onUpdate call.
 */
package com.h6ah4i.android.music_visualizer.renderer;

public final class FrameData {
   public int width;
   public int height;
   public byte[] waveform;
   public byte[] fft;
   public int sampleRate;
   public boolean flipped;

   protected FrameData() {
   }
}
