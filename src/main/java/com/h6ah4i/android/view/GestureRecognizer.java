/*
 * Recognizes single-finger stroke shapes such as swipes, back-and-forth swipes, circles and loops
 * from a stream of MotionEvents. onTouchEvent collects sampled points through
 * startStroke/addPoint. On each accepted point, detectStroke turns the stroke into direction codes
 * with length classes scaled to the stroke's bounding box, merges runs of equal direction, and
 * scores the result against GESTURE_TEMPLATES. The best match goes to the ProgressListener:
 * onProgress while moving and onComplete when the stroke ends. ACTION_DOWN must come first,
 * because reset clears the shared point list, pools, currentPattern and longPressed, and the first
 * point carries the edge flags used in matching.
 */
package com.h6ah4i.android.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.h6ah4i.android.compat2.DisplayCompat;
import com.h6ah4i.android.buffer.IndexBuffer;
import com.h6ah4i.math.singlef.util.FloatMath;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

public final class GestureRecognizer {
    /**
     * Cap on stored points. The pool is built with one extra vector, so the points list plus the
     * pool always hold 49 vectors and startStroke's pop never finds the pool empty.
     */
    private static final int MAX_GESTURE_POINTS = 48;
    /**
     * Converted in the constructor into the squared pixel distance a new point must move from the
     * last stored point.
     */
    private static final int MIN_MOVE_DISTANCE_DP = 15;
    private static final int MIN_GESTURE_SIZE_DP = 60;
    /**
     * These fractions are compared with squared segment lengths, so they correspond to segments of
     * about 45%, 63% and 77% of the bounding diagonal (the square roots of 0.2, 0.4 and 0.6).
     */
    private static final float RATIO_LOW = 0.2f;
    private static final float RATIO_MID = 0.4f;
    private static final float RATIO_HIGH = 0.6f;
    public static final String TAG = GestureRecognizer.class.getSimpleName();

    /**
     * Reported when nothing matched, on cancel or outside events, and whenever a stroke ends after
     * abortGesture. toPattern maps a null result to it, so currentPattern is never null.
     */
    public static final StrokePattern NO_PATTERN = new StrokePattern(
            0, null, 0.f, -1);

    /**
     * Returned by detectStroke in place of a match whose gestureType is lower than that of the
     * pattern already recognized for this stroke.
     */
    private static final StrokePattern FALLBACK_GESTURE = new StrokePattern(
            0, null, 0.f, 10000);

    // back-and-forth swipes
    private static final StrokePattern DIAG_UR_DL_SHORT = new StrokePattern(0, "3UR 3DL 3UR 3DL", 0.6f,
            0);
    private static final StrokePattern DIAG_DR_UL_SHORT = new StrokePattern(0, "3DR 3UL 3DR 3UL", 0.6f,
            0);
    private static final StrokePattern HORIZONTAL_LR_SHORT = new StrokePattern(0, "3R 3L 3R 3L", 0.6f,
            0);
    private static final StrokePattern VERTICAL_UD_SHORT = new StrokePattern(0, "3U 3D 3U 3D", 0.6f,
            0);

    // back-and-forth swipes (long)
    private static final StrokePattern DIAG_UR_DL_LONG = new StrokePattern(0, "4UR 4DL 4UR 4DL", 0.8f,
            0);
    private static final StrokePattern DIAG_DR_UL_LONG = new StrokePattern(0, "4DR 4UL 4DR 4UL", 0.8f,
            0);
    private static final StrokePattern HORIZONTAL_LR_LONG = new StrokePattern(0, "4R 4L 4R 4L", 0.8f,
            0);
    private static final StrokePattern VERTICAL_UD_LONG = new StrokePattern(0, "4U 4D 4U 4D", 0.8f,
            0);

