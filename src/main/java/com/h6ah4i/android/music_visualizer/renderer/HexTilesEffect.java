/*
 * Turns beat flags and smoothed band energies into per-cell level, colour, size and depth for a 14
 * x 14 grid, and draws each cell as a RingShape mesh through a camera that drifts with simplex
 * noise. initRenderer must run before attach: it builds the mesh, fills cells with a square or
 * staggered hex layout and builds the fade matrix. Each frame, attach writes the GridCell fields
 * and ages the ring particles, and onDetach reads those fields to draw. The particle pool, camera
 * vectors and smoothedEnergy carry over from frame to frame, and the constructor's Settings steer
 * every stage.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;
import android.os.Bundle;

import com.h6ah4i.android.audio.utils.BandSmoother;
import com.h6ah4i.android.audio.utils.BeatDetector2;
import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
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
import com.h6ah4i.math.util.MathUtils;
import com.h6ah4i.math.singlef.generator.RandomSource;
import com.h6ah4i.math.singlef.generator.SimplexNoise1234;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

/**
 * Renders a 14 x 14 grid of cells whose level, colour, size and depth follow band energy and
 * expanding rings spawned on beats. attach only updates cell state. onAttach fades previousBuffer into
 * offScreenBuffer, onDetach draws the cells into offScreenBuffer, and onResize copies offScreenBuffer to
 * screenBuffer.
 */
public class HexTilesEffect extends NamedRenderer {

    /**
     * Read into Settings.offset; initRenderer uses the square layout only for ARRANGEMENT_SQUARE,
     * and any other value, ARRANGEMENT_HEX included, gives the hex layout.
     */
    public static final String KEY_ARRANGEMENT_GRID = "arrangement_grid";
    public static final int ARRANGEMENT_HEX = 0;
    public static final int ARRANGEMENT_SQUARE = 1;
    // Grid size (number of columns x rows)
    private static final int GRID_ROWS = 14;
    /**
     * The code is tied to 14 rows and columns: attach reads cells[13][13] as the far corner, and
     * both layouts subtract 7 to centre the grid.
     */
    private static final int GRID_COLUMNS = 14;

    /**
     * Stored in Settings.segments; it also picks the layer in pickLayer and indexes ALPHA_STEPS,
     * so its value must lie in 0..5.
     */
    public static final String KEY_AFTERGLOW_EFFECT_DURATION = "afterglow_effect_duration";
    public static final String KEY_CAMERA_CONTROL = "camera_control";
    public static final String KEY_FLAT_MODE = "flat_mode";
    public static final String KEY_USE_CUSTOM_COLOR = "use_custom_color";
    public static final String KEY_COLOR1 = "color1";
    public static final String KEY_COLOR2 = "color2";
    public static final String KEY_COLOR_HUE_MODE = "color_hue_mode";
    public static final String KEY_MIN_DIAMETER = "min_diameter";
    public static final String KEY_MAX_DIAMETER = "max_diameter";
    public static final String KEY_NUM_POINTS = "num_points";
    public static final String KEY_BASE_ANGLE = "base_angle";
    public static final String KEY_STAR_SHAPED = "star_shaped";
    public static final String KEY_SPOKE_RATIO = "spoke_ratio";
    public static final String KEY_ANGULAR_OFFSET = "angular_offset";

    private static final String TAG = HexTilesEffect.class.getSimpleName();

    /**
     * Colour applied to the previous frame in the fade pass, indexed by settings.segments; index 0
     * is never drawn because segment 0 only clears.
     */
    private static final float[] ALPHA_STEPS = {0f, 0.2f, 0.25f, 0.3f, 0.4f, 0.5f};

    private Matrix4f projectionMatrix = new Matrix4f();
    private Matrix4f viewMatrix = new Matrix4f();
    private float[] mvpMatrix = new float[16];
    /**
     * Starts at z 5.5, the same fixed position the camera is reset to when camera control is off.
     */
    private Vector3f cameraEye = new Vector3f(0f, 0f, 5.5f);
    private Vector3f cameraTarget = Vector3f.newZero();
    private Vector3f cameraUp = Vector3f.newUnitY();
    /**
     * Rows of cells; the slots stay null until initRenderer fills them.
     */
    private GridCell[][] cells = new GridCell[GRID_ROWS][GRID_COLUMNS];

    /**
     * Noise inputs advanced a little every frame to move the camera target; initRenderer seeds
     * both in 0..100.
     */
    private double cameraPhaseX;
    private double cameraPhaseY;
    /**
     * Built in initRenderer and read only by the fade pass; null before that.
     */
    private Matrix4f postprocessMatrix;

    /**
     * Roll of the camera's up vector in radians, driven by a damped speed that is clamped to plus
     * or minus 0.01 per frame.
     */
    private float rotationAngle = 0f;
    private float rotationSpeed = 0f;
    private float rotationAccel = 0f;

