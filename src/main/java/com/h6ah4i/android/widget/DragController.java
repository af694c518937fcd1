/*
 * Drives long-press drag-and-drop reordering in a ListView. onTouch handles each event. A down on
 * a DragTarget's handle posts a DragStarter to run after 200 ms; DragStarter snapshots the item
 * into a floating window view and sets dragPosition. Later moves reposition that view, track the
 * drop target and auto-scroll near the edges. Up or cancel ends the drag through stopDrag, which
 * calls moveItem or onDragCancel on the DragAdapter. A position of -1 means none. update tears
 * everything down and drops its references to context, handler and adapter.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.h6ah4i.android.callback.Updatable;

final class DragController implements Updatable {
    Context context;
    DragAdapter adapter;
    private ListView listView;
    private Handler handler;
    /**
     * Square of the touch slop in pixels, compared against squared distances so no square root is
     * needed.
     */
    private int slopSquared;

    /**
     * Created lazily on the first handle press and reused; DragStarter reads downEvent and
     * pendingPosition from this controller.
     */
    private DragStarter longPressRunnable;
    /**
     * Copy of the down event that armed the long press; cancelLongPress recycles it.
     */
    MotionEvent downEvent;

    /**
     * Position of the item being dragged, or -1 when no drag is active; isDragging tests this.
     */
    int dragPosition = -1;
    /**
     * Position highlighted as the drop target, or -1 until one is chosen.
     */
    int dropPosition = -1;
    /**
     * Becomes true once the pointer first reaches an item other than the dragged one; drop targets
     * are chosen only after that.
     */
    boolean dragging = false;
    /**
     * Added to the raw pointer y to place the float view; DragStarter sets it to minus half the
     * item height minus the header height.
     */
    int offsetY = 0;
    /**
     * Reused buffer for view locations, in window or screen coordinates.
     */
    final int[] location = new int[2];
    /**
     * Item waiting for the long-press delay to elapse, or -1 when there is none.
     */
    int pendingPosition = -1;

    // Current float drag view
    ImageView floatView = null;
    WindowManager.LayoutParams floatParams = null;

    /**
     * Cached adapter header height, -1 until the first drag reads it.
     */
    int headerHeight = -1;

    public DragController(Context context, ListView listView, DragAdapter adapter) {
        this.context = context;
        this.listView = listView;
        this.adapter = adapter;

        // The slop is 30 density-independent pixels converted to pixels; at density 2.0 that is 60
        // px, stored as 3600.
        final float drip = this.context.getResources().getDisplayMetrics().density;
        final float slop = 30.f * drip;
        slopSquared = (int) (slop * slop);
    }

    private int pointToPosition(int screenX, int screenY) {
        return adapter.pointToPosition(screenX, screenY);
    }

    private boolean isDragging() {
        return dragPosition != -1;
    }

    final View getChildAt(int position) {
        return this.adapter.getChildAt(position);
    }

    final WindowManager getWindowManager() {
        return (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Puts a view shown at position in line with the current drag: drag state 1 only if it is the
     * dragged item, and drop state 1 only if it is the drop target, otherwise 0.
     */
    public final void updateDragState(int position, View v) {
        if (v != null) {
            if (v instanceof DragTarget) {
                final boolean dragging = dragPosition != -1 && dragPosition == position;
                ((DragTarget) v).setDragState(dragging ? 1 : 0);
            }

            if (v instanceof DropStateReceiver) {
                final boolean drop = dropPosition != -1 && dropPosition == position;
                ((DropStateReceiver) v).setDropState(drop ? 1 : 0);
            }
        }
    }

    /**
     * Moves the float view to follow the raw pointer y. Once dragging is set, it makes the
     * DropStateReceiver under the pointer the drop target, swaps the highlights and reports
     * onDragMove to the adapter.
     */
    final void onDragMove(MotionEvent ev) {
        final WindowManager windowManager = getWindowManager();

        final WindowManager.LayoutParams layout = this.floatParams;
        layout.y = (int) (ev.getRawY()) + offsetY;
        windowManager.updateViewLayout(floatView, layout);
        // DragStarter adds the float view invisible; it is shown here after its position has been
        // updated.
        floatView.setVisibility(View.VISIBLE);

        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        // Hit testing uses view-relative x and y, while the float view follows raw screen y.
        int pos = this.pointToPosition(x, y);

        View v = null;

        if (pos != -1 && (v = getChildAt(pos)) != null) {
            if (dropPosition == -1 && dragPosition != pos) {
                dragging = true;
            }

            // Only a new position changes the drop target; staying over the same item does nothing
            // more.
            final boolean f = (v instanceof DropStateReceiver)
                    && dragging && dropPosition != pos;

            if (f) {
                // Update drop position
                final int tmp = this.dropPosition;
                // tmp keeps the previous target so its highlight can be cleared after the new one
                // is set.
                dropPosition = pos;
                final int dragPosition = this.dragPosition;

                // Update current drop target view
                if (dropPosition != -1 && (v = this.getChildAt(dropPosition)) != null
                        && (v instanceof DropStateReceiver)) {
                    ((DropStateReceiver) v).setDropState(1);
                }

                // Update previous drop target view
                if (tmp != -1 && (v = this.getChildAt(tmp)) != null
                        && (v instanceof DropStateReceiver)) {
                    ((DropStateReceiver) v).setDropState(0);
                }

                // Notify adapter
                this.adapter.onDragMove(dragPosition, pos);
            }
        }
    }

    /**
     * Clears both highlights, resets the drag fields and removes the float view before notifying
     * the adapter, so the adapter's callbacks see the drag already finished. When no drag was
     * active it notifies nothing.
     */
    final void stopDrag(boolean cancelled) {
        // Copied first because the fields are reset before the adapter is told.
        final int tmpDragPosition = dragPosition;
        final int tmpDropPosition = dropPosition;

        View v = null;

        // Unset drop target highlight
        if (this.dropPosition != -1 && (v = this.getChildAt(dropPosition)) != null) {
            if (v instanceof DropStateReceiver)
                ((DropStateReceiver) v).setDropState(0);
        }

        // Unset drag target highlight
        if (this.dragPosition != -1 && (v = this.getChildAt(dragPosition)) != null) {
            if (v instanceof DragTarget)
                ((DragTarget) v).setDragState(0);
        }

        this.dragPosition = -1;
        this.dropPosition = -1;
        offsetY = 0;

        this.removeFloatView();

        // Notify adapter
        if (tmpDragPosition != -1) {
            // A cancelled drag, or one that never reached a drop target, is reported as
            // onDragCancel; otherwise moveItem(from, to) is called.
            if (cancelled || tmpDropPosition == -1) {
                this.adapter.onDragCancel(tmpDragPosition);
            } else {
                this.adapter.moveItem(tmpDragPosition, tmpDropPosition);
            }
        }
    }

    /**
     * Drops a pending long press: unposts DragStarter, recycles the saved down event and clears
     * pendingPosition. With nothing pending it only resets the fields.
     */
    final void cancelLongPress() {
        if (handler != null && longPressRunnable != null)
            handler.removeCallbacks(longPressRunnable);

        if (downEvent != null)
            downEvent.recycle();

        downEvent = null;
        pendingPosition = -1;
    }

    /**
     * Returns true when the event was consumed: a down that armed a long press, or any up, cancel
     * or move during a drag.
     */
    public final boolean onTouch(MotionEvent event) {
        boolean handled = false;

        // Auto-scroll runs on every event during a drag, before the action switch.
        if (isDragging()) {
            final int y = (int) (event.getY());
            final int h = listView.getHeight();

            // Edge zones: within h/4 of the top or bottom the list scrolls 8 px per event, and
            // within h/9 it scrolls 25. Example: with h = 900, y = 80 is under 100 and scrolls up
            // 25, while y = 200 is under 225 and scrolls up 8.
            final int sp = h / 2;
            final int lowerBound = h / 9;
            final int upperBound = h / 4;
            final long dt = event.getEventTime() - event.getDownTime();

            int padv = 0;
            View v;

            // No scrolling until 500 ms after the original down, measured from the event's own
            // down time.
            if (dt >= 500) {
                if (y < upperBound) {
                    // Scroll up
                    padv = y < lowerBound ? -25 : -8;
                } else if (y > h - upperBound) {
                    // Scroll down
                    padv = y > h - lowerBound ? 25 : 8;
                }
            }

            int position, top;

            if (padv != 0) {
                // Anchors on the item at the list's vertical middle; if that point falls on a
                // divider, it retries two divider heights lower.
                position = pointToPosition(0, sp);

                if (position == AdapterView.INVALID_POSITION) {
                    position = this.pointToPosition(0, sp + (listView.getDividerHeight() * 2));
                }

                if ((v = this.getChildAt(position)) != null) {
                    top = v.getTop();
                    // Re-selecting the anchor with its top shifted by -padv scrolls the list by
                    // padv pixels.
                    listView.setSelectionFromTop(position, top - padv);
                }
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new down always discards any earlier pending press.
                this.cancelLongPress();

                final int x = (int) (event.getX());
                final int y = (int) (event.getY());

                int position = this.pointToPosition(x, y);

                if (position != AdapterView.INVALID_POSITION) {
                    final int[] pos = this.location;
                    // hitTest receives window coordinates, so the list's offset in the window is
                    // added to the touch point.
                    listView.getLocationInWindow(pos);

                    // Only a drag target hit at its handle can start dragging
                    View target;
                    if ((target = this.getChildAt(position)) != null
                            && (target instanceof DragTarget)
                            && ((DragTarget) target).hitTest(x + pos[0], y + pos[1])) {
                        if (handler == null) {
                            handler = new Handler();
                        }

                        if (longPressRunnable == null) {
                            longPressRunnable = new DragStarter(this);
                        }

                        // obtain copies the event because the framework reuses the original after
                        // dispatch.
                        this.downEvent = MotionEvent.obtain(event);
                        pendingPosition = position;
                        // The drag begins only if the finger stays within the slop for 200 ms.
                        handler.postDelayed(longPressRunnable, 200);

                        handled = true;
                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                // Any end of the gesture cancels a pending press. A running drag gets one last
                // move to settle the drop target and then stops; only ACTION_UP counts as a drop.
                this.cancelLongPress();

                if (isDragging()) {
                    onDragMove(event);

                    stopDrag(event.getAction() != MotionEvent.ACTION_UP);

                    handled = true;
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                MotionEvent down = downEvent;
                if (down != null) {
                    // Cancel the pending long press when moved beyond the slop,
                    // measured in raw screen coordinates
                    int deltaX = (int) (event.getRawX() - down.getRawX());
                    int deltaY = (int) (event.getRawY() - down.getRawY());
                    int dis = deltaX * deltaX + deltaY * deltaY;
                    if (dis > slopSquared) {
                        this.cancelLongPress();
                    }
                }

                if (isDragging()) {
                    onDragMove(event);
                    handled = true;
                }
            }
            break;
        }

        return handled;
    }

    /**
     * Hides the float view and removes it from the window manager; does nothing when none is
     * shown.
     */
    final void removeFloatView() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
            getWindowManager().removeView(floatView);
            floatView = null;
        }
    }

    /**
     * Cancels any pending press and any running drag, reporting an active drag as cancelled, then
     * drops references to context, handler, adapter and float view.
     */
    @Override
    public final void update() {
        cancelLongPress();
        stopDrag(true);
        context = null;
        handler = null;
        adapter = null;
        floatView = null;
        floatParams = null;
    }
}