    // left/right/up/down
    private static final StrokePattern LEFT_4 = new StrokePattern(1, "4L", 0.8f,
            1);
    private static final StrokePattern LEFT_3 = new StrokePattern(1, "3L", 1.0f,
            1);
    private static final StrokePattern LEFT_2 = new StrokePattern(1, "2L", 0.9f,
            1);
    private static final StrokePattern LEFT_DOUBLE_2 = new StrokePattern(1, "2L 2L", 0.75f,
            1);
    private static final StrokePattern RIGHT_4 = new StrokePattern(2, "4R", 0.8f,
            1);
    private static final StrokePattern RIGHT_3 = new StrokePattern(2, "3R", 1.0f,
            1);
    private static final StrokePattern RIGHT_2 = new StrokePattern(2, "2R", 0.9f,
            1);
    private static final StrokePattern RIGHT_DOUBLE_2 = new StrokePattern(2, "2R 2R", 0.75f,
            1);
    private static final StrokePattern UP_4 = new StrokePattern(3, "4U", 0.8f,
            1);
    private static final StrokePattern UP_3 = new StrokePattern(3, "3U", 1.0f,
            1);
    private static final StrokePattern UP_2 = new StrokePattern(3, "2U", 0.9f,
            1);
    private static final StrokePattern UP_DOUBLE_2 = new StrokePattern(3, "2U 2U", 0.75f,
            1);
    private static final StrokePattern DOWN_4 = new StrokePattern(4, "4D", 0.8f,
            1);
    private static final StrokePattern DOWN_3 = new StrokePattern(4, "3D", 1.0f,
            1);
    private static final StrokePattern DOWN_2 = new StrokePattern(4, "2D", 0.9f,
            1);
    private static final StrokePattern DOWN_DOUBLE_2 = new StrokePattern(4, "2D 2D", 0.75f,
            1);

    // circles
    private static final StrokePattern CIRCLE_CW_START_R = new StrokePattern(5,
            "1R 1DR 1D 1DL 1L 1UL 1U 1UR", 0.8f, 3);
    private static final StrokePattern CIRCLE_CW_START_D = new StrokePattern(5,
            "1D 1DL 1L 1UL 1U 1UR 1R 1DR", 0.8f, 3);
    private static final StrokePattern CIRCLE_CW_START_L = new StrokePattern(5,
            "1L 1UL 1U 1UR 1R 1DR 1D 1DL", 0.8f, 3);
    private static final StrokePattern CIRCLE_CW_START_U = new StrokePattern(5,
            "1U 1UR 1R 1DR 1D 1DL 1L 1UL", 0.8f, 3);
    private static final StrokePattern CIRCLE_CCW_START_L = new StrokePattern(6,
            "1L 1DL 1D 1DR 1R 1UR 1U 1UL", 0.8f, 3);
    private static final StrokePattern CIRCLE_CCW_START_D = new StrokePattern(6,
            "1D 1DR 1R 1UR 1U 1UL 1L 1DL", 0.8f, 3);
    private static final StrokePattern CIRCLE_CCW_START_R = new StrokePattern(6,
            "1R 1UR 1U 1UL 1L 1DL 1D 1DR", 0.8f, 3);
    private static final StrokePattern CIRCLE_CCW_START_U = new StrokePattern(6,
            "1U 1UL 1L 1DL 1D 1DR 1R 1UR", 0.8f, 3);
    private static final StrokePattern DOUBLE_CIRCLE_CW_START_R = new StrokePattern(7,
            "1R 1DR 1D 1DL 1L 1UL 1U 1UR 1R 1DR 1D 1DL 1L 1UL 1U 1UR", 0.75f,
            4);
    private static final StrokePattern DOUBLE_CIRCLE_CW_START_D = new StrokePattern(7,
            "1D 1DL 1L 1UL 1U 1UR 1R 1DR 1D 1DL 1L 1UL 1U 1UR 1R 1DR", 0.75f,
            4);
    private static final StrokePattern DOUBLE_CIRCLE_CW_START_L = new StrokePattern(7,
            "1L 1UL 1U 1UR 1R 1DR 1D 1DL 1L 1UL 1U 1UR 1R 1DR 1D 1DL", 0.75f,
            4);
    private static final StrokePattern DOUBLE_CIRCLE_CW_START_U = new StrokePattern(7,
            "1U 1UR 1R 1DR 1D 1DL 1L 1UL 1U 1UR 1R 1DR 1D 1DL 1L 1UL", 0.75f,
            4);
    private static final StrokePattern DOUBLE_CIRCLE_CCW_START_L = new StrokePattern(8,
            "1L 1DL 1D 1DR 1R 1UR 1U 1UL 1L 1DL 1D 1DR 1R 1UR 1U 1UL", 0.75f,
            4);
    private static final StrokePattern DOUBLE_CIRCLE_CCW_START_D = new StrokePattern(8,
            "1D 1DR 1R 1UR 1U 1UL 1L 1DL 1D 1DR 1R 1UR 1U 1UL 1L 1DL", 0.75f,
            4);
    private static final StrokePattern DOUBLE_CIRCLE_CCW_START_R = new StrokePattern(8,
            "1R 1UR 1U 1UL 1L 1DL 1D 1DR 1R 1UR 1U 1UL 1L 1DL 1D 1DR", 0.75f,
            4);
    private static final StrokePattern DOUBLE_CIRCLE_CCW_START_U = new StrokePattern(8,
            "1U 1UL 1L 1DL 1D 1DR 1R 1UR 1U 1UL 1L 1DL 1D 1DR 1R 1UR", 0.75f,
            4);