    /**
     * Exponential moving average of energy with weight 0.025; with constant energy 1 from a start
     * of 0 it is 0.025 after one frame and passes 0.5 after about 28 frames, because 0.975^28 is
     * about 0.49.
     */
    private float smoothedEnergy = 0f;

    private ColorInterpolator colorInterpolator;
    private Settings settings;
    /**
     * Scratch colours reused for every cell in attach instead of new objects.
     */
    private RGBColor rgbScratch = new RGBColor();
    private HsvColor paletteColor = new HsvColor();
    /**
     * Fixed pool of seven expanding rings; attach keeps the active ones at the front so
     * particleIntensityAt can stop at the first inactive one.
     */
    final RingParticle[] particles = new RingParticle[]{
            new RingParticle(),
            new RingParticle(),
            new RingParticle(),
            new RingParticle(),
            new RingParticle(),
            new RingParticle(),
            new RingParticle(),
    };

    /**
     * Created in initRenderer and released and set to null in onDisposeInternal.
     */
    private RingShape renderer2;
    /**
     * Seeded from the clock, so particle spawn points, novelty jumps and camera phases differ on
     * each run.
     */
    private RandomSource random = new RandomSource(System.currentTimeMillis());

    /**
     * Fields are filled from bundle keys whose names differ from the field names; the constructor
     * holds the mapping. thickness and opacity are the lower and upper value bounds in percent;
     * no setting gives them, so the tiles' value keeps its whole range.
     */
    private static class Settings {
        /**
         * Index into ALPHA_STEPS; 0 clears the target instead of fading.
         */
        int segments;
        boolean smooth;
        int size;
        int maxSize;
        boolean visible;
        int offset;
        /**
         * Clamped to 3..32 in the constructor and passed as the first RingShape argument.
         */
        int speed;
        int rotation;
        boolean filled;
        int brightness;
        int delay;
        int layers;
        boolean hollow;
        int colorStart;
        int colorEnd;
        int thickness;
        /**
         * Starts at 100 so that, with thickness at 0, the value clamp in attach spans 0..1.
         */
        int opacity = 100;
    }

    public HexTilesEffect(BundleWrapper bundleWrapper) {
        // pickLayer reads the bundle before the super call, because super must be the first
        // statement.
        super(bundleWrapper, VisualizerType.HexTiles, pickLayer(bundleWrapper));

        settings = new Settings();

        Bundle settingsBundle = bundleWrapper.bundle;
        Settings s = settings;
        // With a null bundle every field keeps its default: zeros, false and opacity 100.
        if (settingsBundle != null) {
            s.segments = settingsBundle.getInt(KEY_AFTERGLOW_EFFECT_DURATION, s.segments);
            s.smooth = settingsBundle.getBoolean(KEY_CAMERA_CONTROL, s.smooth);
            s.size = settingsBundle.getInt(KEY_MIN_DIAMETER, s.size);
            s.maxSize = settingsBundle.getInt(KEY_MAX_DIAMETER, s.maxSize);
            s.visible = settingsBundle.getBoolean(KEY_FLAT_MODE, s.visible);
            s.offset = settingsBundle.getInt(KEY_ARRANGEMENT_GRID, s.offset);
            s.speed = settingsBundle.getInt(KEY_NUM_POINTS, s.speed);
            s.rotation = settingsBundle.getInt(KEY_BASE_ANGLE, s.rotation);
            s.filled = settingsBundle.getBoolean(KEY_STAR_SHAPED, s.filled);
            s.brightness = settingsBundle.getInt(KEY_SPOKE_RATIO, s.brightness);
            s.delay = settingsBundle.getInt(KEY_ANGULAR_OFFSET, s.delay);

            // Out-of-range values are pinned, e.g. 40 becomes 32 and 1 becomes 3.
            s.speed = MathUtils.clamp(s.speed, 3, 32);
            s.brightness = MathUtils.clamp(s.brightness, 0, 100);

            s.hollow = settingsBundle.getBoolean(KEY_USE_CUSTOM_COLOR, s.hollow);
            s.colorStart = settingsBundle.getInt(KEY_COLOR1, s.colorStart);
            s.colorEnd = settingsBundle.getInt(KEY_COLOR2, s.colorEnd);
            s.layers = settingsBundle.getInt(KEY_COLOR_HUE_MODE, s.layers);
        }

        // Keeps thickness at or below opacity so the clamp in attach gets min no greater than max;
        // e.g. thickness 80 and opacity 20 become 20 and 80.
        if (s.opacity < s.thickness) {
            int temp = s.opacity;
            s.opacity = s.thickness;
            s.thickness = temp;
        }

        // Both end colours come from the packed ints colorStart and colorEnd, and the
        // interpolation mode comes from layers.
        HsvColor startColor = new HsvColor(s.colorStart);
        HsvColor endColor = new HsvColor(s.colorEnd);
        colorInterpolator = new ColorInterpolator(startColor, endColor);
        colorInterpolator.setMode(s.layers);
    }

