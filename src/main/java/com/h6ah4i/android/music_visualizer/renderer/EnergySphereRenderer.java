/*
 * Renders an audio-reactive particle scene. Eighty trails are moved by pairwise repulsion,
 * attractor pulls, simplex noise and a push out of a central sphere whose radius follows the
 * music's energy, then drawn as ribbons around glowing billboard discs. Band levels and beats from
 * VisualizerFrameState drive energyLevel, which in turn scales the camera motion, the sphere
 * radius, the attractor strength and the glow size. attach advances all of this state, onAttach
 * fills offScreenBuffer with a dimmed copy of previousBuffer, onDetach draws trails and glow over
 * it, and onResize copies offScreenBuffer onto screenBuffer. initRenderer must run before attach
 * or onDetach, since it creates the particles, disc mesh, vertex buffer and afterglow matrix that
 * onDisposeInternal releases.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;
import android.os.Bundle;

import com.h6ah4i.android.audio.utils.BandSmoother;
import com.h6ah4i.android.audio.utils.BeatDetector2;
import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.audiovisualizer.core.SphericalMath;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.opengles.BufferUtils;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.opengles.shapes.Circle;
import com.h6ah4i.color.HsvColor;
import com.h6ah4i.color.RGBColor;
import com.h6ah4i.graphics.color.interpolation.ColorInterpolator;
import com.h6ah4i.math.singlef.generator.RandomSource;
import com.h6ah4i.math.singlef.generator.SimplexNoise1234;
import com.h6ah4i.math.singlef.geometry.Mat3f;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatMath;
import com.h6ah4i.math.singlef.util.FloatTolerance;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * Holds all simulation state between calls; every scratch vector and matrix below is allocated
 * once with the instance and reused on each call.
 */
public class EnergySphereRenderer extends NamedRenderer {
    /**
     * Bundle keys read only in the constructor; the values are copied into primitive fields, so
     * later edits to the Bundle do not reach an existing instance.
     */
    public static final String KEY_USE_CUSTOM_COLOR = "use_custom_color";
    public static final String KEY_COLOR1 = "color1";
    public static final String KEY_COLOR2 = "color2";
    public static final String KEY_COLOR_HUE_MODE = "color_hue_mode";
    public static final String KEY_SPHERE_SIZE = "sphere_size";
    public static final String KEY_AFTERGLOW_DURATION = "afterglow_duration";

	private static final String LOG_TAG = EnergySphereRenderer.class.getSimpleName();

	// === constant values ===
	private static final float[] FADE_LEVELS = new float[] {0.00f, 0.45f, 0.55f, 0.65f, 0.80f, 0.92f};
	/**
	 * Indexed by sphereSizeIndex, as FADE_LEVELS above is indexed by afterglowIndex, so both
	 * settings must lie in 0..5. Entry 0 of each turns its effect off: no glow discs, or a plain
	 * clear instead of the afterglow copy.
	 */
	private static final float[] SIZE_MULTIPLIERS = new float[] {0.00f, 0.30f, 0.60f, 1.00f, 1.50f, 2.00f};
	/**
	 * Relative sizes of the three concentric glow discs drawn in onDetach; only the first, 0.75,
	 * gets the energy color, the other two a fixed grey.
	 */
	static final float[] GLOW_SCALES = new float[] {0.75f, 0.9f, 1.0f};

	// === OpenGLES Resources ===
	private VertexData vertices;
	/**
	 * Disc mesh created and allocated in initRenderer, drawn three times per onDetach, and null
	 * after onDisposeInternal.
	 */
	private Circle mesh;

	// === Renderer states ===
	private float[] baseMatrix;
	/**
	 * Eighty trails after initRenderer, null after onDisposeInternal; the repulsion loop visits
	 * each pair exactly once regardless of order.
	 */
	private Trail[] particles;
	/**
	 * Camera eye in world space, rebuilt by attach from both orbiters; the starting value is
	 * replaced on the first attach.
	 */
	private Vector3f spherePosition = new Vector3f(500.0f);
	/**
	 * Secondary orbiter offset, used both as part of the eye position and as the look-at target in
	 * onDetach.
	 */
	private Vector3f drift = new Vector3f(0.0f);
	/**
	 * Camera up vector, the primary orbiter's rotation applied to +Y.
	 */
	private Vector3f orientation = Vector3f.newUnitY();

    // orbiters
	private CameraOrbit primaryOrbiter = new CameraOrbit((byte) 0);
	/**
	 * Two independent orbit states: the primary sets the far camera placement with distance bounds
	 * 300 and 2500, the secondary a small wobble with bounds 0.1 and 280 that is added on top.
	 */
	private CameraOrbit secondaryOrbiter = new CameraOrbit((byte) 0);
    // work memory
	private Vector3f offset = new Vector3f();

    /**
     * Seeded from the clock, so particle start positions and the random direction chosen for
     * coincident particles differ between runs.
     */
    private RandomSource random = new RandomSource(System.currentTimeMillis());

    /**
     * Ends each onDetach holding projection times view, which the glow loop still reads after
     * tempMatrix and projectionMatrix7 have been reused.
     */
    private Matrix4f worldMatrix = new Matrix4f();
    private Matrix4f tempMatrix = new Matrix4f();
    /**
     * First receives the frustum in onDetach, then is overwritten with each disc's model matrix;
     * tempMatrix likewise holds the view and then each disc's MVP.
     */
    private Matrix4f projectionMatrix7 = new Matrix4f();
    /**
     * Receives the transposed view rotation so the glow discs can be turned toward the camera.
     */
    private Mat3f rotation = new Mat3f();
    /**
     * Scratch RGB target for HSV-to-RGB conversion, shared by the trail colors and the glow color.
     */
    private RGBColor glowColor = new RGBColor();

    /**
     * Loudness driver for the whole scene, kept in 0.2..1 by each band update; it is 0 only until
     * the first attach.
     */
    private float energyLevel = 0;
	/**
	 * Slower follower of 2 * energyLevel, clamped to 0.2..2, and copied into every attractor's
	 * strength.
	 */
	private float smoothedEnergy =  0;

    /**
     * Positions and repulsive flags come from AttractorSet; strength is overwritten on each
     * attach, so a value set elsewhere does not survive.
     */
    AttractorSet attractors = new AttractorSet();

    /**
     * Per-band previous raw value, current clamped level and half-smoothed level; only the first
     * three current entries feed energyLevel.
     */
    private BandLevels bandState = new BandLevels();

    private boolean customColorEnabled = false;
    /**
     * Passed unchanged to ColorInterpolator.setMode; stays 1 unless custom colors are enabled and
     * the key is present.
     */
    private int hueMode = 1;
    /**
     * Indices into SIZE_MULTIPLIERS and FADE_LEVELS; the defaults of 2 give a size multiplier of
     * 0.60 and a fade of 0.55.
     */
    private int sphereSizeIndex = 2;
    private int afterglowIndex = 2;
    /**
     * Two-color HSV gradient sampled by position: by trail speed for ribbons and by energyLevel
     * for the center glow.
     */
    private ColorInterpolator colorRenderer;