    // loops
    private static final StrokePattern LOOP_UR_START = new StrokePattern(9,
            "1UR 1U 1UL 1L 1DL 1D 1DR 1D 1DL 1L 1UL 1U 1UR", 0.8f, 3);
    private static final StrokePattern LOOP_UL_START = new StrokePattern(9,
            "1UL 1L 1DL 1D 1DR 1D 1DL 1L 1UL", 0.85f, 3);
    private static final StrokePattern LOOP_DL_START = new StrokePattern(9,
            "1DL 1D 1DR 1D 1DL", 0.85f, 3);

    /**
     * List order matters. matchGesture keeps the first candidate with the highest score, so on a
     * tie the template added earlier wins.
     */
    private static final ArrayList<StrokePattern> GESTURE_TEMPLATES = new ArrayList<StrokePattern>();
    static {
        // back-and-forth swipes
        GESTURE_TEMPLATES.add(DIAG_UR_DL_SHORT);
        GESTURE_TEMPLATES.add(DIAG_DR_UL_SHORT);
        GESTURE_TEMPLATES.add(HORIZONTAL_LR_SHORT);
        GESTURE_TEMPLATES.add(VERTICAL_UD_SHORT);

        GESTURE_TEMPLATES.add(DIAG_UR_DL_LONG);
        GESTURE_TEMPLATES.add(DIAG_DR_UL_LONG);
        GESTURE_TEMPLATES.add(HORIZONTAL_LR_LONG);
        GESTURE_TEMPLATES.add(VERTICAL_UD_LONG);

        // left/right/up/down
        GESTURE_TEMPLATES.add(LEFT_4);
        GESTURE_TEMPLATES.add(LEFT_3);
        GESTURE_TEMPLATES.add(LEFT_2);
        GESTURE_TEMPLATES.add(LEFT_DOUBLE_2);
        GESTURE_TEMPLATES.add(RIGHT_4);
        GESTURE_TEMPLATES.add(RIGHT_3);
        GESTURE_TEMPLATES.add(RIGHT_2);
        GESTURE_TEMPLATES.add(RIGHT_DOUBLE_2);
        GESTURE_TEMPLATES.add(DOWN_4);
        GESTURE_TEMPLATES.add(DOWN_3);
        GESTURE_TEMPLATES.add(DOWN_2);
        GESTURE_TEMPLATES.add(DOWN_DOUBLE_2);
        GESTURE_TEMPLATES.add(UP_4);
        GESTURE_TEMPLATES.add(UP_3);
        GESTURE_TEMPLATES.add(UP_2);
        GESTURE_TEMPLATES.add(UP_DOUBLE_2);

        // circles
        GESTURE_TEMPLATES.add(CIRCLE_CW_START_R);
        GESTURE_TEMPLATES.add(CIRCLE_CW_START_D);
        GESTURE_TEMPLATES.add(CIRCLE_CW_START_L);
        GESTURE_TEMPLATES.add(CIRCLE_CW_START_U);
        GESTURE_TEMPLATES.add(CIRCLE_CCW_START_L);
        GESTURE_TEMPLATES.add(CIRCLE_CCW_START_D);
        GESTURE_TEMPLATES.add(CIRCLE_CCW_START_R);
        GESTURE_TEMPLATES.add(CIRCLE_CCW_START_U);
        GESTURE_TEMPLATES.add(DOUBLE_CIRCLE_CW_START_R);
        GESTURE_TEMPLATES.add(DOUBLE_CIRCLE_CW_START_D);
        GESTURE_TEMPLATES.add(DOUBLE_CIRCLE_CW_START_L);
        GESTURE_TEMPLATES.add(DOUBLE_CIRCLE_CW_START_U);
        GESTURE_TEMPLATES.add(DOUBLE_CIRCLE_CCW_START_L);
        GESTURE_TEMPLATES.add(DOUBLE_CIRCLE_CCW_START_D);
        GESTURE_TEMPLATES.add(DOUBLE_CIRCLE_CCW_START_R);
        GESTURE_TEMPLATES.add(DOUBLE_CIRCLE_CCW_START_U);
        GESTURE_TEMPLATES.add(LOOP_UR_START);
        GESTURE_TEMPLATES.add(LOOP_UL_START);
        GESTURE_TEMPLATES.add(LOOP_DL_START);

    }