    /**
     * Returns (1 - |value - center|) squared, floored at 0, a bump of width 1 on each side of
     * center. A negative or NaN center fails center >= 0 and gives 0. E.g. value 2.3 and center 2
     * give diff 0.3, r 0.7 and 0.49, while value 3.5 gives 0.
     */
    private static final float softEdgeWeight(float value, float center) {
        if (!(center >= 0)) {
            return 0;
        }

        float diff = value - center;
        diff = diff < 0 ? -diff : diff;
        float r = 1 - diff;
        if (r < 0) {
            r = 0;
        }

        return r * r;
    }

    /**
     * Each active particle adds a ring: speedX and speedY hold its origin and progress its radius,
     * so cells near distance progress from the origin score highest. E.g. origin (0, 0), progress
     * 1.5, cell (1, 1): distance is about 1.414, diff 0.086 and weight about 0.835.
     */
    private static float particleIntensityAt(RingParticle[] particles, float x, float y) {
        float sum = 0;
        for (RingParticle p : particles) {
            if (!p.active) {
                // Safe to stop here only because attach sorts the active particles to the front
                // just before the cells are scored.
                break;
            }
            float dx = x - p.speedX;
            float dy = y - p.speedY;
            // Fast approximate square root of the squared distance
            float distance = Float.intBitsToFloat((Float.floatToRawIntBits(dx * dx + dy * dy) >> 1) + 532483686);
            sum += softEdgeWeight(distance, p.progress);
        }
        return sum;
    }

    /**
     * Returns 10 only when a bundle exists and holds 0 under the afterglow key; a missing key
     * defaults to 1 and a null bundle also gives 11.
     */
    private static int pickLayer(BundleWrapper bundleWrapper) {
        final Bundle settingsBundle = bundleWrapper.bundle;
        return settingsBundle != null && settingsBundle.getInt(KEY_AFTERGLOW_EFFECT_DURATION, 1) == 0 ? 10 : 11;
    }

    /**
     * Runs the same camera update and cell drawing as onDetach, but for a given target buffer and
     * scaleY. It also advances smoothedEnergy and the camera state, so calling both in one frame
     * would advance them twice.
     */
    private void drawScene(VisualizerFrameState state,
                           RenderContext renderContext,
                           FrameBuffer frameBuffer,
                           float scaleY) {

        frameBuffer.bind().checkGlError();

        BandSmoother smoother = state.bandSmoother;
        float[] b = smoother.getSmoothingState();
        float bass = b[0] + b[1];
        float mid = b[2] + bass;
        float energy = (mid) / 3.0f;

        Settings s = settings;

        this.smoothedEnergy = smoothedEnergy * 0.975f + 0.025f * energy;

        if (s.smooth) {
            int frameCount = state.elapsedFrameCount;
            float settleAmount = (SimplexNoise1234.noise(frameCount * 0.001f) + 1) * 0.1f * (0.1f + (1 - energy));

            this.cameraPhaseX += (double) (0.005f * (1 + smoothedEnergy));
            this.cameraPhaseY += (double) (0.006f * (1 + smoothedEnergy));

            this.cameraTarget.set(SimplexNoise1234.noise((float) cameraPhaseX) * (1.25f + smoothedEnergy),
                    SimplexNoise1234.noise((float) cameraPhaseY) * (1.25f + smoothedEnergy),
                    0.0f);

            this.cameraEye.x = this.cameraEye.x * (1 - settleAmount) + this.cameraTarget.x * settleAmount;
            this.cameraEye.y = this.cameraEye.y * (1 - settleAmount) + this.cameraTarget.y * settleAmount;
            this.cameraEye.z = this.cameraEye.z * (1 - settleAmount) + settleAmount * (5 + (SimplexNoise1234.noise(frameCount * 0.002f)) * (1 + 3.5f * smoothedEnergy));

            this.rotationAccel = FloatTolerance.clamp(energy * (SimplexNoise1234.noise(frameCount * 0.0025f) * 0.0003f), -0.002f, 0.002f);
            this.rotationSpeed += this.rotationAccel;
            this.rotationSpeed *= 0.995f;
            this.rotationSpeed = FloatTolerance.clamp(this.rotationSpeed, -0.01f, 0.01f);

            this.rotationAngle += this.rotationSpeed;
            this.cameraUp.x = (float) Math.sin(this.rotationAngle);
            this.cameraUp.y = (float) Math.cos(this.rotationAngle);

        } else {
            this.cameraEye.set(0, 0, 5.5f);
            this.cameraTarget.set(0, 0, 0);
            this.cameraUp.set(0, 1, 0);
        }

        Matrix4f viewMatrix = FloatTolerance.lookAtInto(
                this.viewMatrix,
                this.cameraEye,
                this.cameraTarget,
                this.cameraUp);

        Matrix4f projectionMatrix = FloatTolerance.perspective(this.projectionMatrix, -1, 1, -1, 1, 1, 2000, scaleY);

        Matrix4f mvp = projectionMatrix.multiply(viewMatrix);

        renderContext.selectUnit(2).activate();

        ColorProgram colorProgram = getColorProgram();
        colorProgram.use();

        RingShape renderer = renderer2;
        GridCell[][] cells = this.cells;

        renderer.attach(colorProgram);

        for (GridCell[] row : cells) {
            for (GridCell cell : row) {

                // Each cell is scaled uniformly by cell.scale and moved to (x, y, displayLevel)
                // before mvp is applied.
                FloatTolerance.buildTransform(this.mvpMatrix, cell.scale, cell.scale, cell.scale, cell.x, cell.y, cell.displayLevel, mvp);
                colorProgram.setMatrixRaw(this.mvpMatrix);
                colorProgram.setColor(cell.red, cell.green, cell.blue, 1.0f);
                renderer.redraw();
            }
        }

        renderer.detach();

        GLES20.glFlush();

        ShaderProgram.useNoProgram();

        frameBuffer.unbind();
    }

