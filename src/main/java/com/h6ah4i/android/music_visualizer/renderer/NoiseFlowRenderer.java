/*
 * Draws two sets of 15 ribbon trails whose velocities come from simplex noise scaled by smoothed
 * audio bands and beats, seen by a camera that drifts around the origin. Each frame, attach
 * advances the state in order: gradient colors, camera orientation from accumulated noise angles,
 * the smoothed drives, then every trail's acceleration, velocity and update. onAttach copies the
 * previous buffer, dimmed, into offScreenBuffer, and onDetach draws the ribbons over it in
 * perspective, so older ribbons fade over frames. onResize copies offScreenBuffer into
 * screenBuffer. initRenderer must run before attach, because it creates the trails and the shared
 * vertex data.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;
import android.os.Bundle;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.audiovisualizer.core.HannWindow;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.opengles.BufferUtils;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.color.HsvColor;
import com.h6ah4i.color.RGBColor;
import com.h6ah4i.graphics.color.interpolation.ColorInterpolator;
import com.h6ah4i.math.singlef.generator.SimplexNoise1234;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Quaternion;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

public class NoiseFlowRenderer extends NamedRenderer {
    private static final String TAG = NoiseFlowRenderer.class.getSimpleName();

    /**
     * Bundle keys read only in the constructor; the four color keys hold ARGB ints.
     */
    public static final String KEY_USE_CUSTOM_COLOR = "use_custom_color";
    public static final String KEY_COLOR_TRANSITION_SPEED = "color_transition_speed";
    public static final String KEY_COLOR_INTERPOLATION_HSV = "color_interpolation_hsv";
    public static final String KEY_COLOR1 = "color1";
    public static final String KEY_COLOR2 = "color2";
    public static final String KEY_COLOR3 = "color3";
    public static final String KEY_COLOR4 = "color4";
    public static final String KEY_COLOR_HUE_MODE = "color_hue_mode";


    /**
     * Smoothed audio drives, updated in attach as exponential averages. smoothedY scales the
     * primary trails' speed and smoothedX the secondary trails' speed.
     */
    private float smoothedX;

    private float smoothedY;
    /**
     * Rebuilt from identity each frame out of noiseOffset's three angles, then used to orient the
     * camera position and up vector.
     */
    private Quaternion rotation = new Quaternion();
    /**
     * The camera sits 1000 units from the origin along the rotated Z axis; this initial value is
     * overwritten in the first attach.
     */
    private Vector3f cameraPosition = new Vector3f(500.0f);
    private Vector3f targetOffset = new Vector3f(0.0f);
    private Vector3f upVector = Vector3f.newUnitY();
    private Vector3f lookVector = new Vector3f();
    /**
     * Accumulated rotation angles. Each attach adds a small noise step, so the camera drifts
     * continuously.
     */
    private Vector3f noiseOffset = new Vector3f(0.0f);
    /**
     * Slow average of the weighted band-0 level, starting at 0.5; it sets the size of the camera's
     * noise step.
     */
    private float smoothedEnergy = 0.5f;
    private Vector3f noiseVector = new Vector3f();
    private Matrix4f viewTransform = new Matrix4f();
    private Matrix4f frustumMatrix = new Matrix4f();

    private RibbonTrail[] primaryTrails;
    private RibbonTrail[] secondaryTrails;
    /**
     * A single vertex array and buffer shared by all 30 trails, created in initRenderer and
     * released on dispose.
     */
    private RibbonVertexData vertexData;

    private boolean useCustomColor = false;
    /**
     * Multiplies the frame count in the Hann input, so a larger value cycles the gradients faster.
     * The bundle can override it only when custom colors are on.
     */
    private int transitionSpeed = 5;
    private ColorInterpolator primaryGradient;
    private ColorInterpolator secondaryGradient;
    /**
     * Reused output for ColorInterpolator.getColor, so reading a gradient allocates nothing.
     */
    private RGBColor colorSample = new RGBColor();

    private int hueMode = 0;

    public NoiseFlowRenderer(BundleWrapper bundle) {
        super(bundle, VisualizerType.NoiseFlow, 11);

        Bundle bundleRaw = bundle.bundle;
        // With no bundle, useCustomColor stays false, so the custom branch below reads bundleRaw
        // only when it is non-null.
        if (bundleRaw != null) {
            useCustomColor = bundleRaw.getBoolean(KEY_USE_CUSTOM_COLOR, false);
        }

        if (useCustomColor) {
            HsvColor color1 = new HsvColor();
            HsvColor color2 = new HsvColor();
            HsvColor color3 = new HsvColor();
            HsvColor color4 = new HsvColor();

            // Each custom color's HSV value is cut to a fifth (for example, 1.0 becomes 0.2),
            // which keeps the ribbons dim.
            color1.setFromArgb(bundleRaw.getInt(KEY_COLOR1)).value *= 0.2f;

            color2.setFromArgb(bundleRaw.getInt(KEY_COLOR2)).value *= 0.2f;

            color3.setFromArgb(bundleRaw.getInt(KEY_COLOR3)).value *= 0.2f;

            color4.setFromArgb(bundleRaw.getInt(KEY_COLOR4)).value *= 0.2f;

            int colorSpace = 0;
            if (bundleRaw.getBoolean(KEY_COLOR_INTERPOLATION_HSV)) {
                // interpolate in HSV space
                colorSpace = 2;
            }

            primaryGradient = new ColorInterpolator(colorSpace, color1, color2);
            secondaryGradient = new ColorInterpolator(colorSpace, color3, color4);

            transitionSpeed = bundleRaw.getInt(KEY_COLOR_TRANSITION_SPEED, transitionSpeed);
            hueMode = bundleRaw.getInt(KEY_COLOR_HUE_MODE, hueMode);
        } else {
            // Both gradient ends are the same color, so the default gradients are constant and
            // need no position updates; attach skips those updates when useCustomColor is false.
            primaryGradient = new ColorInterpolator(0,
                                                new RGBColor(50.f / 1000.f, 200.f / 1000.f, 450.f / 1000.f).toArgb(),
                                                new RGBColor(50.f / 1000.f, 200.f / 1000.f, 450.f / 1000.f).toArgb());

            secondaryGradient = new ColorInterpolator(0,
                                                  new RGBColor(550.f / 1000.f, 50.f / 1000.f, 200.f / 1000.f).toArgb(),
                                                  new RGBColor(550.f / 1000.f, 50.f / 1000.f, 200.f / 1000.f).toArgb());
        }
        // Hue mode is applied in both branches; it stays 0 unless the bundle sets it.
        primaryGradient.setHueMode(hueMode);
        secondaryGradient.setHueMode(hueMode);
    }

    @Override
    public final void initRenderer(SharedRenderer sharedRenderer) {
        super.initRenderer(sharedRenderer);

        // The trails and vertex data exist only after this runs, so attach and drawRibbons depend
        // on it.
        primaryTrails = new RibbonTrail[15];
        secondaryTrails= new RibbonTrail[15];
        for (int i = 0; i < primaryTrails.length; i++) {
            primaryTrails[i] = new RibbonTrail();
        }

        for (int i = 0; i < secondaryTrails.length; i++) {
            secondaryTrails[i] = new RibbonTrail();
        }

        vertexData = new RibbonVertexData();
        vertexData.vertices = new float[186];
        vertexData.buffer = BufferUtils.toFloatBuffer(vertexData.vertices);
    }

    @Override
    public final void onDisposeInternal(boolean disposing) {
        super.onDisposeInternal(disposing);

        // The trails are only dropped, while the vertex data is released before being cleared.
        primaryTrails = null;
        secondaryTrails = null;

        if (vertexData != null) {
            vertexData.release();
            vertexData = null;
        }
    }

    @Override
    public final void attach(VisualizerFrameState frameState) {
        // The elapsed frame count serves as the time input, e.g. 1024 * 0.001 * 5 gives hann(5.12).
        final int frameCount = frameState.elapsedFrameCount;
        if (useCustomColor) {
            // Both gradients get the same position, so they move in step.
            primaryGradient.setPosition(HannWindow.hann(frameCount * 0.001f * transitionSpeed));
            secondaryGradient.setPosition(HannWindow.hann(frameCount * 0.001f * transitionSpeed));
        }

        boolean[] beatDetected = frameState.beatDetector.getBeats();
        float[] bands = frameState.bandSmoother.getSmoothedBands();

        // weighted band levels
        float x = 0.60f * bands[0];
        // z feeds both drives below, while x and y each feed only one.
        float y = bands[1] * 0.70f;
        float z = bands[2] * 0.80f;

        // This uses noiseOffset before this frame's step is added, so the camera lags the noise by
        // one frame.
        rotation = rotation.set(Quaternion.IDENTITY)
                .rotateX(noiseOffset.x)
                .rotateY(noiseOffset.y)
                .rotateZ(noiseOffset.z);
        upVector = upVector.set(Vector3f.UNIT_Y).transform(rotation);
        cameraPosition = cameraPosition.set(Vector3f.UNIT_Z)
                .transform(rotation)
                .multiply(1000.f);
        // Unit vector from targetOffset toward the camera, passed to each trail's render.
        lookVector = lookVector.set(cameraPosition)
                .subtract(targetOffset)
                .normalize();

        // Exponential average of 95% old value plus 5% of a quarter of x. From 0.5 with band 0 at
        // 1.0 (x = 0.6): 0.475 + 0.0075 = 0.4825. It is computed before the beat boost, so beats
        // never reach it.
        smoothedEnergy = smoothedEnergy * 0.95f + 0.25f * x * 0.05f;

        // The energy is clamped to 0.02..0.4, so each step scales the noise vector by 0.002 to
        // 0.04; the noise time advances 1/800 per frame.
        noiseOffset.add(sampleNoise(noiseVector, frameCount / 800f).multiply(0.1f * FloatTolerance.clamp(smoothedEnergy, 0.02f, 0.4f)));

        // A beat at index 0 multiplies x and y by 15 and takes precedence; otherwise a beat at
        // index 1 multiplies them by 1.5.
        if (beatDetected[0]) {
            x *= 15.f;
            y *= 15.f;
        } else if (beatDetected[1]) {
            x *= 1.5f;
            y *= 1.5f;
        }

        boolean isPlaying = frameState.enabled;
        // While enabled, trails move 35% faster and feel a 35% stronger pull toward the origin.
        float speedRatio = isPlaying ? 1.35f : 1f;

        // Acceleration is position times this negative factor, which pulls each trail back toward
        // the origin in proportion to its distance.
        final float friction = -0.01f * speedRatio;

        // Smoothing with weight 0.2 on new input gives a steady state of 0.45 * speedRatio * (x +
        // z). For example, x + z = 1 at ratio 1 settles at 0.45, which gives c = 10 + 150 * 0.45 =
        // 77.5 for the trails that use it.
        smoothedX = (x + z) * 0.45f * 0.2f * speedRatio + smoothedX * 0.8f;
        smoothedY = (y + z) * 0.45f * 0.2f * speedRatio + smoothedY * 0.8f;

        // For example, frame 1024 gives 17.07.
        float loc = frameCount * (1f / 60f);

        // the index keeps counting across both trail sets
        int index = 0;

        if (primaryTrails.length > 0) {
            // Trails 0 to 14 sample noise 666.67 apart (10000 / 15), all shifted by the same loc.
            final float angle = 10000.f / ((float) primaryTrails.length);
            final float c = 10.f + 150f * smoothedY;
            for (RibbonTrail trail : primaryTrails) {
                trail.acceleration.set(trail.position).multiply(friction);
                // Velocity is replaced each frame rather than accumulated: a noise sample times c,
                // which starts at 10 and rises as the smoothed drive grows.
                trail.velocity = sampleNoise(trail.velocity, (float) index * angle + loc).multiply(c);
                trail.update();
                index++;
            }
        }

        if (secondaryTrails.length > 0) {
            // The index continues from 15, so secondary trail k samples at k * 249.13 + loc (3737
            // / 15); the first secondary trail samples at 3737 + loc.
            final float angle = 3737.f / ((float) secondaryTrails.length);
            final float c = 10.f + 150f * smoothedX;
            for (RibbonTrail trail : secondaryTrails) {
                trail.acceleration.set(trail.position).multiply(friction);
                trail.velocity = sampleNoise(trail.velocity, (float) index * angle + loc).multiply(c);
                trail.update();
                index++;
            }
        }
    }

    /**
     * Fills output with three 1D simplex samples at offsets 0, 58 and 135 so the axes vary
     * separately, and returns output for chaining without allocation.
     */
    private static final Vector3f sampleNoise(Vector3f output, float angle) {
        output.x = SimplexNoise1234.noise(angle);
        output.y = SimplexNoise1234.noise(58f + angle);
        output.z = SimplexNoise1234.noise(135f + angle);
        return output;
    }

    @Override
    public final void onBegin() {
        super.onBegin();
    }

    @Override
    public final void onAttach(VisualizerFrameState frameState) {
        RenderContext surface = frameState.surface;
        FrameBuffer target = frameState.offScreenBuffer;
        FrameBuffer source = frameState.previousBuffer;

        // Copies previousBuffer into offScreenBuffer, tinted gray, before the ribbons are drawn on top in
        // onDetach.
        drawBackdrop(frameState, surface, target, source);
    }

    @Override
    public final void onDetach(VisualizerFrameState frameState) {
        RenderContext surface = frameState.surface;
        FrameBuffer offScreen = frameState.offScreenBuffer;

        drawRibbons(surface, offScreen, frameState.scaleY);
    }


    @Override
    public final void onResize(VisualizerFrameState frameState) {
        RenderContext surface = frameState.surface;
        FrameBuffer offScreen = frameState.offScreenBuffer;
        FrameBuffer originalFrame = frameState.screenBuffer;

        blitToTarget(frameState, surface, offScreen, originalFrame);
    }

    @Override
    public final void onRender(VisualizerFrameState frameState) {
        drawFrame(frameState);
    }

    /**
     * Draws source's texture as one full quad into target through the texture-color program with
     * the inherited model matrix, tinted gray by brightness. Redrawing the previous frame darker
     * each time makes earlier ribbons fade gradually.
     */
    private void drawBackdrop(VisualizerFrameState frameState, RenderContext surface, FrameBuffer target,
                              FrameBuffer source) {
        target.bind()
                .getViewport()
                .apply();

        surface
                .activateTextureUnit(0)
                .bind();

        TextureColorProgram program = getTextureColorProgram();

        // For example, frame 1080 gives 0.72 and frame 1079 gives 0.85.
        float brightness = (frameState.rendererFrameCount % 10 == 0) ? 0.72f : 0.85f;

        program.use();
        program.setMatrix(modelMatrix);
        // Every tenth renderer frame dims harder, so the fade advances in uneven steps.
        program.setColor(brightness, brightness, brightness, 1f);

        Texture2D texture = source.getTexture();

        GlHelper.clearGlError();

        texture.bind();
        quad.render(program);
        texture.unbind();

        // finish
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        target.unbind();
    }

    private void drawRibbons(RenderContext surface, FrameBuffer offScreen, float scaleY) {
        ColorProgram program = getColorProgram();

        offScreen.bind()
                .getViewport().apply();

        program.use();

        // Uses the camera and up vector from the last attach; the results are written into the
        // reused viewTransform and frustumMatrix.
        Matrix4f viewMatrix = FloatTolerance.lookAtInto(viewTransform, cameraPosition, targetOffset, upVector);
        Matrix4f projectionMatrix = FloatTolerance.perspectiveInto(frustumMatrix, -1.f, 1.f, -1.f, 1.f, 1.f, 2000.f, scaleY);
        Matrix4f modelMatrix = Matrix4f.identity();
        // Multiplied in place, so frustumMatrix ends up as projection × view × identity model.
        // This local projectionMatrix hides the inherited field of the same name.
        projectionMatrix.multiply(viewMatrix).multiply(modelMatrix);

        program.applyMatrix(projectionMatrix);

        RibbonVertexData vertexData = this.vertexData;

        surface.activateTextureUnit(2).bind();

        // colorSample is shared, so the primary color's components are handed to the program here,
        // before the secondary gradient overwrites the same object below.
        RGBColor primaryColor = primaryGradient.getColor(colorSample);
        program.setColor(primaryColor.red, primaryColor.green, primaryColor.blue, 1.0f);

        // Each set is wrapped in upload and placeholder (which does nothing), paired per set.
        RibbonTrail.upload(vertexData, program);

        RibbonTrail[] primaryTrails = this.primaryTrails;
        for (RibbonTrail trail : primaryTrails) {
            trail.render(vertexData, program, lookVector);
        }

        RibbonTrail.placeholder();

        program.setColorVector(secondaryGradient.getColor(colorSample));

        RibbonTrail.upload(vertexData, program);

        RibbonTrail[] secondaryTrails = this.secondaryTrails;
        for (RibbonTrail trail : secondaryTrails) {
            trail.render(vertexData, program, lookVector);
        }

        RibbonTrail.placeholder();

        // finish
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        offScreen.unbind();
    }

    /**
     * Uses the texture-color program with the inherited projection matrix and the blend-mode
     * texture unit, and binds the target first and unbinds it last.
     */
    private void blitToTarget(VisualizerFrameState frameState, RenderContext surface, FrameBuffer offScreen,
                              FrameBuffer originalFrame) {
        // On resize, the ribbon frame in offScreenBuffer is copied into screenBuffer.
        originalFrame.bind();
        frameState.renderSettings.applyViewport(originalFrame);

        surface
                .activateTextureUnit(getBlendModeIndex())
                .bind();

        TextureColorProgram program = getTextureColorProgram();

        program.use();
        program.setMatrix(projectionMatrix);

        Texture2D texture = offScreen.getTexture();

        GlHelper.clearGlError();

        texture.bind();
        quad.render(program);
        texture.unbind();

        // finish
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        originalFrame.unbind();
    }
}