    /**
     * Only ever cleared, by resetStroke.
     */
    public StrokeListener touchListener;
    public boolean debug = false;
    /**
     * Reused by encodeStroke as the segment vector for each pair of points, so no Vector2 is
     * allocated per event.
     */
    private final Vector2 scratchPoint = new Vector2();
    private final RectF bounds = new RectF();
    /**
     * Overwritten by computeEdgeFlags with the display's real size on each ACTION_DOWN whose event
     * carries no edge flags.
     */
    public Point displaySize = new Point();
    /**
     * Set by abortGesture and cleared by reset. While true, MOVE events are ignored and UP
     * completes with NO_PATTERN.
     */
    public boolean longPressed = false;
    /**
     * Reused between calls. sampleBuf holds one code per segment and dirCompressionBuf holds the
     * run-merged codes that are matched.
     */
    private final IndexBuffer sampleBuf = new IndexBuffer();
    private final IndexBuffer dirCompressionBuf = new IndexBuffer();
    /**
     * Last recognized pattern for the current stroke. It is never null, and it serves as the
     * baseGesture for the next detectStroke call.
     */
    public StrokePattern currentPattern = NO_PATTERN;
    public final Context context;
    public ProgressListener progressListener;
    /**
     * Live stroke points. Vectors move between points and pointPool, and are never newly allocated
     * after construction.
     */
    public ArrayList<Vector2> points;
    public ArrayDeque<Vector2> pointPool;
    /**
     * Scored matches for one matchGesture call. They are returned to candidatePool at the start of
     * the next call.
     */
    private ArrayList<PatternMatch> candidates;
    private ArrayDeque<PatternMatch> candidatePool;
    /**
     * Squared pixel threshold passed as minDistanceSq to startStroke and addPoint.
     */
    public final int minDistance;
    private final int minSizeSq;

    public GestureRecognizer(final Context context) {
        this.context = context;
        this.progressListener = null;
        // Pre-fills the pool with MAX_GESTURE_POINTS + 1 vectors, matching the largest number that
        // can be in use at once.
        this.points = new ArrayList<>(MAX_GESTURE_POINTS + 1);
        this.pointPool = new ArrayDeque<>(MAX_GESTURE_POINTS + 1);
        for (int i = 0; i < MAX_GESTURE_POINTS + 1; i++) {
            pointPool.push(new Vector2());
        }
        // One PatternMatch per template. A call adds at most one match per template, so
        // candidatePool.pop in matchGesture cannot run out.
        this.candidates = new ArrayList<>(GESTURE_TEMPLATES.size());
        this.candidatePool = new ArrayDeque<>();
        for (int i = 0; i < GESTURE_TEMPLATES.size(); i++) {
            candidatePool.push(new PatternMatch());
        }
        final float density = this.context.getResources().getDisplayMetrics().density;
        // With density 2.0: 15 * 2 = 30 px, squared to 900, times 0.5 gives 450, so a point must
        // lie about 21 px from the last stored point.
        this.minDistance = (int) (square(MIN_MOVE_DISTANCE_DP * density) * 0.5f);
        // With density 2.0: (60 * 2)^2 = 14400, and the + 0.5 rounds it before truncation.
        // encodeStroke compares this with the squared bounding diagonal.
        this.minSizeSq = (int) (square(MIN_GESTURE_SIZE_DP * density) + 0.5f);
    }

    private static final float abs(final float f) {
        return f >= 0 ? f : -f;
    }

    private static final float min(final float a, final float b) {
        return a < b ? a : b;
    }