    /**
     * Same copy steps as onResize, with the source and destination buffers passed in.
     */
    private void drawPostPass(VisualizerFrameState state,
                              RenderContext renderContext,
                              FrameBuffer sourceFrameBuffer,
                              FrameBuffer destinationFrameBuffer) {
        destinationFrameBuffer.bind();
        state.renderSettings.applyViewport(destinationFrameBuffer);

        TextureColorProgram program = getTextureColorProgram();
        program.use();
        program.setMatrix(modelMatrix);

        renderContext.selectUnit(getBlendModeIndex()).activate();

        Texture2D texture0 = sourceFrameBuffer.getTexture();

        GlHelper.resetState();
        texture0.bind();
        quad.render(program);
        texture0.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        destinationFrameBuffer.unbind();
    }

    /**
     * Same fade steps as onAttach, with explicit buffers; segments must be 0..5 because the array
     * is read before the branch.
     */
    private void drawFade(RenderContext renderContext, FrameBuffer destinationFrameBuffer, FrameBuffer sourceFrameBuffer) {
        float alphaStep = ALPHA_STEPS[this.settings.segments];

        if (this.settings.segments == 0) {
            // Clear buffer
            destinationFrameBuffer.bind().clear();

        } else {

            destinationFrameBuffer.bind().clear().checkGlError();

            renderContext.selectUnit(0).activate();

            TextureColorProgram program = getTextureColorProgram();

            program.use();

            Texture2D texture0 = sourceFrameBuffer.getTexture();

            GlHelper.resetState();

            texture0.bind();
            program.applyMatrix(this.postprocessMatrix);
            program.setColor(alphaStep, alphaStep, alphaStep, 1.0f);

            quad.render(program);

            texture0.unbind();

            GLES20.glFlush();
            ShaderProgram.useNoProgram();

            destinationFrameBuffer.unbind();
        }
    }

    /**
     * Two-pointer partition that moves active particles to the front in place, without keeping
     * their order. E.g. [F, T, F, T]: the ends are (F, T), so they are swapped to give [T, T, F,
     * F]; then (T, F) moves both pointers and they meet.
     */
    private static void sortAliveParticlesFirst(RingParticle[] particles) {
        int startIndex = 0;
        int endIndex = particles.length - 1;


        while (startIndex < endIndex) {
            int sign = (particles[startIndex].active ? 1 : 0) | (particles[endIndex].active ? 2 : 0);

            switch (sign) {
                // The end slot is inactive and already in the back part, so only the end pointer
                // moves.
                case 0: // (false, false)
                    endIndex--;
                    break;
                // Both slots are already on the right side.
                case 1: // (true, false)
                    startIndex++;
                    endIndex--;
                    break;
                // Inactive front and active back trade places.
                case 2: { // (false, true)
                    RingParticle tmp = particles[startIndex];
                    particles[startIndex] = particles[endIndex];
                    particles[endIndex] = tmp;

                    startIndex++;
                    endIndex--;
                    break;
                }
                // The front is placed, but the active back slot still needs a front slot, so only
                // start moves.
                case 3: // (true, true)
                default:
                    startIndex++;
                    break;
            }
        }
    }

    /**
     * Integer spacing, so column 0 sits at x -7 and column 13 at x 6; rows match.
     */
    private void initSquareGrid() {
        for (int j = 0; j < GRID_ROWS; j++) {
            for (int i = 0; i < GRID_COLUMNS; i++) {
                GridCell c = new GridCell();
                c.scale = 1f;
                c.x = i - 7;
                c.y = j - 7;
                cells[j][i] = c;
            }
        }
    }

