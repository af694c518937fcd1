/*
 * Builds a 480×800 DraggableListView inside a Robolectric activity, with five 100-px rows that all
 * accept drag and drop, and sends MotionEvents straight to onTouchEvent. A drag begins only when
 * the main looper advances 300 ms after the down event. After that, the moves and the release
 * decide the outcome. A drop on another row reaches the adapter's onItemMoved, while an early
 * release or a cancel moves nothing. A far sideways drag with a fading trait reports onItemDropped
 * instead. The static trait is shared by every row and is reset in setUp.
 */
package com.h6ah4i.android.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Drag-and-drop reordering in a DraggableListView: press, hold, move, release. */
@RunWith(RobolectricTestRunner.class)
public class ListDragControllerTest {
    /**
     * Row height in pixels: with rows stacked from the top, y 50 falls in row 0 and y 250 in row 2
     * (200–299).
     */
    static final int ROW_HEIGHT = 100;
    /**
     * Static so that every Row returns the same trait. setUp clears it to null, so only the fade
     * test has one.
     */
    static DragTrait trait;

    /**
     * Accepts a drag at any point. The two state fields only record what the list sets, so the
     * list sees the state it last wrote.
     */
    static final class Row extends TextView implements Draggable, DropTarget {
        int dragState;
        int dropState;

        Row(Context context) {
            super(context);
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT));
        }

        @Override public boolean canDrag() { return true; }
        @Override public boolean hitTest(int x, int y) { return true; }
        @Override public void setDragState(int state) { dragState = state; }
        @Override public int getDragState() { return dragState; }
        @Override public DragTrait getTrait() { return trait; }
        @Override public boolean isDropEnabled() { return true; }
        @Override public int getDropState() { return dropState; }
        @Override public void setDropState(int state) { dropState = state; }
    }

    /**
     * Has a fixed five items and records the last onItemMoved call, where -1 means it was never
     * called.
     */
    static final class Rows extends BaseAdapter implements DragEventSource {
        int movedFrom = -1;
        int movedTo = -1;

        @Override public int getCount() { return 5; }
        @Override public Object getItem(int position) { return position; }
        @Override public long getItemId(int position) { return position; }
        /**
         * Builds a fresh Row each time, so every visible row answers with the shared trait.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            final Row row = new Row(parent.getContext());
            row.setText("row " + position);
            return row;
        }
        /**
         * The listener is ignored, so the tests observe moves only through onItemMoved.
         */
        @Override public void setDragListener(OnItemDragListener listener) { }
        @Override public void onItemMoved(int oldPosition, int newPosition) {
            movedFrom = oldPosition;
            movedTo = newPosition;
        }
    }

    private DraggableListView list;
    private Rows rows;
    private long downTime;

    @Before
    public void setUp() {
        trait = null;
        // setupActivity takes the activity through its lifecycle, so the list is attached to a
        // running window.
        final Activity activity = Robolectric.setupActivity(Activity.class);
        list = new DraggableListView(activity);
        rows = new Rows();
        list.setAdapter(rows);
        activity.setContentView(list);
        // Measuring and laying out explicitly gives the rows real positions before any touch has
        // to hit-test them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Every event in a test shares this down time, so together they form one gesture.
        downTime = SystemClock.uptimeMillis();
    }

    private void touch(int action, int y) {
        touch(action, 10, y);
    }

    private void touch(int action, int x, int y) {
        // Event time equals down time for every event, so the hold is simulated by advancing the
        // looper rather than by timestamps.
        final MotionEvent e = MotionEvent.obtain(downTime, downTime, action, x, y, 0);
        list.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void dropOnAnotherRowReportsFromAndTo() {
        final StringBuilder events = new StringBuilder();
        list.setDraggableListEventListener(new DragStateListener() {
            @Override public void onDragStart() { events.append("start "); }
            @Override public void onDragFinish() { events.append("finish "); }
            @Override public void onDragCancel() { events.append("cancel "); }
            @Override public void onItemDropped(int index) { events.append("dropped "); }
            @Override public void onAutoScrollStop() { }
        });
        touch(MotionEvent.ACTION_DOWN, 50);
        // Advancing 300 ms runs whatever the list scheduled on the down, and the tests rely on
        // this to begin the drag.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_MOVE, 150);
        // y 250 lies in row 2, the row the item moves to.
        touch(MotionEvent.ACTION_MOVE, 250);
        touch(MotionEvent.ACTION_UP, 250);

        assertEquals(0, rows.movedFrom);
        assertEquals(2, rows.movedTo);
        // The move ends the drag: the listener hears it finished, not cancelled.
        assertEquals("finish ", events.toString());
    }

    @Test
    public void releaseBeforeTheHoldEndsMovesNothing() {
        // The up arrives before the looper advances, so the later move and up start no drag and
        // nothing moves.
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_UP, 250);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_MOVE, 250);
        touch(MotionEvent.ACTION_UP, 250);

        assertEquals(-1, rows.movedFrom);
    }

    @Test
    public void cancelEndsTheDragWithoutMove() {
        touch(MotionEvent.ACTION_DOWN, 50);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_MOVE, 250);
        // A cancel over row 2, where an up would have moved the item, leaves onItemMoved uncalled.
        touch(MotionEvent.ACTION_CANCEL, 250);

        assertEquals(-1, rows.movedFrom);
    }

    @Test
    public void dragAcrossTheFadeThresholdDropsTheItemInsteadOfMoving() {
        // Max alpha 50 and background colour 0; with this trait set, a sideways drag ends as a
        // drop rather than a move.
        trait = new DragTrait() {
            @Override public int getMaxAlpha() { return 50; }
            @Override public int getBackgroundColor(int percent) { return 0; }
        };
        final int[] dropped = {-1};
        list.setDraggableListEventListener(new DragStateListener() {
            @Override public void onDragStart() { }
            @Override public void onDragFinish() { }
            @Override public void onDragCancel() { }
            @Override public void onItemDropped(int index) { dropped[0] = index; }
            @Override public void onAutoScrollStop() { }
        });
        touch(MotionEvent.ACTION_DOWN, 50);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // x 400 of the 480-px width, far from the x 10 that the other tests use, at the same y as
        // the move test.
        touch(MotionEvent.ACTION_MOVE, 400, 250);
        touch(MotionEvent.ACTION_UP, 400, 250);

        // Reports the dragged row, index 0, as dropped, while no move reaches the adapter.
        assertEquals(0, dropped[0]);
        assertEquals(-1, rows.movedFrom);
    }
}
