/*
 * Draws the incoming audio bytes as a line with a fading trail. Each frame, onUpdate turns the
 * frame's waveform bytes into x, y, z vertices and picks a line color: either a hue that advances
 * every frame or a custom two-color tween. onRender then overlays a translucent full-screen quad
 * on the offscreen framebuffer, draws the line into it, and copies its texture to the screen.
 * onCreate sets up the single offscreen texture and framebuffer and the color and texture passes
 * that onRender relies on.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Bundle;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.h6ah4i.graphics.color.AfterglowColor;
import com.h6ah4i.graphics.color.Color2;
import com.h6ah4i.graphics.color.ColorBuilder;
import com.h6ah4i.android.tween.Tween;
import com.h6ah4i.android.music_visualizer.spectrum.HannWindow;
import com.h6ah4i.android.opengles.BufferUtils;
import com.h6ah4i.android.opengles.Framebuffer;
import com.h6ah4i.android.opengles.FramebufferPool;
import com.h6ah4i.android.opengles.GlRenderState;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.TextureList;
import com.h6ah4i.android.opengles.buffer.QuadBuffer;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.android.opengles.shader.TextureProgram;
import com.h6ah4i.b.a.math.MathUtils;
import com.h6ah4i.vecmath.Vec3f;

public class WaveFormRenderer extends VisualizerRendererBase {
   protected static final String TAG = WaveFormRenderer.class.getSimpleName();

    /**
     * Alpha, in the top byte, of the quad drawn over the trail each frame, indexed by
     * afterglow_effect_duration; index 0 is never drawn, because onRender clears instead.
     */
    private static final int afterglowAlphas[] = {
         0xff << 24,//0
         0x58 << 24,//1
         0x42 << 24,//2
         0x2f << 24,//3
         0x23 << 24,//4
         0x10 << 24,//5
        };


    /**
     * These have no initializers, so the values onInitContext assigns during the super constructor
     * are kept.
     */
    private float[] screenMatrix, glowMatrix, waveMatrix;
    private ColorBuilder fadeVector = new ColorBuilder(0,1,1);
    private Color2 lineColor = new Color2();
    private boolean useCustomColor = false;
    /**
     * Must stay within 0 to 5, the afterglowAlphas indices, or the constructor throws
     * ArrayIndexOutOfBoundsException.
     */
    private int afterglowIndex = 3;
    private QuadBuffer afterglowShape = new QuadBuffer();
    private float lineWidth = 1.0f;
    private AfterglowColor afterglowBlend;
    private Tween colorTransition;
    private float[] waveVertices;
    private int colorSpeed = 5;
    private FloatBuffer waveBuffer;

    public WaveFormRenderer(Context context, RendererOptions options) {
        super(context, options, RendererType.WaveForm);
        Bundle extras = options.extras;
        if(extras != null){
            useCustomColor = extras.getBoolean("use_custom_color");
        }


        // extras is non-null here, since useCustomColor can only become true when read from
        // extras.
        if(useCustomColor){

            // 2: HSV interpolation, 0: RGB interpolation
            int colorMode = extras.getBoolean("color_interpolation_hsv") ? 2 : 0;
            colorTransition = new Tween(colorMode,extras.getInt("color1"),extras.getInt("color2"));
            colorSpeed = extras.getInt("color_transition_speed",colorSpeed);
        }

        if(extras != null){
            afterglowIndex= extras.getInt("afterglow_effect_duration",afterglowIndex);
        }

        afterglowBlend = new AfterglowColor(afterglowAlphas[afterglowIndex]);


    }

    /**
     * Runs from the base constructor, where enabling FFT makes the base seed a 1024-byte buffer of
     * -128. waveMatrix spans -0.5 to 0.5 and flips y, which matches the x range onUpdate writes.
     */
    @Override
    protected final void onInitContext(Context context) {
        super.onInitContext(context);
        synchronized (state) {
            state.fftEnabled = true;
        }

        screenMatrix = MathUtils.orthographic(-1, 1, -1, 1, 1).
        multiply(MathUtils.lookAt(Vec3f.getUnitZ(), Vec3f.getZero(),
                Vec3f.getUnitY())).toArray();


        glowMatrix = MathUtils.orthographic(-1, 1, -1, 1, 1).
                multiply(MathUtils.lookAt(Vec3f.getUnitZ(), Vec3f.getZero(),
                        Vec3f.getUnitY())).scale(1,-1,1).toArray();

        waveMatrix = MathUtils.orthographic(-1f / 2, 1f / 2, -1f / 2, 1f / 2, 1000).
                scale(1,-1,1).multiply(MathUtils.lookAt(Vec3f.getUnitZ(), Vec3f.getZero(),
                    Vec3f.getUnitY())).toArray();


    }
    /**
     * sampleCount covers the whole buffer when flipped and three quarters otherwise, e.g. 768 of
     * 1024 bytes. The vertex array is rebuilt only when that count changes, and waveBuffer is then
     * dropped so onRender reallocates it at the new size.
     */
    @Override
    protected final void onUpdate(FrameData frame) {

        byte[] wf = frame.waveform;
        int t = frameCount;
        if (useCustomColor) {
            // Tween input grows with frameCount times colorSpeed; with the default 5, the argument
            // reaches 1 at frame 200.
            colorTransition.update(HannWindow.hann(0.001f * t * colorSpeed));
            colorTransition.applyTo(lineColor);
        }else{

            fadeVector.setHue(fadeVector.getHue() + 0.08f);
        }
        int sampleCount = frame.flipped ? wf.length : (int) (0.75f * wf.length);

        if ((waveVertices == null) || (waveVertices.length != (sampleCount * 3))) {
            waveVertices = new float[sampleCount * 3];
            waveBuffer = null;
        }

        for (int i = 0; i < sampleCount; i++) {
            // Adding 128 and casting back to byte flips the sign bit: -128 gives 0, 0 gives -0.5
            // and -1 gives about 0.496.
            float v = (1f / 256f) * (byte) (wf[i] + 128);
            // x runs evenly from -0.5 at the first sample to 0.5 at the last.
            waveVertices[i * 3 + 0] = -0.5f + ((1f * i) / (sampleCount - 1));
            waveVertices[i * 3 + 1] = v;
            waveVertices[i * 3 + 2] = 0f;
        }
        // Width comes from textureWidth and is rounded down: 3 gives 2 and 1 gives 1. When flipped
        // it is scaled by 0.75, and the result is kept at 1 or more.
        lineWidth = (int) (0.5f * (options.textureWidth + 1) + 0.5f);
        if (frame.flipped){
            lineWidth *= 0.75f;
        }
        lineWidth= MathUtils.max(1, lineWidth);
    }

    /**
     * Order matters: the trail quad and the new line both go into f0, and only then is f0's
     * texture drawn to the screen framebuffer. f0 is cleared only when afterglowIndex is 0, so
     * earlier lines otherwise stay under the overlay.
     */
    @Override
    protected final void onRender() {

        FramebufferPool pool = mainPass;
        GlRenderState gl = glContext;
        Framebuffer f0 = pool.get(0);
        Framebuffer f1 = pool.getScreenFramebuffer();
        f0.bind().applyViewport();
        if (afterglowIndex == 0) {
            f0.clear();
        } else {
            // With preferSpeed, every ((afterglowIndex / 2) + 1)th frame uses the fixed 0x20 alpha
            // instead of the table value; index 3 gives every second frame.
            if(preferSpeed) {
                if (frameCount % ((afterglowIndex / 2) + 1) != 0) {
                    afterglowBlend.set(afterglowAlphas[afterglowIndex]);
                } else {
                    afterglowBlend.set(0x20 << 24);
                }
            }

            // Blend mode 1 draws afterglowBlend across the whole buffer through glowMatrix, over
            // what earlier frames left.
            gl.setBlendMode(1).apply();
            ColorProgram r = getPass0Renderer();
            r.use();
            r.setMatrixValues(glowMatrix);
            AfterglowColor blend = afterglowBlend;
            r.setColor(blend.red, blend.green, blend.blue, blend.alpha);
            afterglowShape.drawWith(r);
            GLES20.glFlush();
            ShaderProgram.useNoProgram();
            f0.unbind();
        }
        if (waveVertices != null) {
            // Allocated once per vertex-array size, then cleared, filled and flipped each frame so
            // limit() equals the float count.
            if (waveBuffer == null) {
                waveBuffer = BufferUtils.allocateFloatBuffer(waveVertices.length);
            }
             waveBuffer.clear();
            waveBuffer.put(waveVertices);
            waveBuffer.flip();
            f0.bind().applyViewport();
            ColorProgram renderer = getPass0Renderer();
            renderer.use();
            gl.setBlendMode(0).apply();
            GLES20.glLineWidth(lineWidth);
            Color2 waveColor;
            if (useCustomColor) {
                waveColor = lineColor;
            } else {

                waveColor = fadeVector.toColor(lineColor);
                // Alpha becomes 0.1 divided by the current alpha plus 0.4; an alpha of 1 gives
                // 0.5.
                waveColor.setAlpha((1f / waveColor.getAlpha()) * 0.1f + 0.4f);
            }
            renderer.setMatrixValues(waveMatrix);
            renderer.setColorVector(waveColor);
            renderer.setPositionPointer(3,waveBuffer);
            Texture2D texture = f0.getTexture();
            texture.selectTextureUnit0().bind();
            // Vertex count is the float count over 3, e.g. 768 samples give 2304 floats and 768
            // vertices.
            renderer.draw(3,waveBuffer.limit() / 3);
            texture.unbind();
            GLES20.glFlush();
            ShaderProgram.useNoProgram();
            f0.unbind();
        }
        // Final pass: f0's texture is drawn with screenMatrix through afterglowShape onto the
        // screen framebuffer.
        f1.bind().applyViewport();
        TextureProgram renderer = getPass1Renderer();
        renderer.use();
        gl.setBlendMode(0).apply();
        renderer.setMatrixValues(screenMatrix);
        Texture2D texture = f0.getTexture();
        texture.selectTextureUnit0().bind();
        afterglowShape.drawWith(renderer);
        texture.unbind();
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        f1.unbind();
    }

    @Override
    protected final void clearScreen(GL10 gl) {
        super.clearScreen(gl);
    }

    /**
     * Runs from onSurfaceCreated. The texture is getWaveSampleCount by getFftSampleCount, e.g.
     * textureWidth 2 and textureHeight 0 give 1024 by 256. The framebuffer wrapping it becomes
     * pool index 0, the f0 that onRender uses.
     */
    @Override
    protected final void onCreate() {
        super.onCreate();
       int w = getWaveSampleCount();
       int h  = getFftSampleCount();
       FramebufferPool pool = mainPass;
       TextureList textures = offscreenPass;
       createPass(PASS_COLOR);
       createPass(PASS_TEXTURE);
       textures.addTexture(new Texture2D().allocate(w, h, getColorFormat()));
       pool.add(new Framebuffer().attachTexture(textures.getTexture(0)));
    }




}