    /**
     * Columns are sin(60 degrees), about 0.866, apart and rows 0.75 apart, and even rows are
     * shifted half a column. E.g. j 0, i 0 gives (-5.63, -4.875) and j 1, i 0 gives (-6.06,
     * -4.125).
     */
    private void initHexGrid() {
        final float triangleWidth = (float) Math.sin((float) (Math.PI / 3.0));
        for (int j = 0; j < GRID_ROWS; j++) {
            for (int i = 0; i < GRID_COLUMNS; i++) {
                GridCell c = new GridCell();
                c.scale = 1f;

                if (j % 2 == 0) {
                    c.x = (float) (i + 0.5 - 7) * triangleWidth;
                    c.y = (float) (j + 0.5 - 7) * 0.75f;
                } else {
                    c.x = (i + 0.0f - 7.0f) * triangleWidth;
                    c.y = (float) (j + 0.5 - 7) * 0.75f;
                }

                cells[j][i] = c;
            }
        }
    }

    /**
     * Per-frame cell update. Beats spawn rings, the rings age and are sorted, and then each cell
     * gets a level, hue, saturation, value, colour, scale and depth from ring intensity, three
     * noise fields and the band energies. Level and saturation are read back from the cell, so
     * each cell keeps memory across frames.
     */
    @Override
    public final void attach(VisualizerFrameState state) {
        final BeatDetector2 beatDetector = state.beatDetector;
        final BandSmoother smoother = state.bandSmoother;
        final boolean b0 = beatDetector.getBeats()[0];
        final boolean b1 = beatDetector.getBeats()[1];
        final boolean b2 = beatDetector.getBeats()[2];
        final float e0 = smoother.getSmoothingState()[0];
        final float e1 = smoother.getSmoothingState()[1];
        final float e2 = smoother.getSmoothingState()[2];


        RingParticle[] particles = this.particles;
        Settings s = this.settings;

        // The first and last cells bound the rectangle in which new rings spawn.
        GridCell c0 = cells[0][0];
        GridCell c1 = cells[13][13];

        final float minX = c0.x;
        final float maxX = c1.x;
        final float minY = c0.y;
        final float maxY = c1.y;

        RandomSource random = this.random;
        if (b0 || b1 || b2) {
            // Gives 1 to 3 new rings, e.g. a draw of 0.7 gives (int) 2.1 + 1 = 3.
            int newParticlesCount = (int) (3 * random.nextFloat()) + 1;
            while (newParticlesCount > 0) {
                // Each pass of the while loop takes the first free slot from the front. When the
                // pool is full nothing spawns, but the count still goes down, so the loop always
                // ends.
                for (RingParticle p : particles) {
                    // A negative progress marks a free slot
                    boolean activate = !(p.progress >= 0);
                    if (activate) {
                        p.progress = 0;
                    }
                    if (activate) {
                        p.speedX = random.nextFloat(minX, maxX);
                        p.speedY = random.nextFloat(minY, maxY);
                        break;
                    }
                }
                newParticlesCount--;
            }
        }

        // Rings grow by 0.075 per frame, counting the frame they spawn, and are freed once
        // progress reaches 4: after 53 frames progress is 3.975 and after 54 it is 4.05, which
        // becomes -1.
        for (RingParticle p : particles) {
            float x = p.progress;
            if (x >= 0) {
                x += 0.075f;
            }

            if (x >= 4) {
                x = -1;
            }

            p.progress = x;
            p.active = x >= 0;
        }

        // Must follow the aging loop, since aging changes which slots are active.
        sortAliveParticlesFirst(particles);


        // Percent settings become fractions; e.g. size 20 and maxSize 80 give a scale of 0.2 + b *
        // 0.6, so 0.23 at the level floor of 0.05 and 0.8 at level 1.
        final float size = s.size * 0.01f;
        final float maxSize = s.maxSize * 0.01f;
        final float minValue = s.thickness * 0.01f;
        final float maxValue = s.opacity * 0.01f;
        final boolean visible = s.visible;
        final boolean hollow = s.hollow;

        // Per-cell chance of a random level jump each frame. With silent bands it is 0.0015, about
        // 0.29 jumps per frame over 196 cells; with all three bands at 1 it is 0.0365.
        final float novelityChance = 0.0015f + e0 * 0.005f + e1 * 0.01f + e2 * 0.02f;

        RGBColor rgb = this.rgbScratch;
        HsvColor hsv = this.paletteColor;
        ColorInterpolator colorInterpolator = this.colorInterpolator;

        // Makes level changes 25 percent larger when state.enabled is set.
        float sizeAdjust = state.enabled ? 1.25f : 1.0f;

        // Noise coordinates over three spatial scales. After 14 steps the coordinates reach about
        // 0.3, 0.75 and 11.3. The third coordinate comes from the elapsed frame count.
        float y0 = 0f;
        // t0 moves the slow field by 0.0005 per frame; t1 and t2 move the others by 0.01.
        float t0 = state.elapsedFrameCount * 0.0005f;
        float t1 = state.elapsedFrameCount * 0.01f;
        float t2 = state.elapsedFrameCount * 0.01f;
        float y2 = 0f;
        float y1 = 0f;

        for (int j = 0; j < GRID_ROWS; j++) {
            // Coordinates step before they are used, so the first row and column sample at one
            // step, e.g. 0.0214, not at 0.
            y0 += 0.021428574f;
            float x0 = 0f;
            y1 += 0.053571433f;
            y2 += 0.8071429f;
            float x2 = 0f;
            float x1 = 0f;

            for (int i = 0; i < GRID_COLUMNS; i++) {
                GridCell c = cells[j][i];

                x0 += 0.021428574f;
                x1 += 0.053571433f;
                x2 += 0.8071429f;

                float cx = c.x;
                float cy = c.y;
                float r0 = particleIntensityAt(particles, cx, cy);

                // A cell on a ring's crest from one particle gets r0 near 1 and vx near 0.5;
                // overlapping rings add up.
                float vx = r0 * 0.5f;
                float n0 = SimplexNoise1234.noise(y0, x0, t0);
                float n1 = SimplexNoise1234.noise(y1, x1, t1);
                float n2 = SimplexNoise1234.noise(y2, x2, t2);


                float b = c.level;
                float s1 = c.saturation;
                // With silent bands the level falls by 0.005 per frame (0.00625 with sizeAdjust
                // 1.25), so it drops from 1 to the 0.05 floor in about 190 frames; the band terms
                // push it up or down through the noise values.
                b += (-0.005f + 0.025f * n1 * e0 + (n1 + n2) * 0.0125f * e1 + 0.1f * n2 * e2) * sizeAdjust;

                if (random.nextFloat() < novelityChance) {
                    // The jump ranges from -0.25 to 0.4, so on average it brightens.
                    b += random.nextFloat(-0.25f, 0.4f);
                }

                // The floor of 0.05 keeps every cell at least slightly visible and sized above the
                // minimum.
                if (b > 1) {
                    b = 1;
                } else if (b < 0.05f) {
                    b = 0.05f;
                }


                // Hue fraction from ring intensity, the signed square of n1, n0 and a little n2;
                // it is not wrapped into 0..1 before setHsv multiplies it by 360.
                float h1 = vx * 0.25f + ((n1 < 0 ? -(n1 * n1) : n1 * n1) * 0.05f + n0 + 0.05f * n2);


                float s2;
                // On a band-0 beat, a cell near a ring crest (vx above 0.45, so r0 above 0.9) has
                // an even chance to flash: saturation drops by 0.3 and level rises by 0.3.
                // Otherwise saturation eases toward 0.6 * b, the fixed point of s = 0.925s +
                // 0.045b; e.g. b 1 settles at 0.6.
                if (b0 && vx > 0.45f && random.nextFloat() < 0.5f) {
                    s2 = FloatTolerance.max(s1 - 0.3f, 0);
                    b = FloatTolerance.min(b + 0.3f, 1);
                } else {
                    s2 = s1 * 0.925f + b * 0.045f;
                }

                // Value is half the ring term plus the level, held within thickness and opacity as
                // fractions, which is 0..1 with the defaults.
                float v2 = FloatTolerance.clamp(vx * 0.5f + b, minValue, maxValue);

                // With hollow set, hue picks a colour from the interpolator between colorStart and
                // colorEnd, and that colour's saturation and value are scaled; otherwise the HSV
                // is built directly.
                if (hollow) {
                    hsv.setFrom(colorInterpolator.interpolate(h1));
                    hsv.saturation *= s2;
                    hsv.value *= v2;
                } else {
                    hsv.setHsv(h1 * 360, s2, v2);
                }

                HsvColor.toRgb(hsv, rgb);

                // Level and saturation saved here are the starting values for this cell next
                // frame.
                c.level = b;
                c.hue = hsv.hue;
                c.saturation = hsv.saturation;
                c.value = hsv.value;
                c.red = rgb.red;
                c.green = rgb.green;
                c.blue = rgb.blue;

                c.scale = size + b * (maxSize - size);
                // With visible set, displayLevel is not written, so the cells keep one depth;
                // otherwise a cell's z equals its level and brighter cells sit nearer the camera.
                if (!visible) {
                    c.displayLevel = b;
                }
            }
        }
    }