    /**
     * When the wrapped Bundle is null the defaults stay and customColorEnabled remains false, so
     * the custom color reads below never touch the null reference.
     */
    public EnergySphereRenderer(final BundleWrapper bundle) {
        super(bundle, VisualizerType.EnergySphere, 11 );
        // Default gradient end colors as ARGB ints, replaced only when custom colors are enabled.
        int color1 = 0xff800000;
        int color2 = 0xff260080;
        Bundle b = bundle.bundle;
        HsvColor c1_hsv = new HsvColor();
        HsvColor c2_hsv = new HsvColor();
        if (b != null) {
            customColorEnabled = b.getBoolean(KEY_USE_CUSTOM_COLOR, false);
            sphereSizeIndex = b.getInt(KEY_SPHERE_SIZE, sphereSizeIndex);
            afterglowIndex = b.getInt(KEY_AFTERGLOW_DURATION, afterglowIndex);
        }
        if (customColorEnabled) {
            // getInt without a default, so a missing color key yields the Bundle's 0.
            color1 = b.getInt(KEY_COLOR1);
            color2 = b.getInt(KEY_COLOR2);
            hueMode = b.getInt(KEY_COLOR_HUE_MODE, hueMode);
        }
        c1_hsv.setFromArgb(color1);
        c2_hsv.setFromArgb(color2);
        // With any afterglow enabled both colors' HSV value is halved, e.g. 0.8 becomes 0.4; index
        // 0 leaves them unchanged.
        float k = afterglowIndex == 0 ? 1.0f : 0.5f;
        c1_hsv.value = k * c1_hsv.value;
        c2_hsv.value = k * c2_hsv.value;
        colorRenderer = new ColorInterpolator(c1_hsv, c2_hsv);
        colorRenderer.setMode(hueMode);
    }

    /**
     * Shifts x by 6.2831855 at most once, so the input must lie within two turns: 7.0 becomes
     * about 0.7168, while 13.0 comes back as about 6.7168. The per-call steps in attach are far
     * below one turn, so a single shift is enough there.
     */
    private static float wrapAngle(float x) {
		if (x >= 6.2831855f) {
			x -= 6.2831855f;
		} else if (x <= -6.2831855f) {
			x += 6.2831855f;
		}
		return x;
    }

	/**
	 * Copies target's color texture into mask through the full-screen quad, with the viewport from
	 * renderSettings and the texture unit chosen by getBlendModeIndex; these are the same steps
	 * onResize uses, with other buffers.
	 */
	private void drawSphereMask(VisualizerFrameState frameState, RenderContext context,
								FrameBuffer target, FrameBuffer mask) {
		mask.bind();
		frameState.renderSettings.applyViewport(mask);
		context.selectUnit(getBlendModeIndex()).activate();

		TextureColorProgram program = getTextureColorProgram();

		program.use();
		program.setMatrix(projectionMatrix);
		final Texture2D texture = target.getTexture();

        GlHelper.setup();
        texture.bind();
			quad.render(program);
		texture.unbind();
        GLES20.glFlush();
        ShaderProgram.useNoProgram();

		mask.unbind();
	}

    /**
     * The same drawing as onDetach, with the same order of scratch-matrix overwrites.
     */
    private void drawSphereBody(RenderContext context, FrameBuffer target, float aspectRatio) {
        ColorProgram program = getColorProgram();
        target.bind().clearDepth();
        program.use();
        // The view is built in borrowed scratch storage that the glow loop overwrites, so view and
        // projection must be fully used before that loop starts.
        Matrix4f view = FloatTolerance.lookAt(tempMatrix, spherePosition, drift, orientation);
        Matrix4f projection = FloatTolerance.frustum(projectionMatrix7, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f, 10000.0f,
                aspectRatio);
        // For a pure rotation the transpose is the inverse, so applying it to a disc's model turns
        // the disc to face the eye.
        Mat3f billboard = view.extractRotation(rotation).transpose();
        // viewProjection is kept in worldMatrix, the one scratch matrix the glow loop leaves
        // untouched.
        Matrix4f viewProjection = worldMatrix.setFrom(projection).multiply(view);
        VertexData vertexData = vertices;
        context.selectUnit(2).activate();
        program.applyMatrix(worldMatrix);
        Trail.drawBuffer(vertexData, program);
        for (Trail particle : particles) {
            ColorInterpolator gradient = colorRenderer;
            RGBColor color = glowColor;
            // Speed times 20 sets both the ribbon color and its width: a particle moving 25 units
            // per step gives 500 and gradient position 0.25.
            float speed = particle.velocity.length() * 20.0f;
            FloatBuffer buffer = vertexData.buffer;
            float[] array = vertexData.data;
            gradient.setPosition(FloatTolerance.clamp(0.0005f * speed, 0.0f, 1.0f));
            HsvColor.toRgb((HsvColor) gradient.currentColor, color);
            program.setColorVector(color);
            Vector3f direction = particle.tangent;
            direction.set(particle.origin);
            // The ribbon is offset along the particle's radial direction; a particle exactly at
            // the center falls back to +x, so fastInverseSqrt never receives 0.
            if (particle.origin.lengthSquared() == 0.0f) {
                direction.set(1.0f, 0.0f, 0.0f);
            } else {
                float invLength = FloatMath.fastInverseSqrt(direction.x * direction.x + direction.y * direction.y
                        + direction.z * direction.z);
                direction.x *= invLength;
                direction.y *= invLength;
                direction.z = invLength * direction.z;
            }
            // each history point yields a pair of strip vertices, offset along the direction
            int index = 0;
            // index ends at 32 * 6 = 192, exactly the length of vertexData.data set up in
            // initRenderer.
            for (int n = 0; n < 32; n++) {
                Vector3f point = particle.points[(particle.head + n) % 32];
                float width = Trail.FADE_WEIGHTS[n] * speed;
                array[index++] = point.x;
                array[index++] = point.y;
                array[index++] = point.z;
                array[index++] = point.x + direction.x * width;
                array[index++] = point.y + direction.y * width;
                array[index++] = point.z + width * direction.z;
            }
            ((Buffer) buffer).clear();
            // The Buffer casts keep clear and flip bound to java.nio.Buffer's methods, whose
            // signatures are the same on every Java runtime.
            buffer.put(array);
            ((Buffer) buffer).flip();
            // Draw mode 5 equals GLES20.GL_TRIANGLE_STRIP, and limit()/3 gives 192/3 = 64
            // vertices, two per history point.
            program.linkProgram(5, buffer.limit() / 3);
        }
        Trail.prepare();
        // energyLevel is at least 0.2 after any attach, so glow is at least 60, and the discs are
        // skipped only when sphereSizeIndex is 0.
        float glow = energyLevel * 300.0f;
        float glowSize = SIZE_MULTIPLIERS[sphereSizeIndex] * glow;
        if (glowSize > 0.0f) {
            RGBColor color = glowColor;
            colorRenderer.setPosition(FloatTolerance.clamp(energyLevel, 0.0f, 1.0f));
            HsvColor.toRgb((HsvColor) colorRenderer.currentColor, color);
            for (int i = 0; i < 3; i++) {
                // Uniform scale, then the billboard rotation; e.g. energy 0.5 at size index 2
                // gives glowSize 90 and disc scales 67.5, 81 and 90.
                Matrix4f model = projectionMatrix7.setFrom(Matrix4f.IDENTITY).scaleUniform(GLOW_SCALES[i] * glowSize)
                        .multiply3(billboard);
                // affine product viewProjection * model
                Matrix4f mvp = tempMatrix;
                // The model's bottom row is taken as 0,0,0,1, so each element sums three products,
                // and the last column also adds viewProjection's own fourth column.
                mvp.m00 = viewProjection.m00 * model.m00 + viewProjection.m01 * model.m10 + viewProjection.m02 * model.m20;
                mvp.m01 = viewProjection.m00 * model.m01 + viewProjection.m01 * model.m11 + viewProjection.m02 * model.m21;
                mvp.m02 = viewProjection.m00 * model.m02 + viewProjection.m01 * model.m12 + viewProjection.m02 * model.m22;
                mvp.m03 = viewProjection.m00 * model.m03 + viewProjection.m01 * model.m13 + viewProjection.m02 * model.m23
                        + viewProjection.m03;
                mvp.m10 = viewProjection.m10 * model.m00 + viewProjection.m11 * model.m10 + viewProjection.m12 * model.m20;
                mvp.m11 = viewProjection.m10 * model.m01 + viewProjection.m11 * model.m11 + viewProjection.m12 * model.m21;
                mvp.m12 = viewProjection.m10 * model.m02 + viewProjection.m11 * model.m12 + viewProjection.m12 * model.m22;
                mvp.m13 = viewProjection.m10 * model.m03 + viewProjection.m11 * model.m13 + viewProjection.m12 * model.m23
                        + viewProjection.m13;
                mvp.m20 = viewProjection.m20 * model.m00 + viewProjection.m21 * model.m10 + viewProjection.m22 * model.m20;
                mvp.m21 = viewProjection.m20 * model.m01 + viewProjection.m21 * model.m11 + viewProjection.m22 * model.m21;
                mvp.m22 = viewProjection.m20 * model.m02 + viewProjection.m21 * model.m12 + viewProjection.m22 * model.m22;
                mvp.m23 = viewProjection.m20 * model.m03 + viewProjection.m21 * model.m13 + viewProjection.m22 * model.m23
                        + viewProjection.m23;
                mvp.m30 = viewProjection.m30 * model.m00 + viewProjection.m31 * model.m10 + viewProjection.m32 * model.m20;
                mvp.m31 = viewProjection.m30 * model.m01 + viewProjection.m31 * model.m11 + viewProjection.m32 * model.m21;
                mvp.m32 = viewProjection.m30 * model.m02 + viewProjection.m31 * model.m12 + viewProjection.m32 * model.m22;
                mvp.m33 = viewProjection.m30 * model.m03 + viewProjection.m31 * model.m13 + viewProjection.m32 * model.m23
                        + viewProjection.m33;
                program.applyMatrix(mvp);
                // Only the smallest disc uses the energy color; the two larger ones are drawn in
                // 0.2 grey.
                if (i == 0) {
                    program.setColor(color.red, color.green, color.blue, 1.0f);
                } else {
                    program.setColor(0.2f, 0.2f, 0.2f, 1.0f);
                }
                mesh.render(program);
            }
        }
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        target.unbind();
    }

