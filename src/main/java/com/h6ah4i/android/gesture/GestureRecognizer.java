/*
 * Turns a single-pointer touch stream into gesture events. Each accepted point goes into a pooled
 * point list. recognize converts consecutive points into packed direction/length codes, merges
 * runs that share a direction, scores the result against every entry of PATTERN_LIST through
 * GesturePattern.match, and keeps the best pattern. onTouchEvent stores that pattern in
 * currentPattern, tells the listener when its gesture type changes, and confirms it on up, cancel,
 * outside or finish. Points, match records, code buffers and the bounds rectangle are allocated
 * once and reused.
 */
package com.h6ah4i.android.gesture;

import static com.h6ah4i.android.gesture.GestureConstants.*;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.h6ah4i.android.buffer.IndexBuffer;
import com.h6ah4i.b.a.math.Angles;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

public final class GestureRecognizer {
    
    private static final String TAG = GestureRecognizer.class.getSimpleName();
    
    /**
     * Fractions of the squared bounding-box diagonal. Each step's squared length is compared
     * against them to pick its length step, so a step of at least sqrt(0.6), about 77% of the
     * diagonal, is LEN_4.
     */
    private static final float L1 = 0.2f;
    private static final float L2 = 0.4f;
    private static final float L3 = 0.6f;