    /**
     * Uses the event's own edge flags when set. Otherwise it marks a side when the touch lies
     * within 5% of the display's real size. For a 1080 px wide display, x < 54 sets EDGE_LEFT and
     * x > 1026 sets EDGE_RIGHT. A null event gives 0.
     */
    private int computeEdgeFlags(final Context context, final MotionEvent event) {
        int edgeFlags = 0;
        if (event != null) {
            edgeFlags = event.getEdgeFlags();
            if (edgeFlags == 0) {
                final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();
                if (display != null) {
                    final Point displaySize = this.displaySize;
                    DisplayCompat.getRealSize(display, displaySize);
                    if (event.getX() < (displaySize.x * 0.05f)) {
                        edgeFlags |= MotionEvent.EDGE_LEFT;
                    } else if (event.getX() > (displaySize.x * 0.95f)) {
                        edgeFlags |= MotionEvent.EDGE_RIGHT;
                    }
                    if (event.getY() < (displaySize.y * 0.05f)) {
                        edgeFlags |= MotionEvent.EDGE_TOP;
                    } else if (event.getY() > (displaySize.y * 0.95f)) {
                        edgeFlags |= MotionEvent.EDGE_BOTTOM;
                    }
                }
            }
        }
        return edgeFlags;
    }

    // Quantizes a vector into a 3-bit direction code combined with a length class in bits 4-5.
    private static int encodeDirection(final Vector2 v, final float len0, final float len1, final float len2) {
        // Android screen y grows downward, so a positive angle means the segment points down the
        // screen.
        final float angle = FloatMath.atan2(v.y, v.x);
        final float absAngle = abs(angle);
        final float sqrLen = v.lengthSquared();
        int key;
        // The bounds are 3π/8 (67.5°) and 5π/8 (112.5°) for the horizontal half. The test below
        // uses π/8 (22.5°) and 7π/8 (157.5°) for the vertical half. Together they cut the circle
        // into eight 45° sectors.
        if (absAngle < 1.1780972f) {
            key = 4;
        } else if (absAngle > 1.9634955f) {
            key = 8;
        } else {
            key = 0;
        }
        if (absAngle > 0.3926991f && absAngle < 2.7488937f) {
            if (angle > 0.f) {
                key |= 1;
            } else {
                key |= 2;
            }
        }
        final int dir;
        // Maps the bit key to a clockwise index starting at up: 0 up, 1 up-right, 2 right, 3
        // down-right, 4 down, 5 down-left, 6 left, 7 up-left. For example, (10, 10) has angle π/4,
        // so key 4|1 = 5 gives dir 3, down-right.
        switch (key) {
            case 1:
                dir = 4;
                break;
            case 2:
                dir = 0;
                break;
            case 4:
                dir = 2;
                break;
            case 5:
                dir = 3;
                break;
            case 6:
                dir = 1;
                break;
            case 8:
                dir = 6;
                break;
            case 9:
                dir = 5;
                break;
            case 10:
                dir = 7;
                break;
            default:
                dir = 0;
                break;
        }
        // Length class 0-3 is stored in bits 4-5. With a 300x400 bounding box, size is 250000, so
        // the thresholds are 50000, 100000 and 150000. A 250 px segment (62500) gets 16, and a 400
        // px segment (160000) gets 48.
        final int length;
        if (sqrLen >= len2) {
            length = 48;
        } else if (sqrLen >= len1) {
            length = 32;
        } else if (sqrLen >= len0) {
            length = 16;
        } else {
            length = 0;
        }
        return length | dir;
    }