    /**
     * Draws all cells into offScreenBuffer without clearing it first, on top of the faded previous
     * frame.
     */
    @Override
    public final void onDetach(VisualizerFrameState state) {
        FrameBuffer frameBuffer = state.offScreenBuffer;
        RenderContext renderContext = state.surface;
        float scaleY = state.scaleY;

        // Binding without a clear keeps the faded previous frame that onAttach wrote into this
        // buffer.
        frameBuffer.bind().checkGlError();

        BandSmoother smoother = state.bandSmoother;
        float[] b = smoother.getSmoothingState();
        float bass = b[0] + b[1];
        float mid = b[2] + bass;
        // Mean of the first three smoothed bands, e.g. 0.3, 0.6 and 0.9 give 0.6.
        float energy = (mid) / 3.0f;

        Settings s = settings;

        this.smoothedEnergy = smoothedEnergy * 0.975f + 0.025f * energy;

        if (s.smooth) {
            int frameCount = state.elapsedFrameCount;
            // With noise in -1..1 the factor lies in 0..0.2 times (1.1 - energy): up to 0.22 when
            // silent and at most 0.02 at energy 1, so loud audio makes the eye follow the target
            // more slowly.
            float settleAmount = (SimplexNoise1234.noise(frameCount * 0.001f) + 1) * 0.1f * (0.1f + (1 - energy));

            this.cameraPhaseX += (double) (0.005f * (1 + smoothedEnergy));
            this.cameraPhaseY += (double) (0.006f * (1 + smoothedEnergy));

            this.cameraTarget.set(SimplexNoise1234.noise((float) cameraPhaseX) * (1.25f + smoothedEnergy),
                    SimplexNoise1234.noise((float) cameraPhaseY) * (1.25f + smoothedEnergy),
                    0.0f);

            // The eye eases toward the target in x and y, and in z toward 5 plus noise scaled by 1
            // + 3.5 * smoothedEnergy.
            this.cameraEye.x = this.cameraEye.x * (1 - settleAmount) + this.cameraTarget.x * settleAmount;
            this.cameraEye.y = this.cameraEye.y * (1 - settleAmount) + this.cameraTarget.y * settleAmount;
            this.cameraEye.z = this.cameraEye.z * (1 - settleAmount) + settleAmount * (5 + (SimplexNoise1234.noise(frameCount * 0.002f)) * (1 + 3.5f * smoothedEnergy));

            // The acceleration is proportional to energy and limited to plus or minus 0.002; a
            // damping of 0.995 per frame lets the roll coast to a stop when the audio is quiet.
            this.rotationAccel = FloatTolerance.clamp(energy * (SimplexNoise1234.noise(frameCount * 0.0025f) * 0.0003f), -0.002f, 0.002f);
            this.rotationSpeed += this.rotationAccel;
            this.rotationSpeed *= 0.995f;
            this.rotationSpeed = FloatTolerance.clamp(this.rotationSpeed, -0.01f, 0.01f);

            this.rotationAngle += this.rotationSpeed;
            // Turning the up vector by rotationAngle rolls the whole view around the line of
            // sight.
            this.cameraUp.x = (float) Math.sin(this.rotationAngle);
            this.cameraUp.y = (float) Math.cos(this.rotationAngle);

        } else {
            // Fixed camera when camera control is off; the state resumes from here if it is turned
            // back on.
            this.cameraEye.set(0, 0, 5.5f);
            this.cameraTarget.set(0, 0, 0);
            this.cameraUp.set(0, 1, 0);
        }

        Matrix4f viewMatrix = FloatTolerance.lookAtInto(
                this.viewMatrix,
                this.cameraEye,
                this.cameraTarget,
                this.cameraUp);

        Matrix4f projectionMatrix = FloatTolerance.perspective(this.projectionMatrix, -1, 1, -1, 1, 1, 2000, scaleY);

        Matrix4f mvp = projectionMatrix.multiply(viewMatrix);

        renderContext.selectUnit(2).activate();

        ColorProgram colorProgram = getColorProgram();
        colorProgram.use();

        RingShape renderer = renderer2;
        GridCell[][] cells = this.cells;

        // The mesh is attached once, drawn once per cell with a new matrix and colour, and
        // detached after the loop.
        renderer.attach(colorProgram);

        for (GridCell[] row : cells) {
            for (GridCell cell : row) {
                FloatTolerance.buildTransform(this.mvpMatrix, cell.scale, cell.scale, cell.scale, cell.x, cell.y, cell.displayLevel, mvp);
                colorProgram.setMatrixRaw(this.mvpMatrix);
                colorProgram.setColor(cell.red, cell.green, cell.blue, 1.0f);
                renderer.redraw();
            }
        }

        renderer.detach();

        // Flushes the queued draws before the program and framebuffer are unbound.
        GLES20.glFlush();

        ShaderProgram.useNoProgram();

        frameBuffer.unbind();
    }