	/**
	 * Adds per-axis simplex noise to the accumulated force; the local named force actually holds
	 * the particle's position. The amplitude grows with the square root of the distance from the
	 * center and caps at 0.5: distance 16 gives 0.2, distance 100 or more gives 0.5.
	 */
	private static void jitterParticle(final Trail p, int index) {
		Vector3f force = p.origin;
		float amplitude = FloatTolerance.min(FloatMath.fastSqrt(force.length()) * 0.05f, 0.5f);
		// index sets the noise time axis, so the same position gets a different push for a
		// different index.
		float time = index * 0.008f;
		float x = force.x * 0.008f;
		float y = force.y * 0.008f;
		float z = force.z * 0.008f;
		p.force.x += amplitude * SimplexNoise1234.noise(time, x);
		p.force.y += amplitude * SimplexNoise1234.noise(time, y);
		p.force.z += amplitude * SimplexNoise1234.noise(time, z);
	}

	/**
	 * Pushes two trails apart with equal and opposite forces along q1 - q2. dist is the squared
	 * distance, so inverse is 1/r² and near is |spread1·spread2|/r¹², a term that matters only at
	 * very short range. With spreads 0.5 and r = 10: inverse 0.01, near about 0, factor 0.025 +
	 * 0.025 = 0.05, so the 10-unit offset becomes a 0.5 push on each.
	 */
	private static void applyRepulsion(final Trail p1, final Trail p2, RandomSource random) {
		Vector3f q1 = p1.origin;
		Vector3f q2 = p2.origin;
		float ex = q1.x - q2.x;
		float ey = q1.y - q2.y;
		float ez = q1.z - q2.z;
        float dist = ex * ex + ey * ey + ez * ez;
        float factor1;
        float factor2;
		// Below a squared distance of 1e-4 the r¹² term would grow enormous, so a small fixed-size
		// push is used instead.
		if (dist >= 1e-4f) {
			float scale = p1.spread * p2.spread;
			float dist2 = dist * dist;
			scale = scale < 0 ? -scale : scale;
			float near = scale / (dist2 * (dist2 * dist2));
			float inverse = 1.0f / dist;
			factor2 = (near + inverse * p2.spread) * 5.0f;
			factor1 = (p1.spread * inverse + near) * 5.0f;
		} else {
			// coincident particles are pushed apart in a random direction
			while (dist == 0.0f) {
				// The random retry runs only for an exact zero; a tiny nonzero offset keeps its
				// own direction.
				ex = random.nextFloat(-1f, 1f);
				ey = random.nextFloat(-1f, 1f);
				ez = random.nextFloat(-1f, 1f);
				dist = ex * ex + ey * ey + ez * ez;
			}
			// Scaling by 0.01/|e| makes the resulting push about 0.01·(spread1 + spread2) in
			// length whatever |e| is.
			float scale = FloatMath.fastInverseSqrt(dist) * 0.01f;
			factor2 = p2.spread * scale;
			factor1 = scale * p1.spread;
		}
		float factor = factor1 + factor2;
		ex *= factor;
		ey *= factor;
		ez *= factor;
		p1.force.x += ex;
		p1.force.y += ey;
		p1.force.z += ez;
		p2.force.x -= ex;
		p2.force.y -= ey;
		p2.force.z -= ez;
	}

    /**
     * Pulls p toward tmp with a force of length gain * p.scale whatever the distance, since e is
     * normalised by fastInverseSqrt; explosion turns the pull into a push. Closer than the
     * threshold nothing is applied, which also keeps the inverse square root away from 0.
     */
    private static void applyAttraction(Trail p, Vector3f tmp, float gain, boolean explosion) {
        float ex = tmp.x - p.origin.x;
        float ey = tmp.y - p.origin.y;
        float ez = tmp.z - p.origin.z;
        float dist_sq = ex * ex + ey * ey + ez * ez;

        if (!(dist_sq > 0.010000001f)) // 0.1^2
            return;

        float dist_factor = FloatMath.fastInverseSqrt(dist_sq);
        float scale = gain * p.scale * dist_factor;

        if (explosion)
            scale = -scale;

        p.force.x += ex * scale;
        p.force.y += ey * scale;
        p.force.z += ez * scale;
    }

    /**
     * Starts target with a copy of previous dimmed by FADE_LEVELS[afterglowIndex], or only clears
     * it when that level is 0; the same steps as onAttach.
     */
    private void drawAfterglow(RenderContext context, FrameBuffer target, FrameBuffer previous) {
        float fade = FADE_LEVELS[afterglowIndex];
        if (fade == 0.0f) {
            target.bind().clear().unbind();
        } else {
            target.bind().clear().clearDepth();
            context.selectUnit(0).activate();
            TextureColorProgram program = getTextureColorProgram();
            program.use();
            // baseMatrix draws the quad 2% larger in x and y with its y axis negated relative to
            // the source texture.
            program.setMatrix(baseMatrix);
            // The fade level goes in as an opaque grey color for the textured quad.
            program.setColor(fade, fade, fade, 1.0f);
            Texture2D texture = previous.getTexture();
            GlHelper.setup();
            texture.bind();
            quad.render(program);
            texture.unbind();
            GLES20.glFlush();
            ShaderProgram.useNoProgram();
            target.unbind();
        }
    }

    /**
     * Each component is drawn independently in -1..1, so the vector lies in a cube, not on a
     * sphere.
     */
    private static void randomizeVector(Vector3f v, RandomSource random) {
        v.set(random.nextFloat(-1.0f, 1.0f), random.nextFloat(-1.0f, 1.0f), random.nextFloat(-1.0f, 1.0f));
    }