    /**
     * Returns null for fewer than two points. Otherwise it fills dst with the min/max corners and
     * returns dst itself, so the result is only valid until the next call.
     */
    private static RectF computeBounds(final RectF dst, final ArrayList<Vector2> points) {
        if (points.size() < 2) {
            return null;
        }
        final int count = points.size();
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float minX = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            final Vector2 point = points.get(i);
            minX = min(minX, point.x);
            minY = min(minY, point.y);
            maxX = max(maxX, point.x);
            maxY = max(maxY, point.y);
        }
        dst.set(minX, minY, maxX, maxY);
        return dst;
    }

    // Merges consecutive codes of the same direction, summing their length classes (capped at 3).
    private static final IndexBuffer compressCodes(
            final IndexBuffer dst, final IndexBuffer src) {
        // Requires src.index >= 1 because values[0] is read unconditionally. Trace for [right
        // class 1, right class 1, down class 2]: the two rights merge to class 2, then the change
        // of direction writes that run and starts down, giving 2 codes.
        int ri = 1;
        int wi = 1;
        int len = (src.values[0] & 0xf0) >> 4;
        dst.setIndex(src.index);
        dst.values[0] = src.values[0];
        for (; ri < src.index; ri++) {
            int prev = src.values[ri - 1];
            final int cur = src.values[ri];
            if ((prev & 7) == (cur & 7)) {
                len += (cur & 0xf0) >> 4;
            } else {
                // A run's summed classes are clamped so they still fit the two length bits.
                if (len > 3) {
                    len = 3;
                }
                dst.values[wi - 1] = (len << 4) | (prev & 7);
                wi++;
                dst.values[wi - 1] = cur;
                len = (cur & 0xf0) >> 4;
                prev = cur;
            }
            // The last run is written only here, because a run is otherwise flushed only when the
            // direction changes.
            if (ri == src.index - 1) {
                if (len > 3) {
                    len = 3;
                }
                dst.values[wi - 1] = (prev & 7) | (len << 4);
            }
        }
        return dst.setIndex(wi);
    }

    private IndexBuffer encodeStroke(
            final IndexBuffer dst,
            final ArrayList<Vector2> points,
            final int count) {
        // Never null here, because detectStroke returns early for fewer than two points.
        final RectF bounds = computeBounds(this.bounds, points);
        // Squared bounding diagonal. For a 300x400 box this is 250000. The length thresholds scale
        // with it, so the same shape drawn at any size yields the same classes.
        final float size = square(bounds.width()) + square(bounds.height());
        final float len0 = RATIO_LOW * size;
        final float len1 = RATIO_MID * size;
        final float len2 = RATIO_HIGH * size;
        // A stroke whose bounding diagonal is under MIN_GESTURE_SIZE_DP returns null here, and
        // detectStroke reports that as no match.
        if (size < minSizeSq) {
            return null;
        }
        final Vector2 diff = this.scratchPoint;
        Vector2 prev = null;
        // There is one code per segment between consecutive points. The i <= dst.index bound
        // keeps i - 1 inside the buffer.
        dst.setIndex(count - 1);
        final int[] code = dst.values;
        final int len = points.size();
        for (int i = 0; i < len && i <= dst.index; i++) {
            final Vector2 cur = points.get(i);
            if (prev != null) {
                code[i - 1] = encodeDirection(
                        diff.set(cur.x - prev.x, cur.y - prev.y), len0, len1, len2);
            }
            prev = cur;
        }

        return dst;
    }

    /**
     * Returns the best-scoring template for the compressed stroke, or null if none passes its
     * scale threshold.
     */
    private StrokePattern matchGesture(final IndexBuffer stroke, int edgeFlags) {
        recycle(candidates, candidatePool);
        final ArrayList<PatternMatch> candidates = this.candidates;
        final ArrayList<StrokePattern> templates = GESTURE_TEMPLATES;
        final int count = templates.size();
        for (int i = 0; i < count; i++) {
            final StrokePattern pattern = templates.get(i);
            // Skips a template when the stroke started on an edge that the pattern's offset mask
            // does not include. With edgeFlags 0, every template is tried.
            if ((~pattern.offset & edgeFlags) != 0) {
                continue;
            }
            float ratio;
            // Too few codes to be this pattern. For a codes array of 4 entries, the stroke needs
            // at least 3 compressed codes, since 2 <= 2.4 is rejected.
            if (stroke.index <= 0.6f * pattern.codes.length) {
                ratio = -1.f;
            } else {
                // Aligns only the tail of the stroke. For 4 pattern codes, sublen = (int)(1.25 * 4
                // + 1) = 6, so a 10-code stroke is scored on codes 4 to 9.
                final int sublen = (int) (1.25f * pattern.codes.length + 1.f);
                final int length = Math.min(sublen, stroke.index);
                final int position = stroke.index - length;
                ratio = (float) StrokePattern.aligner.alignScore(pattern.codes,
                        stroke.values, position, length) / pattern.selfScore;
            }
            // The score must reach the pattern's scale, with a small tolerance, and is then
            // normalized by it. For scale 0.8, a ratio of 0.9 becomes 1.125, and a ratio of 0.7 is
            // dropped.
            if (ratio >= pattern.scale - 0.0001f) {
                ratio /= pattern.scale;
            } else {
                ratio = -1.f;
            }
            if (ratio > 0) {
                final PatternMatch match = candidatePool.pop();
                match.pattern = pattern;
                match.score = ratio;
                candidates.add(match);
            }
        }
        int maxScoreIndex = -1;
        float maxScore = -1;
        // Strict > keeps the earliest candidate among equal scores, so template order breaks ties.
        for (int i = 0, count1 = candidates.size(); i < count1; i++) {
            final float score = candidates.get(i).score;
            if (score > maxScore) {
                maxScore = score;
                maxScoreIndex = i;
            }
        }
        final StrokePattern currentPattern = (maxScoreIndex >= 0 ? candidates
                .get(maxScoreIndex).pattern : null);
        return currentPattern;
    }

    private void setGestureCallback(final ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Pushes each list element onto the front of the pool, then empties the list. The raw casts
     * let one helper serve both the point and the candidate pools.
     */
    private final static void recycle(final ArrayList<?> arrays, final ArrayDeque<?> pool) {
        final ArrayDeque rawPool = pool;
        final ArrayList rawList = arrays;
        {
            @SuppressWarnings("unchecked")
            final ArrayDeque<Object> typedPool = rawPool;
            @SuppressWarnings("unchecked")
            final ArrayList<Object> typedList = rawList;
            for (int i = 0, count = typedList.size(); i < count; i++) {
                typedPool.push(typedList.get(i));
            }
            typedList.clear();
        }
    }

    private void setLoggingEnabled(final boolean enabled) {
        debug = enabled;
    }

    /**
     * Always reports the event as consumed. Recognition runs only on events for which addPoint
     * accepted a point.
     */
    private boolean onTouchEvent(final MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                if (debug) {
                    Log.i(TAG, "onTouchEvent - Down");
                }
                // The first point stores the edge flags that detectStroke later reads from
                // points.get(0).
                startStroke(points, x, y, computeEdgeFlags(context, event), minDistance);
                break;
            case MotionEvent.ACTION_UP:
                // The UP position is added and recognized even after an abort, but a longPressed
                // stroke always confirms NO_PATTERN.
                if (addPoint(points, x, y, minDistance)) {
                    currentPattern = toPattern(detectStroke(points, currentPattern));
                }
                if (longPressed) {
                    notifyComplete(NO_PATTERN);
                } else {
                    notifyComplete(currentPattern);
                }
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!longPressed && addPoint(points, x, y, minDistance)) {
                    final StrokePattern previous = currentPattern;
                    final StrokePattern other = toPattern(detectStroke(points, previous));
                    // currentPattern is updated whenever the pattern changes, but listeners are told only
                    // when id changes, so switching between templates that share an id is
                    // silent.
                    if (other != previous) {
                        currentPattern = other;
                        if (other.id != previous.id) {
                            notifyProgress(other);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // The state is reset before the listener runs, so a progressListener sees an empty stroke.
                reset();
                notifyComplete(NO_PATTERN);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                reset();
                notifyComplete(NO_PATTERN);
                break;
            default:
                break;
        }
        return true;
    }

    private static final float square(final float f) {
        return f * f;
    }

    private static final float max(final float a, final float b) {
        return a > b ? a : b;
    }

    private void resetStroke() {
        touchListener = null;
    }

    /**
     * Lets callers treat a null recognition result as NO_PATTERN, which keeps currentPattern
     * non-null.
     */
    public static final StrokePattern toPattern(final StrokePattern currentPattern) {
        return currentPattern != null ? currentPattern : NO_PATTERN;
    }

    private void confirmGesture() {
        final StrokePattern current = currentPattern;
        // The currentPattern is captured first, because reset sets it to NO_PATTERN.
        reset();
        if (current != NO_PATTERN) {
            notifyComplete(current);
        }
    }

    private void abortGesture() {
        // Later MOVEs are ignored and the next UP confirms NO_PATTERN. Listeners hear of the abort
        // only if a currentPattern was being shown.
        longPressed = true;
        if (currentPattern != NO_PATTERN) {
            currentPattern = NO_PATTERN;
            notifyProgress(currentPattern);
        }
    }

    /**
     * Returns null for fewer than two points or a stroke smaller than minSizeSq. baseGesture must
     * be non-null whenever a template matches, because its gestureType is read.
     */
    public final StrokePattern detectStroke(final ArrayList<Vector2> points, final StrokePattern baseGesture) {
        final int count = points.size();
        if (count < 2) {
            return null;
        }

        final IndexBuffer sampleBuf = encodeStroke(this.sampleBuf, points, count);
        if (sampleBuf == null) {
            return null;
        }
        final IndexBuffer compressed = compressCodes(
                this.dirCompressionBuf, sampleBuf);
        // The edge flags from ACTION_DOWN are stored in the first point's index field. Once more
        // than MAX_GESTURE_POINTS points arrive, the oldest are evicted and this reads a later
        // point, whose flags are always 0 because it came through addPoint.
        final int flags = points.get(0).index;
        StrokePattern res = matchGesture(compressed, flags);
        // Keeps a recognition from dropping to a lower gestureType mid-stroke. Such a result is
        // swapped for FALLBACK_GESTURE.
        if (res != null && res.gestureType < baseGesture.gestureType) {
            res = FALLBACK_GESTURE;
        }
        return res;
    }

    /**
     * Returns all points to the pool but leaves candidates alone, since matchGesture recycles
     * those on each call.
     */
    public final void reset() {
        longPressed = false;
        currentPattern = NO_PATTERN;
        recycle(points, pointPool);
    }

    /**
     * The listener receives only the pattern's id, not the pattern.
     */
    public final void notifyProgress(final StrokePattern currentPattern) {
        if (debug) {
            Log.i(TAG, "onGesture - " + StrokeCodes.gestureName(currentPattern.id));
        }
        if (progressListener != null) {
            progressListener.onProgress(currentPattern.id);
        }
    }

    /**
     * Adds or merges one point and returns whether the stroke changed. It returns false only when
     * the point is too close to the last one. edgeFlags are stored only on a newly added point.
     */
    public final boolean startStroke(final ArrayList<Vector2> points, final float x, final float y,
            final int edgeFlags, final float minDistanceSq) {
        boolean res = false;
        int count = points.size();
        // At the cap, the oldest point goes back to the pool first, so the list never exceeds
        // MAX_GESTURE_POINTS.
        if (count >= MAX_GESTURE_POINTS) {
            pointPool.push(points.remove(0));
            count = points.size();
        }
        Vector2 point;
        if (count > 0) {
            final Vector2 lastPoint = points.get(count - 1);
            final float dx = x - lastPoint.x;
            final float dy = y - lastPoint.y;
            // Written as !(>=) so that a NaN distance also rejects the point.
            if (!((dx * dx + dy * dy) >= minDistanceSq)) {
                point = null;
            } else if (count >= 2) {
                final Vector2 prevPoint = points.get(count - 2);
                final float dx2 = lastPoint.x - prevPoint.x;
                final float dy2 = lastPoint.y - prevPoint.y;
                final float a0 = FloatMath.atan2(dy, dx);
                final float a1 = FloatMath.atan2(dy2, dx2);
                final float da = 0.17453294f; // 10 deg
                // 0.17453294 rad is 10°. The 2π terms catch angles on opposite sides of ±π: a0 =
                // -3.10 and a1 = 3.10 differ by 6.2, but 2π + a0 - a1 ≈ 0.083 counts as the same
                // direction. The moved point is never the first one, so the edge flags survive.
                if ((abs(a0 - a1) <= da)
                        || (abs(6.2831855f + a0 - a1) < da)
                        || (abs(a0 - (a1 + 6.2831855f)) < da)) {
                    // nearly the same direction: move the last point instead of adding one
                    lastPoint.x = x;
                    lastPoint.y = y;
                    res = true;
                    point = null;
                } else {
                    point = pointPool.pop().set(x, y);
                    res = true;
                }
            } else {
                point = pointPool.pop().set(x, y);
                res = true;
            }
        } else {
            point = pointPool.pop().set(x, y);
            res = true;
        }
        if (point != null) {
            if (debug) {
                Log.i(TAG, "addGesturePoint - " + point.toString());
            }
            point.index = edgeFlags;
            points.add(point);
        }
        return res;
    }

    /**
     * Same as startStroke, but the new point gets no edge flags.
     */
    public final boolean addPoint(final ArrayList<Vector2> points, final float x, final float y,
            final float minDistanceSq) {
        return startStroke(points, x, y, 0, minDistanceSq);
    }

    /**
     * Receives the final pattern, which is NO_PATTERN for cancel, outside events and aborted
     * strokes.
     */
    public final void notifyComplete(final StrokePattern currentPattern) {
        if (debug) {
            Log.i(TAG, "onGestureConfirmed - " + StrokeCodes.gestureName(currentPattern.id));
        }
        if (progressListener != null) {
            progressListener.onComplete(currentPattern.id);
        }
    }

}