    @Override
    public final void initRenderer(SharedRenderer sharedRenderer) {
        super.initRenderer(sharedRenderer);

        // Angles are given in degrees and the ratio in percent; e.g. a rotation of 30 becomes
        // 0.5236 radians and a brightness of 50 becomes 0.5.
        renderer2 = new RingShape(settings.speed,
                settings.filled,
                settings.rotation * (float) Math.PI / 180.0f,
                (float) settings.brightness * 0.01f,
                (float) settings.delay * (float) Math.PI / 180.0f
        );

        renderer2.allocate();

        // Random start phases so the camera path differs between instances.
        cameraPhaseX = random.nextFloat() * 100;
        cameraPhaseY = random.nextFloat() * 100;

        // The layouts match initSquareGrid and initHexGrid; the new cells replace any cells from
        // an earlier call.
        switch (this.settings.offset) {
            case ARRANGEMENT_SQUARE:
                for (int j = 0; j < GRID_ROWS; j++) {
                    GridCell[] row = cells[j];
                    for (int i = 0; i < GRID_COLUMNS; i++) {

                        GridCell c = new GridCell();
                        c.scale = 1f;
                        c.x = i - 7;
                        c.y = j - 7;
                        row[i] = c;
                    }
                }
                break;

            case ARRANGEMENT_HEX:
            default:

                final float triangleWidth = (float) Math.sin((float) (Math.PI / 3.0));
                for (int j = 0; j < GRID_ROWS; j++) {
                    GridCell[] row = cells[j];
                    for (int i = 0; i < GRID_COLUMNS; i++) {

                        GridCell c = new GridCell();
                        c.scale = 1f;

                        if (j % 2 == 0) {
                            c.x = (float) (i + 0.5 - 7) * triangleWidth;
                            c.y = (float) (j + 0.5 - 7) * 0.75f;
                        } else {
                            c.x = (i + 0.0f - 7.0f) * triangleWidth;
                            c.y = (float) (j + 0.5 - 7) * 0.75f;
                        }

                        row[i] = c;
                    }
                }
                break;
        }

        // Flipped orthographic projection used by the fade pass
        Matrix4f mvp = FloatTolerance.orthographic(-1, 1, -1, 1, 1);
        Matrix4f view = FloatTolerance.lookAt(Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY());
        mvp = mvp.multiply(view);
        // Flips y after the view transform; only the fade pass uses this matrix.
        mvp = mvp.scale(1, -1, 1);
        this.postprocessMatrix = mvp;
    }