    /**
     * Sentinel that recognize never returns; priority -1 lets any listed pattern replace it.
     */
    private static final GesturePattern NO_GESTURE = new GesturePattern(GESTURE_NONE, null, 0f, PRIORITY_INVALID);
    /**
     * Returned when the best pattern ranks below the current one. Its gesture type is NONE, and
     * while it is current every non-null result ranks lower, so it stays until a move matches
     * nothing.
     */
    private static final GesturePattern TIMEOUT_GESTURE = new GesturePattern(GESTURE_NONE, null, 0f, PRIORITY_TIMEOUT);
    /**
     * Back-and-forth slide patterns report GESTURE_NONE, so when one of them scores highest, no
     * swipe or circle is reported for that zigzag.
     */
    private static final GesturePattern SLIDE_3_DIAG_UR = new GesturePattern(GESTURE_NONE, "3UR 3DL 3UR 3DL", 0.60f, PRIORITY_NORMAL);
    private static final GesturePattern SLIDE_3_DIAG_DL = new GesturePattern(GESTURE_NONE, "3DR 3UL 3DR 3UL", 0.60f, PRIORITY_NORMAL);
    private static final GesturePattern SLIDE_3_HORIZ = new GesturePattern(GESTURE_NONE, "3R 3L 3R 3L", 0.60f, PRIORITY_NORMAL);
    private static final GesturePattern SLIDE_3_VERT = new GesturePattern(GESTURE_NONE, "3U 3D 3U 3D", 0.60f, PRIORITY_NORMAL);
    private static final GesturePattern SLIDE_4_DIAG_UR = new GesturePattern(GESTURE_NONE, "4UR 4DL 4UR 4DL", 0.80f, PRIORITY_NORMAL);
    private static final GesturePattern SLIDE_4_DIAG_DL = new GesturePattern(GESTURE_NONE, "4DR 4UL 4DR 4UL", 0.80f, PRIORITY_NORMAL);
    private static final GesturePattern SLIDE_4_HORIZ = new GesturePattern(GESTURE_NONE, "4R 4L 4R 4L", 0.80f, PRIORITY_NORMAL);
    private static final GesturePattern SLIDE_4_VERT = new GesturePattern(GESTURE_NONE, "4U 4D 4U 4D", 0.80f, PRIORITY_NORMAL);
    /**
     * Swipe priority 1. Because the score is fscore / threshold, an input "3L" scores 28/28 = 1.0
     * against SWIPE_LEFT_3 and passes, while against SWIPE_LEFT_4 it scores 21/28 = 0.75, which is
     * below 0.80 and fails.
     */
    private static final GesturePattern SWIPE_LEFT_4 = new GesturePattern(GESTURE_SWIPE_LEFT, "4L", 0.80f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_LEFT_3 = new GesturePattern(GESTURE_SWIPE_LEFT, "3L", 1.00f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_LEFT_2 = new GesturePattern(GESTURE_SWIPE_LEFT, "2L", 0.90f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_LEFT_2X = new GesturePattern(GESTURE_SWIPE_LEFT, "2L 2L", 0.75f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_RIGHT_4 = new GesturePattern(GESTURE_SWIPE_RIGHT, "4R", 0.80f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_RIGHT_3 = new GesturePattern(GESTURE_SWIPE_RIGHT, "3R", 1.00f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_RIGHT_2 = new GesturePattern(GESTURE_SWIPE_RIGHT, "2R", 0.90f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_RIGHT_2X = new GesturePattern(GESTURE_SWIPE_RIGHT, "2R 2R", 0.75f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_UP_4 = new GesturePattern(GESTURE_SWIPE_UP, "4U", 0.80f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_UP_3 = new GesturePattern(GESTURE_SWIPE_UP, "3U", 1.00f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_UP_2 = new GesturePattern(GESTURE_SWIPE_UP, "2U", 0.90f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_UP_2X = new GesturePattern(GESTURE_SWIPE_UP, "2U 2U", 0.75f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_DOWN_4 = new GesturePattern(GESTURE_SWIPE_DOWN, "4D", 0.80f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_DOWN_3 = new GesturePattern(GESTURE_SWIPE_DOWN, "3D", 1.00f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_DOWN_2 = new GesturePattern(GESTURE_SWIPE_DOWN, "2D", 0.90f, PRIORITY_HIGH);
    private static final GesturePattern SWIPE_DOWN_2X = new GesturePattern(GESTURE_SWIPE_DOWN, "2D 2D", 0.75f, PRIORITY_HIGH);
    /**
     * Circles are listed once for each starting direction, so a circle begun at any of four
     * compass points aligns from its first code; single circles have priority 3 and doubles
     * priority 4.
     */
    private static final GesturePattern CIRCLE_SINGLE_CW_R = new GesturePattern(GESTURE_CIRCLE_SINGLE_CW, "1R 1DR 1D 1DL 1L 1UL 1U 1UR", 0.80f, 3);
    private static final GesturePattern CIRCLE_SINGLE_CW_D = new GesturePattern(GESTURE_CIRCLE_SINGLE_CW, "1D 1DL 1L 1UL 1U 1UR 1R 1DR",0.80f, 3);
    private static final GesturePattern CIRCLE_SINGLE_CW_L = new GesturePattern(GESTURE_CIRCLE_SINGLE_CW, "1L 1UL 1U 1UR 1R 1DR 1D 1DL", 0.80f, 3);
    private static final GesturePattern CIRCLE_SINGLE_CW_U = new GesturePattern(GESTURE_CIRCLE_SINGLE_CW, "1U 1UR 1R 1DR 1D 1DL 1L 1UL", 0.80f, 3);
    private static final GesturePattern CIRCLE_SINGLE_CCW_L = new GesturePattern(GESTURE_CIRCLE_SINGLE_CCW, "1L 1DL 1D 1DR 1R 1UR 1U 1UL", 0.80f, 3);
    private static final GesturePattern CIRCLE_SINGLE_CCW_D = new GesturePattern(GESTURE_CIRCLE_SINGLE_CCW, "1D 1DR 1R 1UR 1U 1UL 1L 1DL", 0.80f, 3);
    private static final GesturePattern CIRCLE_SINGLE_CCW_R = new GesturePattern(GESTURE_CIRCLE_SINGLE_CCW, "1R 1UR 1U 1UL 1L 1DL 1D 1DR", 0.80f, 3);
    private static final GesturePattern CIRCLE_SINGLE_CCW_U = new GesturePattern(GESTURE_CIRCLE_SINGLE_CCW, "1U 1UL 1L 1DL 1D 1DR 1R 1UR", 0.80f, 3);
    private static final GesturePattern CIRCLE_DOUBLE_CW_R = new GesturePattern(GESTURE_CIRCLE_DOUBLE_CW, "1R 1DR 1D 1DL 1L 1UL 1U 1UR 1R 1DR 1D 1DL 1L 1UL 1U 1UR", 0.75f, 4);
    private static final GesturePattern CIRCLE_DOUBLE_CW_D = new GesturePattern(GESTURE_CIRCLE_DOUBLE_CW, "1D 1DL 1L 1UL 1U 1UR 1R 1DR 1D 1DL 1L 1UL 1U 1UR 1R 1DR", 0.75f, 4);
    private static final GesturePattern CIRCLE_DOUBLE_CW_L = new GesturePattern(GESTURE_CIRCLE_DOUBLE_CW, "1L 1UL 1U 1UR 1R 1DR 1D 1DL 1L 1UL 1U 1UR 1R 1DR 1D 1DL", 0.75f, 4);
    private static final GesturePattern CIRCLE_DOUBLE_CW_U = new GesturePattern(GESTURE_CIRCLE_DOUBLE_CW, "1U 1UR 1R 1DR 1D 1DL 1L 1UL 1U 1UR 1R 1DR 1D 1DL 1L 1UL", 0.75f, 4);
    private static final GesturePattern CIRCLE_DOUBLE_CCW_L = new GesturePattern(GESTURE_CIRCLE_DOUBLE_CCW, "1L 1DL 1D 1DR 1R 1UR 1U 1UL 1L 1DL 1D 1DR 1R 1UR 1U 1UL", 0.75f, 4);
    private static final GesturePattern CIRCLE_DOUBLE_CCW_D = new GesturePattern(GESTURE_CIRCLE_DOUBLE_CCW, "1D 1DR 1R 1UR 1U 1UL 1L 1DL 1D 1DR 1R 1UR 1U 1UL 1L 1DL", 0.75f, 4);
    private static final GesturePattern CIRCLE_DOUBLE_CCW_R = new GesturePattern(GESTURE_CIRCLE_DOUBLE_CCW, "1R 1UR 1U 1UL 1L 1DL 1D 1DR 1R 1UR 1U 1UL 1L 1DL 1D 1DR", 0.75f, 4);
    private static final GesturePattern CIRCLE_DOUBLE_CCW_U = new GesturePattern(GESTURE_CIRCLE_DOUBLE_CCW, "1U 1UL 1L 1DL 1D 1DR 1R 1UR 1U 1UL 1L 1DL 1D 1DR 1R 1UR", 0.75f, 4);
    private static final GesturePattern S_SHAPE_A = new GesturePattern(GESTURE_S_SHAPE, "1UR 1U 1UL 1L 1DL 1D 1DR 1D 1DL 1L 1UL 1U 1UR", 0.80f, 3);
    private static final GesturePattern S_SHAPE_B = new GesturePattern(GESTURE_S_SHAPE, "1UL 1L 1DL 1D 1DR 1D 1DL 1L 1UL", 0.85f, 3);
    private static final GesturePattern S_SHAPE_C = new GesturePattern(GESTURE_S_SHAPE, "1DL 1D 1DR 1D 1DL", 0.85f, 3);
    /**
     * Order matters: when two candidates have equal scores, the one earlier in this list wins.
     */
    private static final ArrayList<GesturePattern> PATTERN_LIST = new ArrayList<GesturePattern>();
    
    private static final float max(float a, float b) {
        return (a > b) ? a : b;
    }

    private static final float min(float a, float b) {
        return (a < b) ? a : b;
    }

    private static final float abs(float a) {
        return (a < 0) ? -a : a;
    }

    static {
        // slide
        PATTERN_LIST.add(SLIDE_3_DIAG_UR);
        PATTERN_LIST.add(SLIDE_3_DIAG_DL);
        PATTERN_LIST.add(SLIDE_3_HORIZ);
        PATTERN_LIST.add(SLIDE_3_VERT);
        PATTERN_LIST.add(SLIDE_4_DIAG_UR);
        PATTERN_LIST.add(SLIDE_4_DIAG_DL);
        PATTERN_LIST.add(SLIDE_4_HORIZ);
        PATTERN_LIST.add(SLIDE_4_VERT);

        PATTERN_LIST.add(SWIPE_LEFT_4);
        PATTERN_LIST.add(SWIPE_LEFT_3);
        PATTERN_LIST.add(SWIPE_LEFT_2);
        PATTERN_LIST.add(SWIPE_LEFT_2X);

        PATTERN_LIST.add(SWIPE_RIGHT_4);
        PATTERN_LIST.add(SWIPE_RIGHT_3);
        PATTERN_LIST.add(SWIPE_RIGHT_2);
        PATTERN_LIST.add(SWIPE_RIGHT_2X);

        PATTERN_LIST.add(SWIPE_DOWN_4);
        PATTERN_LIST.add(SWIPE_DOWN_3);
        PATTERN_LIST.add(SWIPE_DOWN_2);
        PATTERN_LIST.add(SWIPE_DOWN_2X);

        PATTERN_LIST.add(SWIPE_UP_4);
        PATTERN_LIST.add(SWIPE_UP_3);
        PATTERN_LIST.add(SWIPE_UP_2);
        PATTERN_LIST.add(SWIPE_UP_2X);
        
        // Circle
        PATTERN_LIST.add(CIRCLE_SINGLE_CW_R);
        PATTERN_LIST.add(CIRCLE_SINGLE_CW_D);
        PATTERN_LIST.add(CIRCLE_SINGLE_CW_L);
        PATTERN_LIST.add(CIRCLE_SINGLE_CW_U);
        PATTERN_LIST.add(CIRCLE_SINGLE_CCW_L);
        PATTERN_LIST.add(CIRCLE_SINGLE_CCW_D);
        PATTERN_LIST.add(CIRCLE_SINGLE_CCW_R);
        PATTERN_LIST.add(CIRCLE_SINGLE_CCW_U);
        PATTERN_LIST.add(CIRCLE_DOUBLE_CW_R);
        PATTERN_LIST.add(CIRCLE_DOUBLE_CW_D);
        PATTERN_LIST.add(CIRCLE_DOUBLE_CW_L);
        PATTERN_LIST.add(CIRCLE_DOUBLE_CW_U);
        PATTERN_LIST.add(CIRCLE_DOUBLE_CCW_L);
        PATTERN_LIST.add(CIRCLE_DOUBLE_CCW_D);
        PATTERN_LIST.add(CIRCLE_DOUBLE_CCW_R);
        PATTERN_LIST.add(CIRCLE_DOUBLE_CCW_U);
        
        PATTERN_LIST.add(S_SHAPE_A);
        PATTERN_LIST.add(S_SHAPE_B);
        PATTERN_LIST.add(S_SHAPE_C);
    }

    /**
     * Used only to read the display density in the constructor.
     */
    private final Context context;
    private GestureListener listener;
    private GestureCallback callback;
    private boolean debugEnabled = false;

    /**
     * The list never holds more than 48 points; addPoint returns the oldest to the pool first. The
     * pool starts with 49 points, so a pop always has a point available.
     */
    private ArrayList<GesturePoint> pointList;
    private ArrayDeque<GesturePoint> pointPool;
    /**
     * Reused for the step delta in recognize, so nothing is allocated per event.
     */
    private GesturePoint scratchPoint = new GesturePoint();
    private RectF bounds = new RectF();

    /**
     * The pool holds one record for each pattern, enough for every pattern to be a candidate in
     * the same pass.
     */
    private ArrayList<PatternMatch> candidateList;
    private ArrayDeque<PatternMatch> candidatePool;

    /**
     * codeBuffer holds one raw code per step between points; resultBuffer holds the run-merged
     * codes that patterns are matched against.
     */
    private final IndexBuffer codeBuffer = new IndexBuffer();
    private final IndexBuffer resultBuffer = new IndexBuffer();
    private final int minPointDistanceSq;
    private final int minGestureSize;

    /**
     * The best pattern so far in the current touch; reset sets it back to NO_GESTURE.
     */
    private GesturePattern currentPattern = NO_GESTURE;

    public GestureRecognizer(Context context) {
        this.context = context;
        
        listener = null;

        pointList = new ArrayList<GesturePoint>(MAX_POINT_LENGTH + 1);
        pointPool = new ArrayDeque<GesturePoint>(MAX_POINT_LENGTH + 1);

        for (int i = 0; i < MAX_POINT_LENGTH + 1; i++) {
            pointPool.push(new GesturePoint());
        }

        candidateList = new ArrayList<PatternMatch>(PATTERN_LIST.size());
        candidatePool = new ArrayDeque<PatternMatch>();

        for (int i = 0; i < PATTERN_LIST.size(); i++)
            candidatePool.push(new PatternMatch());

        // Example at density 2.0: the minimum point distance is 30 px, so minPointDistanceSq =
        // (int)(900 * 0.5) = 450, and the gesture size is 120 px, so minGestureSize = 14400.
        final float density = this.context.getResources().getDisplayMetrics().density;
        final float minPointDistance = MIN_POINT_DISTANCE * density;
        minPointDistanceSq = (int)(minPointDistance * minPointDistance * 0.5f);
        final float gestureSize = density * MIN_GESTURE_SIZE;
        minGestureSize = (int)(gestureSize * gestureSize + 0.5f);
    }

    /**
     * Returns the best pattern for the current points, TIMEOUT_GESTURE when the best ranks below
     * currentPattern, or null when there are fewer than 2 points, the path is too small, or
     * nothing passes its threshold.
     */
    private GesturePattern recognize(ArrayList<GesturePoint> pointList, GesturePattern currentPattern) {
        final int count = pointList.size();

        if (count < 2)
            return null;

        // calculate slope and distance
        IndexBuffer codeBuffer = this.codeBuffer;

        final RectF bounds;

        if (pointList.size() >= 2) {
            // Axis-aligned bounding box of all points, stored in the reused bounds rectangle.
            float minX = Float.MAX_VALUE;
            float minY = Float.MAX_VALUE;
            float maxX = -Float.MAX_VALUE;
            float maxY = -Float.MAX_VALUE;

            final int n = pointList.size();

            for (int i = 0; i < n; i++) {
                GesturePoint p = pointList.get(i);

                minX = min(minX, p.x);
                minY = min(minY, p.y);
                maxX = max(maxX, p.x);
                maxY = max(maxY, p.y);
            }

            bounds = this.bounds;
            bounds.set(minX, minY, maxX, maxY);
        } else {
            bounds = null;
        }

        // Despite its name this is the squared diagonal: a 300 x 400 box gives 250000, so l1 =
        // 50000 and a 250 px step (62500) is LEN_2.
        final float area = bounds.width() * bounds.width() + bounds.height() * bounds.height();
        final float l1 = L1 * area;
        final float l2 = L2 * area;
        final float l3 = L3 * area;

        // check path size
        if (area < minGestureSize) {
            // At density 2 a path whose box diagonal is under 120 px yields no codes, and
            // recognize returns null.
            codeBuffer = null;
        } else {
            // calc angle, length
            final GesturePoint delta = scratchPoint;
            // One code for each pair of neighbouring points: count points give count - 1 codes.
            codeBuffer.setIndex(count - 1);

            GesturePoint prev = null;
            int i = 0;

            for (GesturePoint point : pointList) {
                if (i > codeBuffer.index)
                    break;

                if (prev != null) {
                    int[] codes = codeBuffer.values;
                    // The code for the step from point i - 1 to point i goes in slot i - 1.
                    int index = i - 1;
                    delta.set(point.x - prev.x, point.y - prev.y);

                    float angle = Angles.atan2(delta.y, delta.x);
                    float absAngle = abs(angle);
                    float distance = delta.x * delta.x + delta.y * delta.y;

                    int direction;
                    {
                        final int code;
                        // A step counts as right when its angle is within 3pi/8 of zero and as
                        // left when it is beyond 5pi/8. Between pi/8 and 7pi/8 it also gets a
                        // vertical flag from the sign of the angle, and positive angles map to
                        // downward codes. Example: angle pi/4 gives RIGHT | GT_ZERO, which is
                        // direction 3 (down-right); angle pi/2 gives only GT_ZERO, which is 4
                        // (down).
                        if (absAngle < PI3_8) {
                            code = SLOPE_RIGHT;
                        } else if (absAngle > PI5_8) {
                            code = SLOPE_LEFT;
                        } else {
                            code = 0;
                        }

                        int d = code;

                        if (absAngle > PI1_8 && absAngle < PI7_8) {
                            d |= (angle > 0) ? SLOPE_GT_ZERO : SLOPE_LT_ZERO;
                        }

                        // direction codes run clockwise from up (0) to up-left (7)
                        switch (d) {
                            case SLOPE_GT_ZERO:
                                direction = 4;
                                break;
                            case SLOPE_LT_ZERO:
                                direction = 0;
                                break;
                            case SLOPE_RIGHT:
                                direction = 2;
                                break;
                            case SLOPE_RIGHT | SLOPE_GT_ZERO:
                                direction = 3;
                                break;
                            case SLOPE_RIGHT | SLOPE_LT_ZERO:
                                direction = 1;
                                break;
                            case SLOPE_LEFT:
                                direction = 6;
                                break;
                            case SLOPE_LEFT | SLOPE_GT_ZERO:
                                direction = 5;
                                break;
                            case SLOPE_LEFT | SLOPE_LT_ZERO:
                                direction = 7;
                                break;
                            default:
                                direction = 0;
                                break;
                        }
                    }

                    final int length;
                    // Squared lengths are compared with squared-diagonal fractions, so both sides
                    // use the same units.
                    if (distance >= l3) {
                        length = LEN_4;
                    } else if (distance >= l2) {
                        length = LEN_3;
                    } else if (distance >= l1) {
                        length = LEN_2;
                    } else {
                        length = LEN_1;
                    }

                    // The direction fills the low three bits and the length step the high nibble,
                    // the same layout parseCodes produces.
                    codes[index] = direction | length;
                }

                prev = point;
                i++;
            }
        }

        // matching by compression
        IndexBuffer src = codeBuffer;
        IndexBuffer dst;

        if (src != null) {
            int count2;

            {
                final int[] inputCodes = src.values;
                // n is the number of raw codes; with one code the loop does not run and dst keeps
                // that code unchanged.
                final int n = src.index;

                dst = resultBuffer;

                count2 = 1;

                int prevCode;
                // Runs of one direction are merged by adding their length steps and capping the
                // sum at 3. Example: 2R, 2R, 1D has steps 1 + 1 = 2, giving 3R, then 1D. Runs of
                // LEN_1 add zero, so they stay LEN_1.
                int prevCount = (inputCodes[0] & SLOPE_LEN_MASK) >> SLOPE_LEN_SHIFT;

                dst.setIndex(src.index);
                dst.values[0] = inputCodes[0];

                for (int i = 1; i < n; i++) {
                    prevCode = inputCodes[i - 1];
                    final int currentCode = inputCodes[i];

                    if ((prevCode & SLOPE_DIR_MASK) == (currentCode & SLOPE_DIR_MASK)) {
                        prevCount += (currentCode & SLOPE_LEN_MASK) >> SLOPE_LEN_SHIFT;
                    } else {
                        if (prevCount > 3)
                            prevCount = 3;

                        // Writes the finished run, then puts the new code in the next slot as a
                        // placeholder until its own run ends.
                        dst.values[count2 - 1] = (prevCount << SLOPE_LEN_SHIFT) | (prevCode & SLOPE_DIR_MASK);
                        count2++;

                        dst.values[count2 - 1] = currentCode;
                        prevCode = currentCode;
                        prevCount = (currentCode & SLOPE_LEN_MASK) >> SLOPE_LEN_SHIFT;
                    }

                    // Writes the last run, because the loop ends without reaching the else branch
                    // for it.
                    if (i == n - 1) {
                        if (prevCount > 3)
                            prevCount = 3;

                        dst.values[count2 - 1] = (prevCount << SLOPE_LEN_SHIFT) | (prevCode & SLOPE_DIR_MASK);
                    }
                }

                // The index now counts the merged codes, which is how many codes match will see.
                dst = dst.setIndex(count2);
            }

            // recognize gesture
            if (callback != null) {
                final GestureCallback callback = this.callback;
            }

            // Records from the previous call go back to the pool before new candidates are drawn.
            moveToPool(candidateList, candidatePool);

            final ArrayList<PatternMatch> candidates = candidateList;
            final int patternCount = PATTERN_LIST.size();

            for (int i = 0; i < patternCount; i++) {
                final GesturePattern pattern = PATTERN_LIST.get(i);

                final float fscore = pattern.match(dst);
                // The small epsilon absorbs float rounding at the threshold. Passing scores are
                // divided by the threshold, so patterns with different strictness compare fairly:
                // fscore 0.9 against threshold 0.75 gives 1.2.
                final float score = ((fscore >= (pattern.threshold - 0.0001f)) ? fscore / pattern.threshold : -1.0f);

                if (score > 0.0) {
                    // Cannot run dry: the pool holds one record per pattern, and all of them were
                    // returned above.
                    PatternMatch candidate = candidatePool.pop();
                    candidate.pattern = pattern;
                    candidate.score = score;

                    candidates.add(candidate);
                }
            }

            int maxIndex = -1;
            float maxScore = -1.0f;

            for (int i = 0, n = candidates.size(); i < n; i++) {
                final PatternMatch candidate = candidates.get(i);

                // Strict comparison keeps the first of equal scores.
                if (candidate.score > maxScore) {
                    maxScore = candidate.score;
                    maxIndex = i;
                }
            }

            final GesturePattern recognizedPattern = (maxIndex >= 0) ? candidates.get(maxIndex).pattern : null;

            // Equal priority is allowed, so a single circle can change direction type. A swipe
            // (priority 1) found after a circle (priority 3) yields TIMEOUT_GESTURE instead.
            if (recognizedPattern != null && recognizedPattern.priority < currentPattern.priority)
                return TIMEOUT_GESTURE;

            return recognizedPattern;
        }

        return null;
    }

    private static final GesturePattern orNoGesture(GesturePattern pattern) {
        return (pattern == null) ? NO_GESTURE : pattern;
    }

    /**
     * Returns true when the list changed, either by a new point or by moving the last point.
     * Points too close to the last one are dropped and return false.
     */
    private boolean addPoint(ArrayList<GesturePoint> pointList, float x, float y, Deque<GesturePoint> pointPool) {
        GesturePoint newPoint = null;
        float minPointDistanceSq = this.minPointDistanceSq;
        boolean pointAdded = false;
        int n = pointList.size();

        // At capacity the oldest point is recycled, so recognition only sees the most recent 48
        // points.
        if (n >= MAX_POINT_LENGTH) {
            pointPool.push(pointList.remove(0));
            n = pointList.size();
        }

        // only record a point if  beyond a minimum distance
        if (n > 0) {
            final GesturePoint last = pointList.get(n - 1);

            float dx = x - last.x;
            float dy = y - last.y;

            if (dx * dx + dy * dy >= minPointDistanceSq) {
                if (n >= 2) {
                    final GesturePoint prev = pointList.get(n - 2);

                    float dx2 = last.x - prev.x;
                    float dy2 = last.y - prev.y;
                    float a1 = Angles.atan2(dy, dx);
                    float a2 = Angles.atan2(dy2, dx2);

                    // The three tests compare the new step's heading with the previous step's,
                    // allowing for wraparound at plus or minus pi. Example: a previous heading of
                    // 0 and a new heading of 5 degrees lie within 10 degrees, so the last point is
                    // moved to the new position instead of adding a point, which keeps straight
                    // strokes to few points.
                    if (abs(a1 - a2) <= PI_1_18 || abs(a1 + PI2 - a2) < PI_1_18 || abs(a1 - (a2 + PI2)) < PI_1_18) {
                        // ignore too small angle point and smoothen a gesture path
                        last.x = x;
                        last.y = y;
                        pointAdded = true;
                    } else {
                        newPoint = pointPool.pop().set(x, y);
                        pointAdded = true;
                    }
                } else {
                    newPoint = pointPool.pop().set(x, y);
                    pointAdded = true;
                }
            }
        } else {
            // The first point of a touch is always accepted.
            newPoint = pointPool.pop().set(x, y);
            pointAdded = true;
        }

        if (newPoint != null) {
            if (debugEnabled)
                Log.i(TAG, "addGesturePoint - " + newPoint.toString());

            pointList.add(newPoint);
        }

        if (pointAdded && callback != null) {
            final GestureCallback callback = this.callback;
        }

        return pointAdded;
    }

    /**
     * Every element goes back to the pool before the list is cleared, so pooled objects are not
     * lost.
     */
    private static final <T> void moveToPool(ArrayList<T> list, ArrayDeque<T> pool) {
        for (int i = 0, n = list.size(); i < n; i++) {
            pool.push(list.get(i));
        }

        list.clear();
    }

    private void notifyGestureConfirmed(GesturePattern gesture) {
        if (debugEnabled)
            Log.i(TAG, "onGestureConfirmed - " + GestureUtils.describe(gesture.gestureType));

        if (listener != null)
            listener.onGestureConfirmed(gesture.gestureType);
    }

    /**
     * Candidate records are not returned here; recognize recycles them at its start.
     */
    private void reset() {
        currentPattern = NO_GESTURE;

        moveToPool(pointList, pointPool);

        if (callback != null) {
            final GestureCallback callback = this.callback;
            final ArrayList<GesturePoint> pointList = this.pointList;
        }
    }

    /**
     * The pattern is read before reset overwrites it. TIMEOUT_GESTURE is not NO_GESTURE, so it is
     * confirmed with type GESTURE_NONE.
     */
    public final void finish() {
        final GesturePattern gesture = currentPattern;

        reset();

        if (gesture != NO_GESTURE)
            notifyGestureConfirmed(gesture);
    }

    public final void setListener(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Reads only the primary pointer's coordinates and always returns true, consuming every event.
     */
    public final boolean onTouchEvent(MotionEvent e) {
        final float x = e.getX();
        final float y = e.getY();

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                reset();

                if (debugEnabled)
                    Log.i(TAG, "onTouchEvent - Down");

                addPoint(pointList, x, y, pointPool);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (addPoint(pointList, x, y, pointPool)) {
                    final GesturePattern prevGesture = currentPattern;
                    final GesturePattern nextGesture = orNoGesture(recognize(pointList, prevGesture));

                    // Compared by identity: switching to another pattern object updates
                    // currentPattern even when its type stays the same.
                    if (nextGesture != prevGesture) {
                        currentPattern = nextGesture;

                        // Example: moving from SWIPE_LEFT_3 to SWIPE_LEFT_4 changes currentPattern
                        // without calling the listener.
                        if (nextGesture.gestureType != prevGesture.gestureType) {
                            if (debugEnabled)
                                Log.i(TAG, "onGesture - " + GestureUtils.describe(nextGesture.gestureType));

                            if (listener != null)
                                listener.onGestureChanged(nextGesture.gestureType);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (addPoint(pointList, x, y, pointPool)) {
                    currentPattern = orNoGesture(recognize(pointList, currentPattern));
                }

                // Up always confirms, even when the result is GESTURE_NONE, and it confirms before
                // reset clears the state.
                notifyGestureConfirmed(currentPattern);
                reset();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Cancel and outside discard the touch and confirm GESTURE_NONE whatever was
                // recognized.
                reset();
                notifyGestureConfirmed(NO_GESTURE);
                break;
            }
            case MotionEvent.ACTION_OUTSIDE: {
                reset();
                notifyGestureConfirmed(NO_GESTURE);
                break;
            }
        }

        return true;
    }
}