    /**
     * Turns smoothed bands and beat flags into per-band levels and the global energyLevel. A band
     * reacts to both its value and its rise since the last call: 0.5 after 0.4 gives 0.35 + 0.3 =
     * 0.65, or 0.975 on a beat, before the clamp to 0..1. bandValues and beats need at least
     * levels.current.length entries, and at least three bands are needed for the peak.
     */
    private void updateBandLevels(VisualizerFrameState frameState) {
        BandLevels levels = bandState;
        BandSmoother smoother = frameState.bandSmoother;
        BeatDetector2 beatDetector = frameState.beatDetector;
        float[] bandValues = smoother.getSmoothedBands();
        boolean[] beats = beatDetector.getBeats();
        for (int i = 0; i < levels.current.length; i++) {
            float delta = bandValues[i] - levels.previous[i];
            float level = bandValues[i] * 0.7f + delta * 3.0f;
            float boosted = (beats[i] ? 1.5f : 1.0f) * level;
            levels.previous[i] = bandValues[i];
            levels.current[i] = FloatTolerance.clamp(boosted, 0.0f, 1.0f);
            levels.smoothed[i] = FloatTolerance.lerp(levels.smoothed[i], levels.current[i], 0.5f);
        }
        float[] current = bandState.current;
        float peak = FloatTolerance.max(FloatTolerance.max(current[0], current[1]), current[2]);
        // The 0.2 floor keeps the glow size, the sphere radius (40) and the energy-scaled camera
        // terms above zero during silence; a peak of 0 still leaves energyLevel at 0.2.
        energyLevel = FloatTolerance.clamp(FloatTolerance.lerp(energyLevel, peak, 0.7f), 0.2f, 1.0f);
    }

    /**
     * Advances the two orbiters and derives the eye, the look-at target and the up vector. Each
     * angular velocity integrates noise-driven acceleration scaled by energyLevel, decays by 0.97
     * and is capped at length 1, then moves azimuth and polar by 0.01 of it. Both distances sample
     * noise at the same time * 0.0025, so they grow and shrink together.
     */
    private void updateCamera(VisualizerFrameState frameState) {
        int time = frameState.audioTimeMs;
        Vector3f axis = offset;
        primaryOrbiter.distance = FloatTolerance.mapSigned(SimplexNoise1234.noise(time * 0.0025f), 300.0f, 2500.0f);
        primaryOrbiter.roll = wrapAngle(primaryOrbiter.roll + energyLevel * 0.05f * SimplexNoise1234.noise(time * 0.003f));
        primaryOrbiter.acceleration.x = energyLevel * 0.5f * SimplexNoise1234.noise(time * 0.01f);
        primaryOrbiter.acceleration.y = energyLevel * 0.5f * SimplexNoise1234.noise(time * 0.008f);
        primaryOrbiter.angularVelocity.add(primaryOrbiter.acceleration);
        primaryOrbiter.angularVelocity.multiply(0.97f);
        primaryOrbiter.angularVelocity.clampLengthToOne();
        primaryOrbiter.spherical.radius = 1.0f;
        primaryOrbiter.spherical.azimuth = wrapAngle(primaryOrbiter.spherical.azimuth + primaryOrbiter.angularVelocity.x * 0.01f);
        primaryOrbiter.spherical.polar = wrapAngle(primaryOrbiter.spherical.polar + primaryOrbiter.angularVelocity.y * 0.01f);
        // Steady roll drift of 0.006 per call at the 0.2 energy floor and 0.01 at full energy;
        // this addition is wrapped only on the next call.
        primaryOrbiter.roll += energyLevel * 0.005f + 0.005f;
        SphericalMath.setSpherical3dPosition(axis, primaryOrbiter.spherical.radius, primaryOrbiter.spherical.polar,
                primaryOrbiter.spherical.azimuth);
        primaryOrbiter.rotation.setAxisAngle(axis, primaryOrbiter.roll);
        secondaryOrbiter.distance = FloatTolerance.mapSigned(SimplexNoise1234.noise(time * 0.0025f), 0.1f, 280.0f);
        secondaryOrbiter.roll = wrapAngle(secondaryOrbiter.roll + energyLevel * 0.05f * SimplexNoise1234.noise(time * 0.007f));
        secondaryOrbiter.acceleration.x = energyLevel * 0.5f * SimplexNoise1234.noise(time * 0.012f);
        secondaryOrbiter.acceleration.y = energyLevel * 0.5f * SimplexNoise1234.noise(time * 0.013f);
        secondaryOrbiter.angularVelocity.add(secondaryOrbiter.acceleration);
        secondaryOrbiter.angularVelocity.multiply(0.97f);
        secondaryOrbiter.angularVelocity.clampLengthToOne();
        secondaryOrbiter.spherical.radius = 1.0f;
        secondaryOrbiter.spherical.azimuth = wrapAngle(secondaryOrbiter.spherical.azimuth + secondaryOrbiter.angularVelocity.x * 0.01f);
        secondaryOrbiter.spherical.polar = wrapAngle(secondaryOrbiter.spherical.polar + secondaryOrbiter.angularVelocity.y * 0.01f);
        secondaryOrbiter.roll += energyLevel * 0.005f + 0.005f;
        SphericalMath.setSpherical3dPosition(axis, secondaryOrbiter.spherical.radius, secondaryOrbiter.spherical.polar,
                secondaryOrbiter.spherical.azimuth);
        secondaryOrbiter.rotation.setAxisAngle(axis, secondaryOrbiter.roll);
        // drift must be computed before spherePosition, which adds it: the eye is the primary
        // rotation of +Z times the primary distance, plus drift.
        drift.set(Vector3f.UNIT_Z).transform(secondaryOrbiter.rotation).multiply(secondaryOrbiter.distance);
        spherePosition = spherePosition.set(Vector3f.UNIT_Z).transform(primaryOrbiter.rotation)
                .multiply(primaryOrbiter.distance).add(drift);
        orientation = orientation.set(Vector3f.UNIT_Y).transform(primaryOrbiter.rotation);
    }

