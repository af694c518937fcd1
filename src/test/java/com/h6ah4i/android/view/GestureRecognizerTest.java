/*
 * Feeds synthetic point sequences into GestureRecognizer the way the touch stream does. The
 * sequence is reset, then startStroke with the first point and the edge flags, then addPoint for
 * each later point, and detectStroke again whenever addPoint returns true. The line and circle
 * helpers build the point arrays. The tests pin the pattern ids for rightward and downward lines
 * and for both circle directions, and they expect NO_PATTERN for a too-short stroke and for one
 * starting at the screen edge.
 */
package com.h6ah4i.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stroke recognition as the main screen feeds it: down, moves, then the pattern of the stroke. */
@RunWith(RobolectricTestRunner.class)
public class GestureRecognizerTest {
    /**
     * Returns the last detected pattern, passing the previous one back into detectStroke and
     * starting from NO_PATTERN.
     */
    private static StrokePattern stroke(GestureRecognizer r, float[] xy) {
        // The same recognizer is reused for several strokes within a test, so the previous
        // stroke's points are cleared first.
        r.reset();
        // Edge flags of 0 mean the stroke starts away from the screen edges.
        r.startStroke(r.points, xy[0], xy[1], 0, r.minDistance);
        StrokePattern current = GestureRecognizer.NO_PATTERN;
        // The coordinates are x, y pairs, so the loop steps by two and starts at index 2 because
        // pair 0 already went to startStroke.
        for (int i = 2; i < xy.length; i += 2) {
            if (r.addPoint(r.points, xy[i], xy[i + 1], r.minDistance)) {
                current = GestureRecognizer.toPattern(r.detectStroke(r.points, current));
            }
        }
        return current;
    }

    /**
     * Gives steps + 1 evenly spaced points. For example, line(100, 400, 30, 0, 10) runs x from 100
     * to 400 at y 400, which is 300 px to the right.
     */
    private static float[] line(float x0, float y0, float dx, float dy, int steps) {
        final float[] xy = new float[(steps + 1) * 2];
        for (int i = 0; i <= steps; i++) {
            xy[i * 2] = x0 + dx * i;
            xy[i * 2 + 1] = y0 + dy * i;
        }
        return xy;
    }

    /**
     * Point i lies at angle startDeg + turn·360·i/steps, so turn 1 or -1 sets the direction. With
     * 7 steps there are eight points, and the last one lands back on the first.
     */
    private static float[] circle(float cx, float cy, float radius, double startDeg, int steps, int turn) {
        final float[] xy = new float[(steps + 1) * 2];
        for (int i = 0; i <= steps; i++) {
            final double a = Math.toRadians(startDeg + turn * 360.0 * i / steps);
            xy[i * 2] = (float) (cx + radius * Math.cos(a));
            xy[i * 2 + 1] = (float) (cy + radius * Math.sin(a));
        }
        return xy;
    }

    @Test
    public void differentStrokesGiveDifferentPatterns() {
        final GestureRecognizer r = new GestureRecognizer(RuntimeEnvironment.getApplication());
        final StrokePattern right = stroke(r, line(100, 400, 30, 0, 10));
        // Screen y grows downward, so a positive dy is a downward stroke.
        final StrokePattern down = stroke(r, line(300, 100, 0, 30, 10));

        // The pattern ids are pinned: 2 for rightward and 4 for downward.
        assertEquals(2, right.id);
        assertEquals(4, down.id);
        assertNotEquals(right.id, down.id);
    }

    @Test
    public void circlesGiveTheirTurningDirection() {
        final GestureRecognizer r = new GestureRecognizer(RuntimeEnvironment.getApplication());
        // Seven steps a turn: a step's direction is often one of the template's neighbours.
        assertEquals(5, stroke(r, circle(240, 400, 150, 135, 7, 1)).id);
        // With y pointing down, turn 1 runs clockwise on screen and gives 5, while turn -1 runs
        // anticlockwise and gives 6.
        assertEquals(6, stroke(r, circle(240, 400, 150, 135, 7, -1)).id);
    }

    @Test
    public void tooShortStrokeGivesNoPattern() {
        final GestureRecognizer r = new GestureRecognizer(RuntimeEnvironment.getApplication());
        // Two 15 px steps give three points and 30 px in all, and the result is the NO_PATTERN
        // instance itself.
        assertSame(GestureRecognizer.NO_PATTERN, stroke(r, line(100, 400, 15, 0, 2)));
    }

    @Test
    public void strokeFromTheScreenEdgeMatchesNoTemplate() {
        final GestureRecognizer r = new GestureRecognizer(RuntimeEnvironment.getApplication());
        final float[] xy = line(0, 400, 30, 0, 10);
        r.reset();
        // The same rightward line that gives id 2 now starts with EDGE_LEFT at x 0 and matches no
        // template.
        r.startStroke(r.points, xy[0], xy[1], android.view.MotionEvent.EDGE_LEFT, r.minDistance);
        for (int i = 2; i < xy.length; i += 2) {
            r.addPoint(r.points, xy[i], xy[i + 1], r.minDistance);
        }
        assertSame(GestureRecognizer.NO_PATTERN,
                GestureRecognizer.toPattern(r.detectStroke(r.points, GestureRecognizer.NO_PATTERN)));
    }
}
