/*
 * Renders a beat-driven laser show into the off-screen buffer: a spinning fan of 32 lines, bursts
 * of beams on loud beats, and a two-sided sweep lasting 22 frames. The background is either the
 * previous frame tinted by 0.55 or a one-frame white flash. attach does the per-frame logic: it
 * picks and holds a camera mode, places the camera and its up vector, and decays three beat
 * levels. It then uses the sum of those levels to start sweeps, spawn beams and trigger flashes.
 * onAttach draws the background and onDetach the lines from that state, sharing one Lines batch,
 * one vertex array and one ShapeTransform. Colors and the flash switch come from the optional
 * Bundle given to the constructor.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;
import android.os.Bundle;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.audiovisualizer.core.SphericalMath;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.opengles.shapes.Lines;
import com.h6ah4i.color.HsvColor;
import com.h6ah4i.color.RGBColor;
import com.h6ah4i.math.singlef.generator.RandomSource;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Quaternion;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

import java.util.ArrayDeque;

public class LaserEffect extends NamedRenderer {
    private static final float MAX_DISTANCE = 5000.0f;

    public static final String KEY_USE_CUSTOM_COLOR = "use_custom_color";
    public static final String KEY_COLOR1 = "color1";
    public static final String KEY_COLOR2 = "color2";
    public static final String KEY_COLOR3 = "color3";
    public static final String KEY_STROBE_LIGHT_EFFECT_ENABLE = "strobe_light_effect_enable";

    final float[] matrix = new float[16];
    /**
     * One vertex batch reused for all three line groups; it is created in initRenderer with room
     * for 64 vertices and set back to null on disposal.
     */
    private com.h6ah4i.android.opengles.shapes.Lines lineBatch;
    private com.h6ah4i.math.singlef.geometry.Matrix4f perspective = new com.h6ah4i.math.singlef.geometry.Matrix4f();

    /**
     * rotation holds Euler angles in radians (x, y, z) chosen per camera mode in attach; position
     * is the camera location, rebuilt on every attach call.
     */
    private com.h6ah4i.math.singlef.geometry.Vector3f rotation = new com.h6ah4i.math.singlef.geometry.Vector3f(0 ),
                                    position = new com.h6ah4i.math.singlef.geometry.Vector3f(5 * 100);
    /**
     * Point the camera looks at; attach sets it on the Y axis at 300, 500 or between 100 and 700
     * depending on the mode.
     */
    private com.h6ah4i.math.singlef.geometry.Vector3f offset = new com.h6ah4i.math.singlef.geometry.Vector3f(0 );
    /**
     * Distance from offset to the camera: 500 in modes 0 to 2 and 1000 in mode 3.
     */
    private float scale = 5 * 100;
    /**
     * Up vector handed to lookAt; attach overwrites it each call, so the initial unit Y matters
     * only before the first attach.
     */
    private com.h6ah4i.math.singlef.geometry.Vector3f worldPosition = Vector3f.newUnitY();
    /**
     * Copy of the normalized view direction, kept for the second cross product in attach.
     */
    private com.h6ah4i.math.singlef.geometry.Vector3f previousWorld = new Vector3f();
    private com.h6ah4i.math.singlef.geometry.Matrix4f viewMatrix = new com.h6ah4i.math.singlef.geometry.Matrix4f();
    private com.h6ah4i.math.singlef.geometry.Quaternion orientation = new com.h6ah4i.math.singlef.geometry.Quaternion();

    /**
     * Drive the two-sided sweep: attach sets strobeActive on a strong combined beat, each draw
     * advances strobeStep, and the sweep ends when strobeStep reaches 22, so it is drawn for 22
     * frames.
     */
    private boolean strobeActive = false;
    private int strobeStep = 0;
    /**
     * Number of lines in the rotating fan; twice this is the vertex capacity of lineBatch.
     */
    private static final int WAVE_POINT_COUNT = 32;
    /**
     * Holds the LaserBeam objects; the draw walks readyItems and attach fills it through acquire
     * and release.
     */
    private LaserBeamPool beamPool = new LaserBeamPool();

    // Strobe light effect
    private static final int FLASH_HOLD_FRAMES = 15;
    /**
     * True for a single attach call after a band-0 beat found the cooldown at zero; onAttach then
     * paints white instead of fading.
     */
    private boolean flashActive = false;
    /**
     * Calls left before another flash may start; it begins at 0, so the first band-0 beat can
     * flash.
     */
    private int flashCooldown;

    /**
     * Interleaved line data with 8 floats per line: start x, y, z in slots 0 to 2 and end x, y, z
     * in slots 4 to 6, with slots 3 and 7 never written. 256 floats hold 32 lines, so no batch may
     * exceed 32 lines (64 vertices).
     */
    private float[] vertexBuffer = new float[256];

    /**
     * Turns the white flash on or off; defaults to true when the bundle has no
     * KEY_STROBE_LIGHT_EFFECT_ENABLE entry.
     */
    private boolean strobeEnabled = true;

    /**
     * Number of calls a chosen camera mode is held before attach may pick another.
     */
    private static final int STROBE_HOLD_FRAMES = 40;
    /**
     * Camera mode 0 to 3 picked in attach; modes 1 and 2 set identical camera values.
     */
    int lightMode = 0;
    private int frameCount;
    /**
     * Counts down from STROBE_HOLD_FRAMES; a new camera mode can be picked only when it is 0.
     */
    private int strobeTimer = 0;
    /**
     * Per-band level set to 1.0 on a beat and multiplied by 0.9 on each call without one; the
     * detector's beat array must have at most three entries to fit.
     */
    private float[] beatLevels = new float[3];
    /**
     * Scratch transform shared by beam spawning in attach and by every line batch in the draw
     * methods; each user sets position, offsetVector and rotation again before reading result.
     */
    private ShapeTransform pointTransform = new ShapeTransform(this);

    /**
     * Seeded from the clock, so camera picks, sweep starts and beam azimuths differ between runs.
     */
    private final RandomSource noiseGenerator = new RandomSource(System.currentTimeMillis());

    /**
     * Line colors, each at 30% of its HSV value: primary for the fan, secondary for beams and
     * strobeMaterial for the sweep.
     */
    private RGBColor primaryMaterial,
                                secondaryMaterial,
                                strobeMaterial;

    protected static final String TAG = LaserEffect.class.getSimpleName();

    public LaserEffect(BundleWrapper context) {
        super(context, VisualizerType.Laser, 11);

        Bundle conf;
        // Falls back to an empty Bundle when the wrapper or its bundle is null, so every lookup
        // below returns its default.
        if (context != null && context.bundle != null) {
            conf = context.bundle;
        } else {
            conf = new Bundle();
        }

        // Each line color is darkened to 30% of its HSV value
        HsvColor color = new HsvColor();
        // Both branches use the same three ARGB values, here as lookup defaults, so a custom
        // bundle that lacks a color key gets the built-in color for that slot.
        if (conf.getBoolean(KEY_USE_CUSTOM_COLOR, false)) {
            // custom color
            color.setFromArgb(conf.getInt(KEY_COLOR1, 0xFF10FF10));
            color.value *= 0.3f;
            primaryMaterial = color.toRgb();

            // custom color
            color.setFromArgb(conf.getInt(KEY_COLOR2, 0xFFFF10AA));
            color.value *= 0.3f;
            secondaryMaterial = color.toRgb();

            // custom color
            color.setFromArgb(conf.getInt(KEY_COLOR3, 0xFF1080FF));
            color.value *= 0.3f;
            strobeMaterial = color.toRgb();
        } else {
            color.setFromArgb(0xFF10FF10);
            color.value *= 0.3f;
            primaryMaterial = color.toRgb();

            color.setFromArgb(0xFFFF10AA);
            color.value *= 0.3f;
            secondaryMaterial = color.toRgb();

            color.setFromArgb(0xFF1080FF);
            color.value *= 0.3f;
            strobeMaterial = color.toRgb();
        }

        // Passing the field as the default keeps its initial true when the key is absent.
        strobeEnabled = conf.getBoolean(KEY_STROBE_LIGHT_EFFECT_ENABLE, strobeEnabled);
    }

    /**
     * Draws the same three batches as onDetach, but into the buffer and with the frustum bias
     * passed in: the fan, then the beams, then the sweep. Each batch is written into vertexBuffer
     * and rendered through the shared Lines batch.
     */
    private void drawLasers(VisualizerFrameState frameState, RenderContext surface, FrameBuffer buffer, float fovBias) {
        // Ceiling division ties line width to target width: a width of 1080 gives (1080 + 255) /
        // 256 = 5, so fan and sweep lines are 10 wide and beams 20.
        int pointBufferSize = (buffer.getWidth() + 255) / 256;
        buffer.bind().checkGlError();

        ColorProgram preset = getColorProgram();
        Lines lines = lineBatch;

        preset.use();
        // The camera state from attach feeds lookAt, with position as the eye, offset as the
        // target and worldPosition as the up vector. The frustum matrix (near 1, far 10000) is
        // then multiplied by that view matrix to form the MVP.
        Matrix4f mvp = FloatTolerance.lookAt(viewMatrix, position, offset, worldPosition);
        mvp = FloatTolerance.frustum(perspective, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f, 10000.0f, fovBias).multiply(mvp);

        surface.selectProgram(2).apply();

        // 1st batch: rotating line fan
        preset.applyMatrix(mvp);
        preset.setColorVector(primaryMaterial);

        lines.drawMode = GLES20.GL_LINES;
        lines.setLineWidth(pointBufferSize * 2);

        // Runs the animation 1.5 times faster when frameState.enabled is set: frameCount 200 gives
        // frameTick 300.
        int frameTick = (int) ((frameState.enabled ? 1.5f : 1.0f) * frameCount);

        ShapeTransform transform = pointTransform;
        // Polar angle shared by every fan line; it swings between about -0.607 and 1.393 radians
        // as the sine moves between -1 and 1.
        float angle = (float) Math.sin(frameTick * 0.005f) + 0.3926991f;

        transform.position.set(0.0f, 0.0f, 0.0f);
        transform.offsetVector.set(Vector3f.UNIT_X);
        // All fan lines start at the origin, and their ends are velocity turned by a fixed
        // 0.5235988 radians using the X unit vector, which tilts the whole fan.
        transform.rotation.set(Quaternion.IDENTITY).rotate(transform.offsetVector, 0.5235988f);

        float[] buf = vertexBuffer;

        for (int i = 0; i < WAVE_POINT_COUNT; i++) {
            // 32 steps of 0.19634955 radians add up to 6.2831856, a full circle; the sine term
            // then spins the whole fan by up to one turn in either direction.
            float angle2 = 0.19634955f * i + 6.2831855f * (float) Math.sin(frameTick * 0.003f);
            SphericalMath.setPolarPosition(transform.velocity, angle, angle2);
            transform.update();

            int bufferIndex = i * 8;
            Vector3f start = transform.position;
            Vector3f end = transform.result;

            buf[bufferIndex + 0] = start.x;
            buf[bufferIndex + 1] = start.y;
            buf[bufferIndex + 2] = start.z;
            buf[bufferIndex + 4] = end.x;
            buf[bufferIndex + 5] = end.y;
            buf[bufferIndex + 6] = end.z;
        }

        lines.clear();
        // 64 vertices are 32 lines, the full capacity of the batch.
        lines.putArray(buf, 64);
        lines.render(preset);

        // 2nd batch: beams
        if (beamPool.readyItems.size() > 0) {
            preset.setColorVector(secondaryMaterial);

            lines.drawMode = GLES20.GL_LINES;
            lines.setLineWidth(pointBufferSize * 4);

            ArrayDeque beamList = beamPool.readyItems;
            int beamCount = beamList.size();
            buf = vertexBuffer;

            for (int index = 0; index < beamCount; index++) {
                // Taking each beam from the front and appending it to the back visits each beam
                // once and, after beamCount turns, leaves the queue in its original order.
                LaserBeam beamItem = (LaserBeam) beamList.pollFirst();
                beamList.addLast(beamItem);

                int bufferIndex = index * 8;

                buf[bufferIndex + 0] = beamItem.position.x;
                buf[bufferIndex + 1] = beamItem.position.y;
                buf[bufferIndex + 2] = beamItem.position.z;
                buf[bufferIndex + 4] = beamItem.velocity.x;
                buf[bufferIndex + 5] = beamItem.velocity.y;
                buf[bufferIndex + 6] = beamItem.velocity.z;
            }

            lines.clear();
            // Two vertices per beam, so the queue must hold at most 32 beams to fit vertexBuffer.
            lines.putArray(buf, beamCount * 2);
            lines.render(preset);
        }

        // 3rd batch: strobe sweep from two sides
        if (strobeActive) {
            preset.setColorVector(strobeMaterial);
            lines.drawMode = GLES20.GL_LINES;
            lines.setLineWidth(pointBufferSize * 2);

            ShapeTransform targetTransform = pointTransform;
            buf = vertexBuffer;

            // Right-side emitter at x = 800: its 12 line azimuths start at -2.042035 and rise by
            // 0.09817477, and adding strobeStep slides the group one step further each frame.
            targetTransform.position.set(800.0f, 100.0f, -100.0f);
            targetTransform.offsetVector.set(Vector3f.UNIT_X);
            targetTransform.rotation.set(Quaternion.IDENTITY).rotate(targetTransform.offsetVector, -1.5707964f);

            for (int i = 0; i < 12; i++) {
                // At strobeStep 0 the first line sits at -2.042035 and the twelfth at -2.042035 +
                // 11 × 0.09817477 ≈ -0.962.
                float azimuth = -2.042035f + 0.09817477f * (strobeStep + i);
                SphericalMath.setPolarPosition(targetTransform.velocity, 1.5707964f, azimuth);
                targetTransform.update();

                int bufferIndex = (i + 0) * 8;

                buf[bufferIndex + 0] = targetTransform.position.x;
                buf[bufferIndex + 1] = targetTransform.position.y;
                buf[bufferIndex + 2] = targetTransform.position.z;
                buf[bufferIndex + 4] = targetTransform.result.x;
                buf[bufferIndex + 5] = targetTransform.result.y;
                buf[bufferIndex + 6] = targetTransform.result.z;
            }

            // Left-side emitter at x = -800 sweeps the other way, starting at 2.042035 and falling
            // by 0.1308997 per step; its lines fill slots 12 to 23 of the buffer.
            targetTransform.position.set(-800.0f, 100.0f, -100.0f);
            targetTransform.offsetVector.set(Vector3f.UNIT_X);
            targetTransform.rotation.set(Quaternion.IDENTITY).rotate(targetTransform.offsetVector, -1.5707964f);

            for (int i = 0; i < 12; i++) {
                float azimuth = 2.042035f - 0.1308997f * (strobeStep + i);
                SphericalMath.setPolarPosition(targetTransform.velocity, 1.5707964f, azimuth);
                targetTransform.update();

                int bufferIndex = (i + 12) * 8;

                buf[bufferIndex + 0] = targetTransform.position.x;
                buf[bufferIndex + 1] = targetTransform.position.y;
                buf[bufferIndex + 2] = targetTransform.position.z;
                buf[bufferIndex + 4] = targetTransform.result.x;
                buf[bufferIndex + 5] = targetTransform.result.y;
                buf[bufferIndex + 6] = targetTransform.result.z;
            }

            lines.clear();
            // 48 vertices: 12 lines from each side.
            lines.putArray(buf, 48);
            lines.render(preset);

            strobeStep++;
            // strobeStep takes the values 0 to 21 while the sweep is drawn; reaching 22 ends it
            // until attach starts a new one.
            if (strobeStep >= 22) strobeActive = false;
        }

        // Flushing, dropping the program and unbinding keep later passes from drawing with this
        // program or into this buffer.
        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        buffer.unbind();
    }

    /**
     * Prepares the background in offScreenBuffer. A flash frame gets solid white; any other frame gets
     * previousBuffer drawn tinted by 0.55.
     */
    @Override
    public final void onAttach(VisualizerFrameState frameState) {
        RenderContext surface = frameState.surface;
        FrameBuffer in = frameState.offScreenBuffer;
        FrameBuffer back = frameState.previousBuffer;

        // Everything drawn below lands in offScreenBuffer until the unbind at the end.
        in.bind().markExternal().checkGlError();

        surface.selectProgram(0).apply();

        // flashActive is set by attach and can only become true while strobeEnabled is set.
        if (flashActive) {
            // Draw white background
            ColorProgram backgroundProgram = getColorProgram();
            backgroundProgram.use();
            backgroundProgram.setMatrix(modelMatrix);
            backgroundProgram.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            quad.render(backgroundProgram);
            GLES20.glFlush();

            // Reset GL state
            ShaderProgram.useNoProgram();
        } else {
            // Fade the previous frame
            TextureColorProgram blurFilter = getTextureColorProgram();
            blurFilter.use();
            blurFilter.setMatrix(modelMatrix);
            // Repeated on every frame, the 0.55 tint shrinks old lines geometrically: after four
            // frames 0.55^4 ≈ 0.09 of the original remains.
            blurFilter.setColor(0.55f, 0.55f, 0.55f, 1.0f);

            Texture2D back_tex = back.getTexture();
            GlHelper.clearErrors();
            back_tex.bind();
            quad.render(blurFilter);
            back_tex.unbind();
            GLES20.glFlush();

            // Reset GL state
            ShaderProgram.useNoProgram();
        }

        in.unbind();
    }

    @Override
    public final void attach(VisualizerFrameState frameState) {
        // frameCount comes from elapsedFrameCount and drives every sin() phase in this method and the draw
        // methods.
        frameCount = frameState.elapsedFrameCount;

        // One flag per band; band 0 also drives camera picks and flashes.
        boolean[] beat = frameState.beatDetector.getBeats();
        boolean anyBeat = frameState.beatDetector.isActive();

        // Pick camera mode
        if (strobeTimer == 0 && ((beat[0] && anyBeat && noiseGenerator.nextFloat() > 0.8f) || (noiseGenerator.nextFloat() > 0.998f))) {
            // nextFloat below 1 times 4 is under 4, so truncation gives mode 0 to 3; the clamp
            // keeps the result at 3 or below.
            lightMode = (int) (FloatTolerance.clamp(noiseGenerator.nextFloat() * 4.0f, 0.0f, 3.0f));
            strobeTimer = STROBE_HOLD_FRAMES;
        }
        // The timer is set to 40 and decremented to 39 in the same call, so the next pick can come
        // 40 calls later.
        if (strobeTimer > 0) strobeTimer--;

        // Same 1.5 speed-up as the draw; the camera sways faster when frameState.enabled is set.
        float speedScale = frameState.enabled ? 1.5f : 1.0f;

        switch (lightMode) {
            case 0:
                // Mode 0: yaw sway of up to ±0.47123894 radians about Y, target 300 up, distance
                // 500.
                rotation.set(0.0f, (float) Math.sin(speedScale * (frameCount * 0.0025f)) * 0.47123894f, 0.0f);
                offset = offset.set(0.0f, 300.0f, 0.0f);
                scale = 5 * 100;
                break;
            case 1:
                // Modes 1 and 2: fixed yaw of -0.62831855 radians with a roll sway ten times
                // faster than mode 0's yaw (0.025 against 0.0025 per frame), target 500 up.
                rotation.set(0.0f, -0.62831855f, (float) Math.sin(speedScale * (frameCount * 0.025f)) * 0.47123894f);
                offset = offset.set(0.0f, 500.0f, 0.0f);
                scale = 5 * 100;
                break;
            case 2:
                rotation.set(0.0f, -0.62831855f, (float) Math.sin(speedScale * (frameCount * 0.025f)) * 0.47123894f);
                offset = offset.set(0.0f, 500.0f, 0.0f);
                scale = 5 * 100;
                break;
            case 3:
                // Mode 3: pitch sway about X, with the target height at 400 ± 300 (100 to 700) and
                // the camera twice as far away, at 1000.
                rotation.set((float) Math.sin(frameCount * 0.005f * speedScale) * 0.47123894f, 0.0f, 0.0f);
                offset = offset.set(0.0f, (float) Math.sin(speedScale * (frameCount * 0.005f)) * 300.0f + 400.0f, 0.0f);
                scale = 10 * 100;
                break;
            // Any other lightMode keeps the rotation, offset and scale of the previous call.
            default:
                break;
        }

        // Applies the Euler angles in X, then Y, then Z order, starting from identity.
        orientation = orientation.set(Quaternion.IDENTITY).rotateX(rotation.x).rotateY(rotation.y).rotateZ(rotation.z);

        // Camera position and its up vector
        position = position.set(Vector3f.UNIT_Z).transform(orientation).multiply(scale).add(offset);
        // The line above puts the camera scale units from offset along the rotated Z axis; mode 0
        // at frameCount 0 gives (0, 0, 500) + (0, 300, 0) = (0, 300, 500). worldPosition then
        // becomes the unit direction from target to camera.
        worldPosition.set(position).subtract(offset).normalize();
        previousWorld.set(worldPosition);

        // Crossing with unit Y and then with the saved direction gives a vector at right angles to
        // the view direction, used as the up vector; for a direction of (0, 0, 1) the two products
        // give (0, 1, 0).
        worldPosition.cross(Vector3f.newUnitY());
        worldPosition.cross(previousWorld);

        // Decaying beat levels
        float headroom = 0;

        for (int i = 0; i < beat.length; i++) {
            if (beat[i]) {
                // A fresh beat resets its band to full; a band last hit five calls ago sits at
                // 0.9^5 ≈ 0.59.
                beatLevels[i] = 1.0f;
            } else {
                beatLevels[i] *= 0.9f;
            }
            headroom += beatLevels[i];
        }

        // Spawn strobe animation on strong beats
        if (!strobeActive && headroom > 2.4f - noiseGenerator.nextFloat() * 0.1f && noiseGenerator.nextFloat() < 0.85f) {
            strobeActive = true;
            strobeStep = 0;
        }

        beamPool.recycle();

        // Spawn beams on strong beats
        if (headroom > 1.55f) {
            int beamCount = (int) (headroom * 1.85) * 2;
            // seedTime is 0 to 7 for a non-negative frameCount and shifts the azimuths of the
            // whole burst.
            int seedTime = ((int) (100.0f * noiseGenerator.nextFloat()) + frameCount) % 8;

            for (int i = 0; i < beamCount; i++) {
                LaserBeam beam = (LaserBeam) beamPool.acquire();
                // acquire gives null when no beam is free, and the burst then stops early.
                if (beam == null) break;

                // Beams alternate between x = -400 and x = 400, both at z = 200.
                float side = (i % 2 == 0) ? -8 * 50 : 8 * 50;
                pointTransform.position.set(side, 0, 1 * 200);
                pointTransform.offsetVector.set(Vector3f.UNIT_X);
                pointTransform.rotation.set(Quaternion.IDENTITY).rotate(pointTransform.offsetVector, 1.5707964f);
                // Azimuths step by π/12 radians per beam: seedTime 3 gives (3 + 0 + 4) × π/12 =
                // 7π/12 for the first beam.
                SphericalMath.setPolarPosition(pointTransform.velocity, 1.5707964f, (seedTime + i + 4) * 3.1415927f / 12.0f);
                pointTransform.update();

                beam.position.set(pointTransform.position);
                beam.velocity.set(pointTransform.result);
                // LaserBeam.reset lowers this by one per call, and isAvailable stays true while it
                // is above zero.
                beam.life = 3;

                beamPool.release(beam);
            }
        }

        // White flash on the first beat band
        if (strobeEnabled) {
            if (beat[0]) {
                if (flashCooldown == 0) {
                    flashActive = true;
                    flashCooldown = FLASH_HOLD_FRAMES;
                } else {
                    flashActive = false;
                }
            } else {
                flashActive = false;
            }

            if (flashCooldown > 0)
                flashCooldown--;
        }
    }

    /**
     * Copies bufferB's texture onto bufferA with a full-screen quad, using bufferA's viewport, the
     * projection matrix and the renderer's blend mode.
     */
    private void drawFrame(VisualizerFrameState frameState, RenderContext context, FrameBuffer bufferB, FrameBuffer bufferA) {
        bufferA.bind();
        frameState.renderSettings.applyViewport(bufferA);

        TextureColorProgram textureFilter = getTextureProgram();
        textureFilter.use();
        textureFilter.setMatrix(projectionMatrix);

        context.selectProgram(getBlendModeIndex()).apply();

        Texture2D read_tex = bufferB.getTexture();
        GlHelper.clearErrors();
        read_tex.bind();
        quad.render(textureFilter);
        read_tex.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        bufferA.unbind();
    }

    @Override
    public final void onBegin() {
        super.onBegin();
    }

    @Override
    public final void initRenderer(SharedRenderer renderer) {
        super.initRenderer(renderer);

        // The capacity of WAVE_POINT_COUNT × 2 = 64 vertices must cover every batch: 64 for the
        // fan, 48 for the sweep and two per beam.
        lineBatch = new Lines(WAVE_POINT_COUNT * 2, false);
        lineBatch.allocate();
    }

    @Override
    public final void onDisposeInternal(boolean disposing) {
        // Setting the batch to null makes a second dispose call skip the release; the batch is
        // released before the base class method runs.
        if (lineBatch != null) {
            lineBatch.releaseBuffers(disposing);
            lineBatch = null;
        }

        super.onDisposeInternal(disposing);
    }

    @Override
    public final void onResize(VisualizerFrameState frameState) {
        // Performs the same copy as drawFrame, from offScreenBuffer to screenBuffer, with the
        // viewport reapplied for the resized buffer.
        RenderContext context = frameState.surface;
        FrameBuffer bufferB = frameState.offScreenBuffer;
        FrameBuffer bufferA = frameState.screenBuffer;

        bufferA.bind();
        frameState.renderSettings.applyViewport(bufferA);

        TextureColorProgram textureFilter = getTextureProgram();
        textureFilter.use();
        textureFilter.setMatrix(projectionMatrix);

        context.selectProgram(getBlendModeIndex()).apply();

        Texture2D read_tex = bufferB.getTexture();
        GlHelper.clearErrors();
        read_tex.bind();
        quad.render(textureFilter);
        read_tex.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        bufferA.unbind();
    }

    /**
     * Performs the same background step as onAttach, with the target buffer and the source of the
     * faded frame passed in.
     */
    private void renderFlash(RenderContext context, FrameBuffer textureBuffer, FrameBuffer quadBuffer) {
        textureBuffer.bind().markExternal().checkGlError();

        context.selectProgram(0).apply();

        if (flashActive) {
            // Draw white background
            ColorProgram backgroundProgram = getColorProgram();

            backgroundProgram.use();
            backgroundProgram.setMatrix(modelMatrix);
            backgroundProgram.setColor(1.0f, 1.0f, 1.0f, 1.0f);

            quad.render(backgroundProgram);
            GLES20.glFlush();

            // Reset GL state
            ShaderProgram.useNoProgram();
        } else {
            // Fade the previous frame
            TextureColorProgram blurFilter = getTextureColorProgram();

            blurFilter.use();
            blurFilter.setMatrix(modelMatrix);
            blurFilter.setColor(0.55f, 0.55f, 0.55f, 1.0f);

            Texture2D read_tex = quadBuffer.getTexture();
            GlHelper.clearErrors();
            read_tex.bind();

            quad.render(blurFilter);
            read_tex.unbind();
            GLES20.glFlush();

            // Reset GL state
            ShaderProgram.useNoProgram();
        }

        textureBuffer.unbind();
    }

    @Override
    public final void onRender(VisualizerFrameState frameState) {
        drawFrame(frameState);
    }

    @Override
    public final void onDetach(VisualizerFrameState frameState) {
        // Draws the line batches into offScreenBuffer, with scaleY as the frustum bias. The strobe step
        // advances here.
        RenderContext surface = frameState.surface;
        FrameBuffer buffer = frameState.offScreenBuffer;
        // Passed to frustum as its last argument, so the vertical extent of the projection follows
        // the frame's scaleY.
        float fovBias = frameState.scaleY;

        // Same ceiling division as in drawLasers: a width of 720 gives 975 / 256 = 3, so lines are
        // 6 wide and beams 12.
        int pointBufferSize = (buffer.getWidth() + 255) / 256;
        buffer.bind().checkGlError();

        ColorProgram preset = getColorProgram();
        Lines lines = lineBatch;

        preset.use();
        // lookAt reads position, offset and worldPosition exactly as attach last left them.
        Matrix4f mvp = FloatTolerance.lookAt(viewMatrix, position, offset, worldPosition);
        mvp = FloatTolerance.frustum(perspective, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f, 10000.0f, fovBias).multiply(mvp);

        surface.selectProgram(2).apply();

        // 1st batch: rotating line fan
        preset.applyMatrix(mvp);
        preset.setColorVector(primaryMaterial);

        lines.drawMode = GLES20.GL_LINES;
        lines.setLineWidth(pointBufferSize * 2);

        // Example: frameCount 101 with enabled set gives (int) 151.5 = 151.
        int frameTick = (int) ((frameState.enabled ? 1.5f : 1.0f) * frameCount);

        ShapeTransform transform = pointTransform;
        float angle = (float) Math.sin(frameTick * 0.005f) + 0.3926991f;

        transform.position.set(0.0f, 0.0f, 0.0f);
        transform.offsetVector.set(Vector3f.UNIT_X);
        transform.rotation.set(Quaternion.IDENTITY).rotate(transform.offsetVector, 0.5235988f);

        float[] buf = vertexBuffer;

        for (int i = 0; i < WAVE_POINT_COUNT; i++) {
            float angle2 = 0.19634955f * i + 6.2831855f * (float) Math.sin(frameTick * 0.003f);
            SphericalMath.setPolarPosition(transform.velocity, angle, angle2);
            transform.update();

            int bufferIndex = i * 8;
            Vector3f start = transform.position;
            Vector3f end = transform.result;

            buf[bufferIndex + 0] = start.x;
            buf[bufferIndex + 1] = start.y;
            buf[bufferIndex + 2] = start.z;
            buf[bufferIndex + 4] = end.x;
            buf[bufferIndex + 5] = end.y;
            buf[bufferIndex + 6] = end.z;
        }

        lines.clear();
        lines.putArray(buf, 64);
        lines.render(preset);

        // 2nd batch: beams
        if (beamPool.readyItems.size() > 0) {
            preset.setColorVector(secondaryMaterial);

            lines.drawMode = GLES20.GL_LINES;
            lines.setLineWidth(pointBufferSize * 4);

            // readyItems is walked in place, and no beam is removed by drawing.
            ArrayDeque beamList = beamPool.readyItems;
            int beamCount = beamList.size();

            // 2 vectors of 4 floats per beam
            buf = vertexBuffer;

            for (int index = 0; index < beamCount; index++) {
                LaserBeam beamItem = (LaserBeam) beamList.pollFirst();
                beamList.addLast(beamItem);

                int bufferIndex = index * 8;

                buf[bufferIndex + 0] = beamItem.position.x;
                buf[bufferIndex + 1] = beamItem.position.y;
                buf[bufferIndex + 2] = beamItem.position.z;
                buf[bufferIndex + 4] = beamItem.velocity.x;
                buf[bufferIndex + 5] = beamItem.velocity.y;
                buf[bufferIndex + 6] = beamItem.velocity.z;
            }

            lines.clear();
            // beamCount × 2 vertices; six beams need 12 vertices and 48 floats.
            lines.putArray(buf, beamCount * 2);
            lines.render(preset);
        }

        // 3rd batch: strobe sweep from two sides
        if (strobeActive) {
            preset.setColorVector(strobeMaterial);
            lines.drawMode = GLES20.GL_LINES;
            lines.setLineWidth(pointBufferSize * 2);

            ShapeTransform targetTransform = pointTransform;
            buf = vertexBuffer;

            targetTransform.position.set(800.0f, 100.0f, -100.0f);
            targetTransform.offsetVector.set(Vector3f.UNIT_X);
            targetTransform.rotation.set(Quaternion.IDENTITY).rotate(targetTransform.offsetVector, -1.5707964f);

            for (int i = 0; i < 12; i++) {
                // At strobeStep 21 the last right-side line reaches -2.042035 + 32 × 0.09817477 ≈
                // 1.0996.
                float azimuth = -2.042035f + 0.09817477f * (strobeStep + i);
                SphericalMath.setPolarPosition(targetTransform.velocity, 1.5707964f, azimuth);
                targetTransform.update();

                int bufferIndex = (i + 0) * 8;

                buf[bufferIndex + 0] = targetTransform.position.x;
                buf[bufferIndex + 1] = targetTransform.position.y;
                buf[bufferIndex + 2] = targetTransform.position.z;
                buf[bufferIndex + 4] = targetTransform.result.x;
                buf[bufferIndex + 5] = targetTransform.result.y;
                buf[bufferIndex + 6] = targetTransform.result.z;
            }

            targetTransform.position.set(-800.0f, 100.0f, -100.0f);
            targetTransform.offsetVector.set(Vector3f.UNIT_X);
            targetTransform.rotation.set(Quaternion.IDENTITY).rotate(targetTransform.offsetVector, -1.5707964f);

            for (int i = 0; i < 12; i++) {
                // At strobeStep 21 the last left-side line reaches 2.042035 - 32 × 0.1308997 ≈
                // -2.1468.
                float azimuth = 2.042035f - 0.1308997f * (strobeStep + i);
                SphericalMath.setPolarPosition(targetTransform.velocity, 1.5707964f, azimuth);
                targetTransform.update();

                int bufferIndex = (i + 12) * 8;

                buf[bufferIndex + 0] = targetTransform.position.x;
                buf[bufferIndex + 1] = targetTransform.position.y;
                buf[bufferIndex + 2] = targetTransform.position.z;
                buf[bufferIndex + 4] = targetTransform.result.x;
                buf[bufferIndex + 5] = targetTransform.result.y;
                buf[bufferIndex + 6] = targetTransform.result.z;
            }

            lines.clear();
            lines.putArray(buf, 48);
            lines.render(preset);

            // The step advances once per draw, whatever attach did in the same frame.
            strobeStep++;
            if (strobeStep >= 22) strobeActive = false;
        }

        // Same teardown as drawLasers, so the off-screen buffer is released for later passes.
        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        buffer.unbind();
    }
}