    /**
     * One simulation step. It accumulates repulsion, attractor and noise forces into force, pushes
     * particles out of the energy sphere, integrates velocity with damping and a speed cap, moves
     * each particle and records the new position in its history. force must be zero on entry,
     * which the last loop ensures for the next call.
     */
    private void updateParticles(VisualizerFrameState frameState) {
        int length = particles.length;
        RandomSource rng = random;
        int step = frameState.audioTimeMs;
        for (int i = 0; i < length; i++) {
            Trail p1 = particles[i];
            // j < i visits each unordered pair once, 3160 pairs for 80 particles, and applies both
            // reactions together.
            for (int j = 0; j < i; j++) {
                Trail p2 = particles[j];
                Vector3f q1 = p1.origin;
                Vector3f q2 = p2.origin;
                float ex = q1.x - q2.x;
                float ey = q1.y - q2.y;
                float ez = q1.z - q2.z;
                float dist = ez * ez + (ex * ex + ey * ey);
                float factor2;
                float factor1;
                if (dist >= 0.0001f) {
                    float scale = p1.spread * p2.spread;
                    float dist2 = dist * dist;
                    float dist6 = dist2 * (dist2 * dist2);
                    // Uses the absolute spread product, so negative spreads still repel at short
                    // range.
                    if (!(scale >= 0.0f)) {
                        scale = -scale;
                    }
                    float near = scale / dist6;
                    float inverse = 1.0f / dist;
                    float sum1 = p1.spread * inverse + near;
                    factor2 = 5.0f * (near + inverse * p2.spread);
                    factor1 = 5.0f * sum1;
                } else {
                    for (; dist == 0.0f; dist = ex * ex + ey * ey + ez * ez) {
                        ex = rng.nextFloat(-1.0f, 1.0f);
                        ey = rng.nextFloat(-1.0f, 1.0f);
                        ez = rng.nextFloat(-1.0f, 1.0f);
                    }
                    float scale = FloatMath.fastInverseSqrt(dist) * 0.01f;
                    factor2 = p2.spread * scale;
                    factor1 = scale * p1.spread;
                }
                float factor = factor1 + factor2;
                float dx = ex * factor;
                float dy = factor * ey;
                float dz = factor * ez;
                p1.force.x += dx;
                p1.force.y += dy;
                p1.force.z += dz;
                p2.force.x -= dx;
                p2.force.y -= dy;
                p2.force.z -= dz;
            }
        }
        for (Trail particle : particles) {
            for (Attractor attractor : attractors.items) {
                // Every attractor's strength is overwritten with smoothedEnergy on each inner
                // pass, so all particles see the same value within a call.
                attractor.strength = smoothedEnergy;
                Vector3f position = attractor.position;
                float strength = attractor.strength;
                boolean repulsive = attractor.repulsive;
                Vector3f origin = particle.origin;
                float dx = position.x - origin.x;
                float dy = position.y - origin.y;
                float dz = position.z - origin.z;
                float distSq = dx * dx + dy * dy + dz * dz;
                if (distSq > 0.010000001f) {
                    float invDist = FloatMath.fastInverseSqrt(distSq);
                    float scale = (repulsive ? -1 : 1) * (strength * particle.scale) * invDist;
                    particle.force.x += dx * scale;
                    particle.force.y += scale * dy;
                    particle.force.z = scale * dz + particle.force.z;
                }
            }
        }
        for (Trail particle : particles) {
            Vector3f origin = particle.origin;
            float amplitude = FloatTolerance.min(FloatMath.fastSqrt(origin.length()) * 0.05f, 0.5f);
            float noiseTime = step * 0.008f;
            float x = origin.x * 0.008f;
            float y = origin.y * 0.008f;
            float z = origin.z * 0.008f;
            particle.force.x = SimplexNoise1234.noise(noiseTime, x) * amplitude + particle.force.x;
            particle.force.y = SimplexNoise1234.noise(noiseTime, y) * amplitude + particle.force.y;
            particle.force.z = SimplexNoise1234.noise(noiseTime, z) * amplitude + particle.force.z;
        }
        // The sphere radius follows energy: 40 at the 0.2 floor and 200 at full energy.
        float radius = 200.0f * energyLevel;
        float radiusSq = radius * radius;
        for (Trail particle : particles) {
            float lengthSq = particle.origin.lengthSquared();
            if (lengthSq > 0.0f && lengthSq < radiusSq) {
                // particles inside the sphere are pushed out to its surface
                float distance = FloatMath.fastSqrt(lengthSq);
                // With radius 100 and a particle at distance 50, push is 1, so the velocity gains
                // the full 50-unit origin vector, and ratio 2 places the particle on the surface
                // at distance 100.
                float push = (radius - distance) * 1.0f / distance;
                float ratio = radius / distance;
                particle.velocity.x += particle.origin.x * push;
                particle.velocity.y += particle.origin.y * push;
                particle.velocity.z = push * particle.origin.z + particle.velocity.z;
                particle.origin.x *= ratio;
                particle.origin.y *= ratio;
                particle.origin.z = ratio * particle.origin.z;
                // A particle hit by the sphere may move up to 400 per step; outside it, the cap
                // drops by 20 per step to a floor of 25, reached after 19 steps.
                particle.speedLimit = 400.0f;
            } else {
                particle.speedLimit = FloatTolerance.max(25.0f, particle.speedLimit - 20.0f);
            }
            particle.velocity.multiply(0.97f);
            particle.target.set(particle.force);
            // The force is divided by scale, so scale acts as a mass; every particle is created
            // with scale 1.
            particle.target.divide(particle.scale);
            particle.velocity.add(particle.target);
            Vector3f velocity = particle.velocity;
            float maxSpeed = particle.speedLimit;
            if (maxSpeed <= 0.0f) {
                velocity.x = 0.0f;
                velocity.y = 0.0f;
                velocity.z = 0.0f;
            } else {
                float speedSq = velocity.x * velocity.x + velocity.y * velocity.y + velocity.z * velocity.z;
                // Over the cap, the velocity is rescaled to exactly maxSpeed with its direction
                // kept; e.g. speed 50 with cap 25 halves each component.
                if (speedSq > maxSpeed * maxSpeed) {
                    float ratio = maxSpeed * FloatMath.fastInverseSqrt(speedSq);
                    velocity.x *= ratio;
                    velocity.y *= ratio;
                    velocity.z = ratio * velocity.z;
                }
            }
            particle.origin.add(particle.velocity);
            // Forces are accumulated with += above, so clearing here starts the next step from
            // zero.
            particle.force.set(0.0f, 0.0f, 0.0f);
            // The newest position overwrites the slot at head, then head moves on by one modulo
            // 32.
            particle.points[particle.head].set(particle.origin);
            particle.head = (particle.head + 1) % 32;
        }
    }

    /**
     * Same start state as initRenderer gives each particle.
     */
    private Trail createParticle() {
        // Random start inside a cube of half-width 10 around the center, with scale 1 and spread
        // 0.5.
        Trail particle = new Trail();
        Vector3f origin = particle.origin;
        RandomSource rng = random;
        origin.set(rng.nextFloat(-1.0f, 1.0f), rng.nextFloat(-1.0f, 1.0f), rng.nextFloat(-1.0f, 1.0f));
        particle.origin.multiply(10.0f);
        particle.scale = 1.0f;
        particle.spread = 0.5f;
        return particle;
    }

    /**
     * Tracks 2 * energyLevel, which lies in 0.4..2, using a larger lerp factor when rising (0.2)
     * than when falling (0.05), so strength climbs quickly and decays slowly; the clamp then
     * bounds it to 0.2..2.
     */
    private void updateAttractorStrength() {
        float targetStrength = energyLevel * 2.0f;
        if (targetStrength > smoothedEnergy) {
            smoothedEnergy = FloatTolerance.lerp(smoothedEnergy, targetStrength, 0.2f);
        } else {
            smoothedEnergy = FloatTolerance.lerp(smoothedEnergy, targetStrength, 0.05f);
        }
        smoothedEnergy = FloatTolerance.clamp(smoothedEnergy, 0.2f, 2.0f);
    }

