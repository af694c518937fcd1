/*
 * Base GL renderer that turns audio buffers into frames through subclass hooks. Producer threads
 * call setFft, setWaveform and setResetTimer, which write a shared RenderState under its lock.
 * Each onDrawFrame copies that state into a FrameData snapshot, then calls onUpdate and onRender
 * outside the lock. onSurfaceCreated rebuilds the framebuffer pool, texture list and shader array
 * and calls onCreate, where subclasses add textures, framebuffers and passes. onSurfaceChanged
 * resizes and re-arms a one-frame warm-up that clears every framebuffer, and release() and
 * update() both stop drawing, the second also freeing GL objects.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;

import com.h6ah4i.android.opengles.FramebufferPool;
import com.h6ah4i.android.opengles.FramebufferStatus;
import com.h6ah4i.android.opengles.GlRenderState;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.ShaderProgramArray;
import com.h6ah4i.android.opengles.TextureList;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.opengles.shader.TextureProgram;
import com.h6ah4i.android.opengles.shader.VertexColorProgram;
import com.h6ah4i.android.utils.FpsCounter;

import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VisualizerRendererBase implements VisualizerRenderer {


    private static final String TAG =
            VisualizerRendererBase.class.getSimpleName();
   /**
    * Slot indices into passRenderers.programs, used by createPass and by the getPass0Renderer to
    * getPass3Renderer accessors.
    */
   protected static final int PASS_COLOR = 0;
   protected static final int PASS_TEXTURE = 1;
   protected static final int PASS_TEXTURE_COLOR = 2;
   protected static final int PASS_HUD = 3;
   private boolean disposing = false;
   private boolean released = false;
    FramebufferPool mainPass;
    TextureList offscreenPass;
    private ShaderProgramArray passRenderers;
    int frameCount = 0;
    /**
     * Frames left in the warm-up that clears all pool framebuffers; reset to 1 on every surface
     * creation or resize.
     */
    private int warmupFrames = 1;
    RenderState state = new RenderState();
    private FrameData frameData = new FrameData();
    protected Context context;
    protected GlRenderState glContext = new GlRenderState();
    protected FpsCounter timer;
    final RendererOptions options;
    private final RendererType rendererType;
    /**
     * Set from the prefer_speed extra; it selects RGB565 textures and, in WaveFormRenderer, a
     * lighter afterglow schedule.
     */
    boolean preferSpeed = false;

    public VisualizerRendererBase(
            Context context, RendererOptions options, RendererType rendererType) {
        super();
        this.context = context;
        // Keeps the result of options.clone(), but the extras below are read from the passed
        // options.
        this.options = (RendererOptions) options.clone();
        this.timer = new FpsCounter((byte) 0);
        this.rendererType = rendererType;
        Bundle extras = options.extras;
        if(extras != null){
          preferSpeed = extras.getBoolean("prefer_speed",preferSpeed);

        }
        // The hook runs inside this constructor, before subclass field initializers; a subclass
        // field set here keeps its value only if it has no initializer.
        onInitContext(context);
        // Seeds whichever channel the hook enabled so the first frames have data: FFT gets 1024
        // bytes of -128, waveform 1024 zeros.
        if (state.fftEnabled) setFft(createMinBuffer(), 44100 * 1000);
        if (state.waveformEnabled) setWaveform(createZeroBuffer(), 44100 * 1000);

    }

   protected final int getColorFormat() {
       return preferSpeed ? GLES20.GL_RGB565 : GLES20.GL_RGB;
   }

   /**
    * With contextLost true the holders are only dropped, with no GL calls. Otherwise each holder's
    * update() runs first and glFinish waits for the GL queue, so that path needs a current GL
    * context.
    */
   private void releaseResources(final boolean contextLost) {
       if (offscreenPass != null) {
         if (!contextLost) offscreenPass.update();
         offscreenPass = null;
      }
      if (mainPass != null) {
         if (!contextLost) mainPass.update();

         mainPass = null;
      }
      if (passRenderers != null) {
         if (!contextLost) passRenderers.update();
         passRenderers = null;
      }
      if (!contextLost) {
         GLES20.glFinish();
      }
   }

   /**
    * Maps a size code to a sample count: 0 gives 256, 1 gives 512, 2 gives 1024 and 3 gives 2048;
    * any other code throws IllegalArgumentException.
    */
   private static int sampleCountFor(int size) {
       switch(size){
           case 0:return 256;
           case 1:return 512;
           case 2:return 1024;
           case  3:return 2048;
       }
       throw new IllegalArgumentException();
   }
   public static byte[] createMinBuffer() {
        byte[] buffer = new byte[1024];
        Arrays.fill(buffer, (byte) -128);
      return buffer;
   }

    public static byte[] createZeroBuffer() {
       byte[] buffer = new byte[1024];
       Arrays.fill(buffer, (byte) 0);
      return buffer;
   }

   @Override
   public final float getTime() {
      return timer.getFps();
   }

   /**
    * Builds the shader program for slot p. It must run after onSurfaceCreated has made
    * passRenderers, normally from onCreate, and it throws IllegalStateException if the slot is
    * already filled or p is not a known pass. A new surface gets a new array, so passes can be
    * created again there.
    */
   protected final void createPass(int p) {
      ShaderProgramArray pr = passRenderers;
      if (pr.programs[p] != null){
          throw new IllegalStateException();
      }
      ShaderProgram n = null;
      switch (p) {
         case PASS_COLOR:
            n = new ColorProgram().build();break;
         case PASS_TEXTURE:
            n =new TextureProgram().build();break;
         case PASS_TEXTURE_COLOR:
            n =new TextureColorProgram().build();break;
         case PASS_HUD:
           n = new VertexColorProgram().build();break;
          default:
            throw new IllegalStateException();
      }

      ShaderProgram old = pr.programs[p];
      if (n != old) {
         if (old != null) old.update();
         pr.programs[p] = n;
      }
   }

   protected void onInitContext(Context context) {

   }

   protected void onUpdate(FrameData data) {

   }

   /**
    * The screen is cleared even after release, and then drawing stops. Fields are copied into
    * frameData inside the lock, so onUpdate and onRender read one consistent set without holding
    * it. Any Exception from the warm-up, onUpdate or onRender is logged and ends the frame.
    * warmupFrames counts down only after a frame finishes, so a failing first frame is warmed up
    * again.
    */
   @Override
   public final void onDrawFrame(GL10 gl) {
      clearScreen(gl);
      if (released) return;
      boolean tr;
      synchronized (this.state) {
         tr = this.state.resetTimer;
         FrameData data = this.frameData;
         RenderState state  = this.state;
         data.width = state.width;
         data.height = state.height;
         data.waveform = state.fftEnabled ? state.fftData : null;
         data.fft = state.waveformEnabled ? state.waveformData : null;
         data.sampleRate = state.sampleRate;
         data.flipped = state.flipped;
      }

      // While resetTimer stays set, a tick is recorded on every frame.
      if (tr) {
         //フレームレートの測り直し
         synchronized (this.state) {
            timer.recordTick();
         }
      }

      try {
         frameCount++;
         // During warm-up every mainPass framebuffer is bound, cleared and unbound before the
         // subclass draws, so earlier contents are not shown.
         boolean warmingUp = (warmupFrames > 0);
         //Warming up...
         if (warmingUp) {
            //Clear all the framebuffers
            for (int i = 0, n = mainPass.getCount(); i < n; i++) {
               mainPass.get(i).bind().clear().unbind();
            }
         }

         onUpdate(frameData);
         onRender();
         if (warmingUp) warmupFrames--;

      } catch (Exception e) {
         Log.e(TAG, "onUpdate or onDraw", e);
      }
   }

   /**
    * Stores the new size, treating width greater than height as flipped, e.g. 1920 by 1080 is
    * flipped. It then resizes existing framebuffers and restarts timing and warm-up.
    */
   @Override
   public final void onSurfaceChanged(GL10 gl, int width, int height) {
      synchronized (state) {
         state.width = width;
         state.height = height;
         state.flipped = width > height;
      }
      timer.reset();
      if (mainPass != null) {
         mainPass.resize(width, height);
      }
      warmupFrames = 1;
   }

   /**
    * Replaces the three holders without calling update on the old ones, then lets onCreate fill
    * them. Blending and culling start disabled, but the alpha blend function and back-face
    * settings are preset for when a pass enables them.
    */
   @Override
   public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
      mainPass = new FramebufferPool();
      offscreenPass = new TextureList();
      passRenderers = new ShaderProgramArray();
      onCreate();
      if (FramebufferStatus.check() != GLES20.GL_FRAMEBUFFER_COMPLETE) {
         Log.w(TAG,"Frame buffer is incomplete");
      }

      GLES20.glDisable(GLES20.GL_DITHER);
      GLES20.glDisable(GLES20.GL_DEPTH_TEST);
      GLES20.glDisable(GLES20.GL_BLEND);
      GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
      GLES20.glDepthMask(false);
      GLES20.glDisable(GLES20.GL_CULL_FACE);
      GLES20.glCullFace(GLES20.GL_BACK);
      GLES20.glFrontFace(GLES20.GL_CCW);
      timer.reset();
      warmupFrames = 1;
      frameCount = 0;
   }

   /**
    * Sets the flag and restarts the timer under the state lock, the same lock onDrawFrame holds
    * when recording ticks.
    */
   @Override
   public final void setResetTimer(boolean resetTimer) {
      synchronized (state) {
         state.resetTimer = resetTimer;
         timer.reset();
      }
   }

   /**
    * Ignored unless the waveform channel is enabled. It stores the array reference itself, and it
    * shares sampleRate with setFft, so the latest call of either wins.
    */
   @Override
   public final void setWaveform(byte[] data, int samplerate) {
      synchronized (state) {
         if (state.waveformEnabled) {
            state.waveformData = data;
            state.sampleRate = samplerate;
         }
      }
   }

   protected void onCreate() {

   }

    /**
     * Same as setWaveform for the FFT channel: the data is dropped while FFT is disabled.
     */
    @Override
    public final void setFft(byte[] data, int samplerate) {
        synchronized (state) {
            if (state.fftEnabled) {
                state.fftData = data;
                state.sampleRate = samplerate;
            }
        }
    }

    protected void onRender() {
   }

   protected void clearScreen(GL10 gl) {
      GLES20.glClearColor(0, 0, 0, 1);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
   }
   /**
    * Marks the renderer released and drops its GL holders without making GL calls; later update()
    * calls then do nothing.
    */
   @Override
   public final void release() {
      releaseResources(true);
      released = true;
   }

   @Override
    public final boolean isWaveformEnabled() {
      return state.waveformEnabled;
   }
   @Override
    public final boolean isFftEnabled() {
       return state.fftEnabled;
    }

   @Override
   public final RendererType getRendererType() {
      return rendererType;
   }

   /**
    * Sample counts come from options.textureWidth and textureHeight, each of which must be 0 to 3
    * for sampleCountFor.
    */
   protected final int getWaveSampleCount() {
       return sampleCountFor(options.textureWidth);
   }

   protected final int getFftSampleCount() {
       return sampleCountFor(options.textureHeight);
   }

   /**
    * Performs teardown. The first call marks the renderer released, frees each GL holder through
    * its update() and waits on glFinish. Later calls, and calls made after release(), do nothing.
    */
   @Override
   public final void update() {
      if (!released) {
         released = true;
         disposing = true;
         releaseResources(false);
         if (disposing !=true) {
            throw new UnsupportedOperationException("VisualizerRendererBase.onDispose() is not called!");
         }
      }
   }

   /**
    * True when options.textureWidth is 0 or negative.
    */
   protected final boolean isWaveDisabled() {
      return options.textureWidth <= 0;
   }
   /**
    * These accessors cast the slot that createPass filled. They return null for a pass that was
    * not created and throw NullPointerException while passRenderers is null.
    */
   protected final ColorProgram getPass0Renderer() {
      return (ColorProgram) passRenderers.programs[PASS_COLOR];
   }

   protected final TextureProgram getPass1Renderer() {
      return (TextureProgram) passRenderers.programs[PASS_TEXTURE];
   }

   protected final TextureColorProgram getPass2Renderer() {
      return (TextureColorProgram) passRenderers.programs[PASS_TEXTURE_COLOR];
   }
   protected final VertexColorProgram getPass3Renderer() {
      return (VertexColorProgram) passRenderers.programs[PASS_HUD];
   }

   /**
    * Turns the waveform channel on; when called from onInitContext, it also makes the constructor
    * seed a zero buffer.
    */
   protected final void enableWaveform() {
      synchronized (state) {
         state.waveformEnabled = true;
      }
   }

}