    @Override
    public final void onDisposeInternal(boolean contextLost) {
        if (renderer2 != null) {
            // Passes contextLost through, and the null check makes a second dispose do nothing to
            // the mesh.
            renderer2.releaseBuffers(contextLost);
            renderer2 = null;
        }

        super.onDisposeInternal(contextLost);
    }

    /**
     * Fades the previous frame (previousBuffer) into offScreenBuffer by drawing it tinted with
     * ALPHA_STEPS[segments]. Segment 0 only clears offScreenBuffer.
     */
    @Override
    public final void onAttach(VisualizerFrameState state) {
        RenderContext renderContext = state.surface;
        FrameBuffer destinationFrameBuffer = state.offScreenBuffer;
        FrameBuffer sourceFrameBuffer = state.previousBuffer;

        // Read before the branch, so segments must be in 0..5 even though segment 0 does not use
        // the value.
        float alphaStep = ALPHA_STEPS[this.settings.segments];

        if (this.settings.segments == 0) {
            // Clear buffer
            destinationFrameBuffer.bind().clear();

        } else {

            // The target is cleared and then the previous frame is drawn over it; e.g. segments 3
            // draws it with colour 0.3, 0.3, 0.3, 1, and onDetach then draws the new cells on top.
            destinationFrameBuffer.bind().clear().checkGlError();

            renderContext.selectUnit(0).activate();

            TextureColorProgram program = getTextureColorProgram();

            program.use();

            Texture2D texture0 = sourceFrameBuffer.getTexture();

            // State is reset before the texture is bound so settings left by other passes do not
            // affect the quad.
            GlHelper.resetState();

            texture0.bind();
            program.applyMatrix(this.postprocessMatrix);
            program.setColor(alphaStep, alphaStep, alphaStep, 1.0f);

            quad.render(program);

            texture0.unbind();

            GLES20.glFlush();
            ShaderProgram.useNoProgram();

            destinationFrameBuffer.unbind();
        }
    }

    @Override
    public final void onRender(VisualizerFrameState state) {
        // Rendering goes through the inherited drawFrame.
        drawFrame(state);
    }

    @Override
    public final void onBegin() {
        super.onBegin();
    }

    /**
     * Copies offScreenBuffer into screenBuffer with the screen matrix and the frame's render settings.
     */
    @Override
    public final void onResize(VisualizerFrameState state) {
        RenderContext renderContext = state.surface;
        FrameBuffer destinationFrameBuffer = state.screenBuffer;
        FrameBuffer sourceFrameBuffer = state.offScreenBuffer;

        destinationFrameBuffer.bind();
        state.renderSettings.applyViewport(destinationFrameBuffer);

        TextureColorProgram program = getTextureColorProgram();
        program.use();
        // Uses the shared modelMatrix, not postprocessMatrix, so this copy is not flipped the way
        // the fade is.
        program.setMatrix(modelMatrix);

        // The texture unit is chosen by the blend mode index and not fixed like the fade pass's
        // unit 0.
        renderContext.selectUnit(getBlendModeIndex()).activate();

        Texture2D texture0 = sourceFrameBuffer.getTexture();

        // Reset first so the state left by the cell drawing does not affect the copy.
        GlHelper.resetState();
        texture0.bind();
        quad.render(program);
        texture0.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        destinationFrameBuffer.unbind();
    }
}