    /**
     * Performs, inline and in this order, the same steps as updateBandLevels, updateCamera,
     * updateAttractorStrength and updateParticles. energyLevel must be refreshed first because the
     * camera, the attractor strength and the sphere radius all read it, and smoothedEnergy must be
     * updated before the attractor loop copies it. particles must exist, so initRenderer has to
     * come first.
     */
    @Override
    public final void attach(VisualizerFrameState frameState) {
        BandLevels levels = bandState;
        BandSmoother smoother = frameState.bandSmoother;
        BeatDetector2 beatDetector = frameState.beatDetector;
        float[] bandValues = smoother.getSmoothedBands();
        boolean[] beats = beatDetector.getBeats();
        // This call's band values are stored as previous, so a second call with the same values
        // would see a zero rise.
        for (int i = 0; i < levels.current.length; i++) {
            float delta = bandValues[i] - levels.previous[i];
            float level = bandValues[i] * 0.7f + delta * 3.0f;
            float boosted = (beats[i] ? 1.5f : 1.0f) * level;
            levels.previous[i] = bandValues[i];
            levels.current[i] = FloatTolerance.clamp(boosted, 0.0f, 1.0f);
            levels.smoothed[i] = FloatTolerance.lerp(levels.smoothed[i], levels.current[i], 0.5f);
        }
        float[] current = bandState.current;
        float peak = FloatTolerance.max(FloatTolerance.max(current[0], current[1]), current[2]);
        energyLevel = FloatTolerance.clamp(FloatTolerance.lerp(energyLevel, peak, 0.7f), 0.2f, 1.0f);

        int time = frameState.audioTimeMs;
        Vector3f axis = offset;
        // The same noise argument sets the secondary distance below, so both orbit radii move in
        // step.
        primaryOrbiter.distance = FloatTolerance.mapSigned(SimplexNoise1234.noise(time * 0.0025f), 300.0f, 2500.0f);
        primaryOrbiter.roll = wrapAngle(primaryOrbiter.roll + 0.05f * energyLevel * SimplexNoise1234.noise(time * 0.003f));
        primaryOrbiter.acceleration.x = energyLevel * 0.5f * SimplexNoise1234.noise(time * 0.01f);
        primaryOrbiter.acceleration.y = energyLevel * 0.5f * SimplexNoise1234.noise(time * 0.008f);
        // Integrate, damp by 3% and cap at length 1: with no acceleration a speed of 1 falls to
        // about 0.97^23 ≈ 0.5 after 23 calls.
        primaryOrbiter.angularVelocity.add(primaryOrbiter.acceleration);
        primaryOrbiter.angularVelocity.multiply(0.97f);
        primaryOrbiter.angularVelocity.clampLengthToOne();
        // Radius 1 keeps the axis from setSpherical3dPosition at unit length for setAxisAngle.
        primaryOrbiter.spherical.radius = 1.0f;
        // Azimuth and polar move by at most 0.01 per call because the velocity's length is capped
        // at 1.
        primaryOrbiter.spherical.azimuth = wrapAngle(primaryOrbiter.spherical.azimuth + primaryOrbiter.angularVelocity.x * 0.01f);
        primaryOrbiter.spherical.polar = wrapAngle(primaryOrbiter.spherical.polar + primaryOrbiter.angularVelocity.y * 0.01f);
        primaryOrbiter.roll += 0.005f + 0.005f * energyLevel;
        SphericalMath.setSpherical3dPosition(axis, primaryOrbiter.spherical.radius, primaryOrbiter.spherical.polar,
                primaryOrbiter.spherical.azimuth);
        // The orbit rotation is roll about the unit axis from the spherical angles; offset is
        // reused for the secondary orbiter right after, so the axis must be consumed here.
        primaryOrbiter.rotation.setAxisAngle(axis, primaryOrbiter.roll);
        secondaryOrbiter.distance = FloatTolerance.mapSigned(SimplexNoise1234.noise(time * 0.0025f), 0.1f, 280.0f);
        secondaryOrbiter.roll = wrapAngle(secondaryOrbiter.roll + 0.05f * energyLevel * SimplexNoise1234.noise(time * 0.007f));
        secondaryOrbiter.acceleration.x = energyLevel * 0.5f * SimplexNoise1234.noise(time * 0.012f);
        secondaryOrbiter.acceleration.y = energyLevel * 0.5f * SimplexNoise1234.noise(time * 0.013f);
        secondaryOrbiter.angularVelocity.add(secondaryOrbiter.acceleration);
        secondaryOrbiter.angularVelocity.multiply(0.97f);
        secondaryOrbiter.angularVelocity.clampLengthToOne();
        secondaryOrbiter.spherical.radius = 1.0f;
        secondaryOrbiter.spherical.azimuth = wrapAngle(secondaryOrbiter.spherical.azimuth + secondaryOrbiter.angularVelocity.x * 0.01f);
        secondaryOrbiter.spherical.polar = wrapAngle(secondaryOrbiter.spherical.polar + secondaryOrbiter.angularVelocity.y * 0.01f);
        secondaryOrbiter.roll += 0.005f + 0.005f * energyLevel;
        SphericalMath.setSpherical3dPosition(axis, secondaryOrbiter.spherical.radius, secondaryOrbiter.spherical.polar,
                secondaryOrbiter.spherical.azimuth);
        secondaryOrbiter.rotation.setAxisAngle(axis, secondaryOrbiter.roll);
        // drift uses the secondary rotation and must be set before the eye position adds it.
        drift.set(Vector3f.UNIT_Z).transform(secondaryOrbiter.rotation).multiply(secondaryOrbiter.distance);
        spherePosition = spherePosition.set(Vector3f.UNIT_Z).transform(primaryOrbiter.rotation)
                .multiply(primaryOrbiter.distance).add(drift);
        // The up vector follows only the primary rotation, so the secondary wobble shifts the view
        // without tilting it.
        orientation = orientation.set(Vector3f.UNIT_Y).transform(primaryOrbiter.rotation);

        // The attractor strength target is 2 * energyLevel, between 0.4 and 2.
        float targetStrength = energyLevel * 2.0f;
        if (targetStrength > smoothedEnergy) {
            smoothedEnergy = FloatTolerance.lerp(smoothedEnergy, targetStrength, 0.2f);
        } else {
            smoothedEnergy = FloatTolerance.lerp(smoothedEnergy, targetStrength, 0.05f);
        }
        smoothedEnergy = FloatTolerance.clamp(smoothedEnergy, 0.2f, 2.0f);

        // Pairwise repulsion with the same formula as applyRepulsion, inlined.
        int length = particles.length;
        RandomSource rng = random;
        int step = frameState.audioTimeMs;
        for (int i = 0; i < length; i++) {
            Trail p1 = particles[i];
            for (int j = 0; j < i; j++) {
                Trail p2 = particles[j];
                Vector3f q1 = p1.origin;
                Vector3f q2 = p2.origin;
                float ex = q1.x - q2.x;
                float ey = q1.y - q2.y;
                float ez = q1.z - q2.z;
                float dist = ez * ez + (ex * ex + ey * ey);
                float factor2;
                float factor1;
                // With spreads 0.5 at squared distance 1: near 0.25, inverse 1, each factor 5 *
                // 0.75 = 3.75, so the pair is pushed apart by 7.5 times its offset.
                if (dist >= 0.0001f) {
                    float scale = p1.spread * p2.spread;
                    float dist2 = dist * dist;
                    float dist6 = dist2 * (dist2 * dist2);
                    if (!(scale >= 0.0f)) {
                        scale = -scale;
                    }
                    float near = scale / dist6;
                    float inverse = 1.0f / dist;
                    float sum1 = p1.spread * inverse + near;
                    factor2 = 5.0f * (near + inverse * p2.spread);
                    factor1 = 5.0f * sum1;
                } else {
                    // A random unit-cube direction is drawn until it is nonzero, so the pair
                    // always gets a definite direction to separate along.
                    for (; dist == 0.0f; dist = ex * ex + ey * ey + ez * ez) {
                        ex = rng.nextFloat(-1.0f, 1.0f);
                        ey = rng.nextFloat(-1.0f, 1.0f);
                        ez = rng.nextFloat(-1.0f, 1.0f);
                    }
                    float scale = FloatMath.fastInverseSqrt(dist) * 0.01f;
                    factor2 = p2.spread * scale;
                    factor1 = scale * p1.spread;
                }
                float factor = factor1 + factor2;
                float dx = ex * factor;
                float dy = factor * ey;
                float dz = factor * ez;
                p1.force.x += dx;
                p1.force.y += dy;
                p1.force.z += dz;
                p2.force.x -= dx;
                p2.force.y -= dy;
                p2.force.z -= dz;
            }
        }
        // For each particle, every attractor adds a pull of length smoothedEnergy * scale toward
        // its position, or a push away if repulsive; particles within 0.1 of an attractor get
        // nothing from it.
        for (Trail particle : particles) {
            for (Attractor attractor : this.attractors.items) {
                attractor.strength = smoothedEnergy;
                Vector3f position = attractor.position;
                float strength = attractor.strength;
                boolean repulsive = attractor.repulsive;
                Vector3f origin = particle.origin;
                float dx = position.x - origin.x;
                float dy = position.y - origin.y;
                float dz = position.z - origin.z;
                float distSq = dx * dx + dy * dy + dz * dz;
                if (distSq > 0.010000001f) {
                    float invDist = FloatMath.fastInverseSqrt(distSq);
                    float scale = (repulsive ? -1 : 1) * (strength * particle.scale) * invDist;
                    particle.force.x += dx * scale;
                    particle.force.y += scale * dy;
                    particle.force.z = scale * dz + particle.force.z;
                }
            }
        }
        // Noise time comes from audioTimeMs, so the jitter field changes with playback position;
        // each axis samples noise at that time and at its own coordinate times 0.008.
        for (Trail particle : particles) {
            Vector3f origin = particle.origin;
            float amplitude = FloatTolerance.min(FloatMath.fastSqrt(origin.length()) * 0.05f, 0.5f);
            float noiseTime = step * 0.008f;
            float x = origin.x * 0.008f;
            float y = origin.y * 0.008f;
            float z = origin.z * 0.008f;
            particle.force.x = SimplexNoise1234.noise(noiseTime, x) * amplitude + particle.force.x;
            particle.force.y = SimplexNoise1234.noise(noiseTime, y) * amplitude + particle.force.y;
            particle.force.z = SimplexNoise1234.noise(noiseTime, z) * amplitude + particle.force.z;
        }
        // Sphere radius between 40 and 200, following this call's energyLevel.
        float radius = 200.0f * energyLevel;
        float radiusSq = radius * radius;
        for (Trail particle : particles) {
            float lengthSq = particle.origin.lengthSquared();
            // lengthSq > 0 skips a particle exactly at the center, where push and ratio would
            // divide by zero.
            if (lengthSq > 0.0f && lengthSq < radiusSq) {
                // particles inside the sphere are pushed out to its surface
                float distance = FloatMath.fastSqrt(lengthSq);
                float push = (radius - distance) * 1.0f / distance;
                float ratio = radius / distance;
                particle.velocity.x += particle.origin.x * push;
                particle.velocity.y += particle.origin.y * push;
                particle.velocity.z = push * particle.origin.z + particle.velocity.z;
                particle.origin.x *= ratio;
                particle.origin.y *= ratio;
                particle.origin.z = ratio * particle.origin.z;
                particle.speedLimit = 400.0f;
            } else {
                particle.speedLimit = FloatTolerance.max(25.0f, particle.speedLimit - 20.0f);
            }
            // Damping comes before the new force: the velocity becomes 0.97 v + force / scale.
            particle.velocity.multiply(0.97f);
            particle.target.set(particle.force);
            particle.target.divide(particle.scale);
            particle.velocity.add(particle.target);
            Vector3f velocity = particle.velocity;
            // After the branch above the cap is either 400 or at least 25.
            float maxSpeed = particle.speedLimit;
            if (maxSpeed <= 0.0f) {
                velocity.x = 0.0f;
                velocity.y = 0.0f;
                velocity.z = 0.0f;
            } else {
                float speedSq = velocity.x * velocity.x + velocity.y * velocity.y + velocity.z * velocity.z;
                if (speedSq > maxSpeed * maxSpeed) {
                    float ratio = maxSpeed * FloatMath.fastInverseSqrt(speedSq);
                    velocity.x *= ratio;
                    velocity.y *= ratio;
                    velocity.z = ratio * velocity.z;
                }
            }
            // The position advances by the capped velocity; a sphere push earlier in this call has
            // already moved origin once.
            particle.origin.add(particle.velocity);
            particle.force.set(0.0f, 0.0f, 0.0f);
            // Each point is written and then the index advances, so head always points at
            // the oldest entry, which onDetach reads first.
            particle.points[particle.head].set(particle.origin);
            particle.head = (particle.head + 1) % 32;
        }
    }

    /**
     * Prepares offScreenBuffer for the frame: it is cleared and, when afterglow is on, overlaid
     * with previousBuffer dimmed by the fade level.
     */
    @Override
    public final void onAttach(VisualizerFrameState frameState) {
        RenderContext context = frameState.surface;
        FrameBuffer target = frameState.offScreenBuffer;
        FrameBuffer previous = frameState.previousBuffer;
        float fade = FADE_LEVELS[afterglowIndex];
        // At index 0 the fade is 0 and the buffer is only cleared, so nothing of the earlier frame
        // is kept.
        if (fade == 0.0f) {
            target.bind().clear().unbind();
        } else {
            target.bind().clear().clearDepth();
            context.selectUnit(0).activate();
            TextureColorProgram program = getTextureColorProgram();
            program.use();
            // baseMatrix is built in initRenderer, which must have run before any afterglow copy.
            program.setMatrix(baseMatrix);
            program.setColor(fade, fade, fade, 1.0f);
            // previous (previousBuffer) must differ from target (offScreenBuffer), since it is sampled while
            // target is bound.
            Texture2D texture = previous.getTexture();
            GlHelper.setup();
            texture.bind();
            quad.render(program);
            texture.unbind();
            GLES20.glFlush();
            ShaderProgram.useNoProgram();
            target.unbind();
        }
    }

    /**
     * Builds the particle set and the GL-side resources; it must run before attach, before
     * onDetach, and before onAttach with afterglow on.
     */
    @Override
    public final void initRenderer(SharedRenderer setup) {
        super.initRenderer(setup);
        // Eighty particles, each started like createParticle: a random point in the ±10 cube,
        // scale 1 and spread 0.5.
        this.particles = new Trail[80];
        for (int i = 0; i < this.particles.length; i++) {
            Trail particle = new Trail();
            Vector3f origin = particle.origin;
            RandomSource rng = random;
            origin.set(rng.nextFloat(-1.0f, 1.0f), rng.nextFloat(-1.0f, 1.0f), rng.nextFloat(-1.0f, 1.0f));
            particle.origin.multiply(10.0f);
            particle.scale = 1.0f;
            particle.spread = 0.5f;
            this.particles[i] = particle;
        }
        // Created and allocated here, and released in onDisposeInternal.
        mesh = new Circle(32);
        mesh.allocate();
        vertices = new VertexData();
        VertexData vertexData = vertices;
        // 192 floats = 32 history points × 2 vertices × 3 coordinates. This must match the history
        // length and FADE_WEIGHTS.
        vertexData.data = new float[192];
        // The buffer is sized from data, 192 floats; onDetach refills and flips it for every
        // trail, so its limit is 192 when drawing.
        vertexData.buffer = BufferUtils.toFloatBuffer(vertexData.data);
        // Fixed matrix for the afterglow quad: a -1..1 frustum with near 1, the eye at +Z one unit
        // from the origin looking at it with +Y up, then scaled by 1.02 in x and -1.02 in y.
        baseMatrix = FloatTolerance.newFrustum(-1.0f, 1.0f, -1.0f, 1.0f, 1.0f)
                .multiply(FloatTolerance.newLookAt(Vector3f.newUnitZ(), Vector3f.newZero(),
                Vector3f.newUnitY())).scale(1.02f, -1.02f, 1.0f).toArray();
    }

    @Override
    public final void onDisposeInternal(boolean contextLost) {
        // The parent releases its resources first; contextLost is also passed on to the mesh
        // release below.
        super.onDisposeInternal(contextLost);
        // With particles gone, attach and onDetach must not run until initRenderer
        // rebuilds them.
        particles = null;
        // Null checks let dispose run again, or before initRenderer, without touching released
        // objects.
        if (mesh != null) {
            mesh.releaseBuffers(contextLost);
            mesh = null;
        }
        if (vertices != null) {
            vertices.release();
            vertices = null;
        }
    }

    /**
     * Draws the particle ribbons and the three glow discs into offScreenBuffer, using the camera
     * state from attach.
     */
    @Override
    public final void onDetach(VisualizerFrameState frameState) {
        RenderContext context = frameState.surface;
        FrameBuffer target = frameState.offScreenBuffer;
        // scaleX is passed to frustum as the aspect ratio.
        float aspectRatio = frameState.scaleX;
        ColorProgram program = getColorProgram();
        // Only depth is cleared, so the color left by onAttach, the faded previous frame,
        // stays under the trails.
        target.bind().clearDepth();
        program.use();
        // spherePosition is the eye and drift the look-at target, both set in attach. orientation
        // is the up vector.
        Matrix4f view = FloatTolerance.lookAt(tempMatrix, spherePosition, drift, orientation);
        // Near 1 and far 10000 bracket the eye distances that attach produces from its bounds of
        // 2500 and 280.
        Matrix4f projection = FloatTolerance.frustum(projectionMatrix7, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f, 10000.0f,
                aspectRatio);
        Mat3f billboard = view.extractRotation(rotation).transpose();
        // From here on, view and projection are not read again, because the glow loop overwrites
        // their storage; only viewProjection and billboard stay valid.
        Matrix4f viewProjection = worldMatrix.setFrom(projection).multiply(view);
        VertexData vertexData = vertices;
        context.selectUnit(2).activate();
        program.applyMatrix(worldMatrix);
        Trail.drawBuffer(vertexData, program);
        // particles is null between onDisposeInternal and the next initRenderer, and drawing
        // in that gap throws.
        for (Trail particle : particles) {
            ColorInterpolator gradient = colorRenderer;
            RGBColor color = glowColor;
            // Faster trails sit further along the gradient and draw wider: a velocity length of
            // 100 gives speed 2000, which clamps the gradient position to 1.
            float speed = particle.velocity.length() * 20.0f;
            FloatBuffer buffer = vertexData.buffer;
            float[] array = vertexData.data;
            gradient.setPosition(FloatTolerance.clamp(0.0005f * speed, 0.0f, 1.0f));
            HsvColor.toRgb((HsvColor) gradient.currentColor, color);
            program.setColorVector(color);
            Vector3f direction = particle.tangent;
            direction.set(particle.origin);
            if (particle.origin.lengthSquared() == 0.0f) {
                direction.set(1.0f, 0.0f, 0.0f);
            } else {
                float invLength = FloatMath.fastInverseSqrt(direction.x * direction.x + direction.y * direction.y
                        + direction.z * direction.z);
                direction.x *= invLength;
                direction.y *= invLength;
                direction.z = invLength * direction.z;
            }
            // each history point yields a pair of strip vertices, offset along the direction
            int index = 0;
            // head points at the oldest entry, so n = 0 is the oldest point and n = 31 the
            // newest. FADE_WEIGHTS is indexed the same way and needs 32 entries.
            for (int n = 0; n < 32; n++) {
                Vector3f point = particle.points[(particle.head + n) % 32];
                // The width is the age weight times speed, so a stationary particle draws a
                // zero-width ribbon.
                float width = Trail.FADE_WEIGHTS[n] * speed;
                array[index++] = point.x;
                array[index++] = point.y;
                array[index++] = point.z;
                array[index++] = point.x + direction.x * width;
                array[index++] = point.y + direction.y * width;
                array[index++] = point.z + width * direction.z;
            }
            ((Buffer) buffer).clear();
            // data is copied into the buffer for each particle in turn, so one buffer serves all
            // 80 ribbons.
            buffer.put(array);
            ((Buffer) buffer).flip();
            program.linkProgram(5, buffer.limit() / 3);
        }
        Trail.prepare();
        // glow and glowSize are recomputed from energyLevel on every call, so the disc size
        // follows the latest attach.
        float glow = energyLevel * 300.0f;
        float glowSize = SIZE_MULTIPLIERS[sphereSizeIndex] * glow;
        if (glowSize > 0.0f) {
            RGBColor color = glowColor;
            colorRenderer.setPosition(FloatTolerance.clamp(energyLevel, 0.0f, 1.0f));
            HsvColor.toRgb((HsvColor) colorRenderer.currentColor, color);
            for (int i = 0; i < 3; i++) {
                // Reuses projectionMatrix7 as the model matrix; the frustum it held is no longer
                // needed at this point.
                Matrix4f model = projectionMatrix7.setFrom(Matrix4f.IDENTITY).scaleUniform(GLOW_SCALES[i] * glowSize)
                        .multiply3(billboard);
                // affine product viewProjection * model
                Matrix4f mvp = tempMatrix;
                // Only the upper three rows of model's first three columns plus its translation
                // column are read; its bottom row is assumed to be 0,0,0,1.
                mvp.m00 = viewProjection.m00 * model.m00 + viewProjection.m01 * model.m10 + viewProjection.m02 * model.m20;
                mvp.m01 = viewProjection.m00 * model.m01 + viewProjection.m01 * model.m11 + viewProjection.m02 * model.m21;
                mvp.m02 = viewProjection.m00 * model.m02 + viewProjection.m01 * model.m12 + viewProjection.m02 * model.m22;
                mvp.m03 = viewProjection.m00 * model.m03 + viewProjection.m01 * model.m13 + viewProjection.m02 * model.m23
                        + viewProjection.m03;
                mvp.m10 = viewProjection.m10 * model.m00 + viewProjection.m11 * model.m10 + viewProjection.m12 * model.m20;
                mvp.m11 = viewProjection.m10 * model.m01 + viewProjection.m11 * model.m11 + viewProjection.m12 * model.m21;
                mvp.m12 = viewProjection.m10 * model.m02 + viewProjection.m11 * model.m12 + viewProjection.m12 * model.m22;
                mvp.m13 = viewProjection.m10 * model.m03 + viewProjection.m11 * model.m13 + viewProjection.m12 * model.m23
                        + viewProjection.m13;
                mvp.m20 = viewProjection.m20 * model.m00 + viewProjection.m21 * model.m10 + viewProjection.m22 * model.m20;
                mvp.m21 = viewProjection.m20 * model.m01 + viewProjection.m21 * model.m11 + viewProjection.m22 * model.m21;
                mvp.m22 = viewProjection.m20 * model.m02 + viewProjection.m21 * model.m12 + viewProjection.m22 * model.m22;
                mvp.m23 = viewProjection.m20 * model.m03 + viewProjection.m21 * model.m13 + viewProjection.m22 * model.m23
                        + viewProjection.m23;
                mvp.m30 = viewProjection.m30 * model.m00 + viewProjection.m31 * model.m10 + viewProjection.m32 * model.m20;
                mvp.m31 = viewProjection.m30 * model.m01 + viewProjection.m31 * model.m11 + viewProjection.m32 * model.m21;
                mvp.m32 = viewProjection.m30 * model.m02 + viewProjection.m31 * model.m12 + viewProjection.m32 * model.m22;
                mvp.m33 = viewProjection.m30 * model.m03 + viewProjection.m31 * model.m13 + viewProjection.m32 * model.m23
                        + viewProjection.m33;
                program.applyMatrix(mvp);
                // The energy color goes to the smallest disc, drawn first; the larger two get a
                // flat 0.2 grey.
                if (i == 0) {
                    program.setColor(color.red, color.green, color.blue, 1.0f);
                } else {
                    program.setColor(0.2f, 0.2f, 0.2f, 1.0f);
                }
                mesh.render(program);
            }
        }
        // Flushes after both passes, then unbinds the program and the target so the next pass
        // starts with no program bound.
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        target.unbind();
    }

    /**
     * Composites offScreenBuffer onto screenBuffer through the full-screen quad, with the viewport
     * from renderSettings and the texture unit from getBlendModeIndex.
     */
    @Override
    public final void onResize(VisualizerFrameState frameState) {
        RenderContext context = frameState.surface;
        FrameBuffer source = frameState.offScreenBuffer;
        FrameBuffer output = frameState.screenBuffer;
        output.bind();
        frameState.renderSettings.applyViewport(output);
        context.selectUnit(getBlendModeIndex()).activate();
        TextureColorProgram program = getTextureColorProgram();
        program.use();
        program.setMatrix(projectionMatrix);
        Texture2D texture = source.getTexture();
        GlHelper.setup();
        texture.bind();
        quad.render(program);
        texture.unbind();
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        output.unbind();
    }

    /**
     * Delegates the whole frame to the inherited drawFrame.
     */
    @Override
    public final void onRender(VisualizerFrameState frameState) {
        drawFrame(frameState);
    }

    @Override
    public final void onFrame() {
        super.onFrame();
    }
}
