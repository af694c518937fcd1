/*
 * Runs press-and-hold drag and drop for a ListView through a DragListHost. When a press lands
 * inside a Draggable item's hit area, onTouchEvent schedules a StartDragRunnable to run 200 ms
 * later. That runnable fills this controller's package-private fields and adds a floating snapshot
 * to the WindowManager. Later move events reposition the image, auto-scroll the list, track the
 * hovered DropTarget and fade the image by horizontal position. endDrag then resets item states
 * and reports a cancel, drop, move or plain end to the host.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.h6ah4i.android.callback.Action;

public final class ListDragController implements Action {
    /**
     * Marker for no item; the code also compares against a literal -1, so the two values must stay
     * equal.
     */
    public static final int NO_POSITION = -1;
    /**
     * Hold time before a press becomes a drag; a release, or a move beyond the slop, during this
     * time cancels the start.
     */
    private static final int DRAG_START_DELAY_MS = 200;
    /**
     * Movement allowance in dp, turned into squared pixels in the constructor.
     */
    private static final int DRAG_SLOP_DP = 30;
    private static final int SCROLL_SPEED_SLOW = 8;
    private static final int SCROLL_SPEED_FAST = 25;

    Context context;
    DragListHost host;
    private ListView listView;
    /**
     * Fade threshold in percent (0 to 100) taken from the item's DragTrait; 0 turns off fading and
     * the bitmap swap.
     */
    int dragAlpha;
    /**
     * Last fade percent, computed from the finger's x position across the list width.
     */
    int currentAlpha;
    DragTrait dragTrait;

    // drag start touch point
    MotionEvent downEvent;

    // dragging information
    int dragPosition = NO_POSITION;
    /**
     * Position currently shown as the hovered DropTarget, or NO_POSITION until the finger reaches
     * another item.
     */
    int dropPosition = NO_POSITION;
    /**
     * Becomes true once the finger is over an item other than the dragged one, so resting on the
     * start item alone never marks a target.
     */
    boolean dragMoved = false;
    /**
     * Added to the raw touch y to place the overlay; StartDragRunnable sets it to minus half the
     * item height minus the header height.
     */
    int dragOffsetY = 0;
    ImageView dragImageView = null;
    Bitmap dragBitmap = null;
    Bitmap dragAlphaBitmap = null;
    WindowManager.LayoutParams dragLayoutParams = null;
    /**
     * Cached header height; -1 means it has not been read yet, so getHeaderHeight is called only
     * on the first drag.
     */
    int listTopOffset = -1;
    /**
     * Squared slop in pixels, compared with squared distances so no square root is needed.
     */
    private int slopSquared;

    // reusable buffer for view locations
    final int[] dragImageLocation = new int[2];

    private Handler handler;
    /**
     * Item waiting for the delayed start, or -1 when nothing is pending.
     */
    int pendingPosition = -1;
    private StartDragRunnable startDragTask;

    public ListDragController(Context context, ListView listView, DragListHost host) {
        this.context = context;
        this.listView = listView;
        this.host = host;

        final float density = this.context.getResources().getDisplayMetrics().density;
        final float defaultSlop = DRAG_SLOP_DP * density; 

        // Example: density 2 gives a 60 px slop, and 3600 is stored here.
        slopSquared = (int) (defaultSlop * defaultSlop); 
    }

    public boolean onTouchEvent(MotionEvent e) {
        // Auto-scroll runs before the action switch, so every event during a drag can nudge the
        // list, including the final one.
        if (isDragging()) {
    	    autoScroll(e);
        }
    	boolean consumed = false;
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new press discards any earlier pending start and its copied event.
            cancelPendingDrag();
            int position = pointToPosition((int) e.getX(), (int) e.getY());
            // ドラッグ対象の item かどうかを判定
            if (position != NO_POSITION) {
                // Event coordinates are relative to the list, but hitTest takes window
                // coordinates, so the list's window offset is added below.
                listView.getLocationInWindow(dragImageLocation);
                View child = getItemView(position);

                if (child != null) {
                    boolean hitTest = false;

                    if (child instanceof Draggable) {
                        hitTest = ((Draggable)child)
                                .hitTest(
                                        (int) e.getX() + dragImageLocation[0],
                                        (int) e.getY() + dragImageLocation[1]);
                    }

                    // Items that are not Draggable, and presses outside their hit area, never arm
                    // a drag.
                    if (!hitTest) {
                        position = -1;
                    }
                } else {
                    position = -1;
                }
            }

            if (position != -1)
            {
                if (handler == null) {
                    handler = new Handler();
                }

                if (startDragTask == null) {
                    startDragTask = new StartDragRunnable(this);
                }

                // The event is copied with obtain because the passed MotionEvent belongs to the
                // framework; cancelPendingDrag recycles this copy.
                downEvent = MotionEvent.obtain(e);
                pendingPosition = position;

                handler.postDelayed(startDragTask, DRAG_START_DELAY_MS);
                consumed = true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
        	// A release before the delay has passed only cancels the pending start.
        	cancelPendingDrag();
            if (isDragging())
            {
                moveDragImage(e);
                // Only ACTION_UP completes a drop; cancel and outside actions end the drag as
                // cancelled, and the event counts as consumed in every case.
                if (e.getAction() == MotionEvent.ACTION_UP){
                	consumed = false;
                }else{
                	consumed = true;
				}
                endDrag(consumed);
                consumed = true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // Moving too far during the hold cancels the start; once dragging, downEvent is null,
            // so this check does nothing.
            checkCancelOnMove(e);
            if (isDragging())
            {
                moveDragImage(e);
                consumed = true;
            }
            break;
        }
        
		return consumed;
    }
    
    private void checkCancelOnMove(MotionEvent e) {
        MotionEvent d = downEvent;
        if (d != null) {
            // Raw screen coordinates are used so list scrolling does not change the distance.
            // Example at density 2: dx 40 and dy 50 give 4100, which is above 3600, so the start
            // is cancelled.
            int dx = (int)(e.getRawX() - d.getRawX());
            int dy = (int)(e.getRawY() - d.getRawY());
            int distanceSquared = dx * dx + dy * dy;

            if (distanceSquared > slopSquared)
            {
                cancelPendingDrag();
            }
        }
    }

    /**
     * Reached through the forwarders when an item view reports its state, so a view reused for
     * another position shows picked or hover only at the current drag and drop positions.
     */
    public final void setItemDragState(int position, View child) {
        if (child != null) {
            if (child instanceof Draggable) {
                boolean dragging = (dragPosition != NO_POSITION) && (dragPosition == position);
                ((Draggable) child).setDragState(dragging ? Draggable.DRAG_STATE_PICKED : Draggable.DRAG_STATE_NORMAL);
            }

            if (child instanceof DropTarget) {
                boolean hovered = (dropPosition != NO_POSITION) && (dropPosition == position);
                ((DropTarget) child).setDropState(hovered ? DropTarget.DROP_STATE_HOVER : DropTarget.DROP_STATE_NORMAL);
            }
        }
    }

    @Override
    public final void destroy() {
        // The drag is ended as a cancel while host and context are still set, because endDrag
        // calls the host and releaseDragViews needs the context for the WindowManager.
        cancelPendingDrag();
        endDrag(true);
        context = null;
        handler = null;
        host = null;
        dragImageView = null;
        dragLayoutParams = null;
    }

    /**
     * Removes the overlay window and recycles both snapshots; parts already released are skipped.
     */
    final void releaseDragViews() {
        if (dragImageView != null) {
            dragImageView.setVisibility(View.GONE);
            dragImageView.setImageDrawable(null);
            createWindowManager().removeView(dragImageView);
            dragImageView = null;
        }

        if (dragAlphaBitmap != null) {
            recycleBitmap(dragAlphaBitmap);
        }
        dragAlphaBitmap = null;

        if (dragBitmap != null) {
            recycleBitmap(dragBitmap);
        }
        dragBitmap = null;
        dragTrait = null;
    }

    final void moveDragImage(MotionEvent e) {
        WindowManager wm = createWindowManager();
        // Only y follows the finger; x stays at the item's left edge as set when the drag started.
        dragLayoutParams.y = (int)e.getRawY() + dragOffsetY;
        wm.updateViewLayout(dragImageView, dragLayoutParams);
        dragImageView.setVisibility(View.VISIBLE);

        if (dragAlpha > 0) {
            final int listWidth = listView.getWidth();
            // The fade percent is the finger's x as a share of the list width: width 400 and x 300
            // give 75, clamped to the range 0 to 100.
            final int newAlpha = clampAlpha(((int)e.getX() * 100 / listWidth));
            final boolean old_alpha_over_threshold = isAlphaAboveThreshold(currentAlpha);
            final boolean new_alpha_over_threshold = isAlphaAboveThreshold(newAlpha);

            currentAlpha = newAlpha;
            dragImageView.setBackgroundColor(dragTrait.getBackgroundColor(newAlpha));

            // The bitmap is swapped only when the percent crosses dragAlpha, not on every move.
            if (old_alpha_over_threshold ^ new_alpha_over_threshold) {
                if (new_alpha_over_threshold) {
                    dragImageView.setImageBitmap(dragAlphaBitmap);
                }
                else {
                    dragImageView.setImageBitmap(dragBitmap);
                }
            }
        }

        int destPos = pointToPosition((int) e.getX(), (int) e.getY());
        if (destPos != NO_POSITION) {
            View destView = getItemView(destPos);
            if (destView != null) {
                // dragMoved turns true the first time the finger is over a different item; after
                // that, even the start item can become the drop target.
                if (dropPosition == -1 && dragPosition != destPos) {
                    dragMoved = true;
                }

                if (destView instanceof DropTarget && dragMoved) {
                    // Drop states change only when the hovered item changes.
                    if (dropPosition != destPos) {
                        updateDropStates(destPos, dropPosition);
                        dropPosition = destPos;
                    }
                }
            }
        }
    }

    private boolean isDragging() {
        return dragPosition != NO_POSITION;
    }

    public final void endDrag(boolean cancel) {
        // Old positions and the fade result are saved first, because the resets below clear
        // dragAlpha and would make isAlphaAboveThreshold return false.
        int old_drag_pos = dragPosition;
        int old_drop_pos = dropPosition;
        boolean over_threshold = isAlphaAboveThreshold(currentAlpha);

        if (dropPosition != NO_POSITION) {
            View old_drop_view = getItemView(dropPosition);
            if (old_drop_view != null && old_drop_view instanceof DropTarget) {
                ((DropTarget)old_drop_view).setDropState(DropTarget.DROP_STATE_NORMAL);
            }
        }

        if (dragPosition != NO_POSITION) {
            View old_drag_view = getItemView(dragPosition);
            if (old_drag_view != null && old_drag_view instanceof Draggable) {
                ((Draggable)old_drag_view).setDragState(Draggable.DRAG_STATE_NORMAL);
            }
        }

        dragPosition = NO_POSITION;
        dropPosition = NO_POSITION;
        dragOffsetY = 0;
        currentAlpha = 0;
        dragAlpha = 0;

        releaseDragViews();

        // Outcome order: a cancel ends with no change; past the fade threshold the item is
        // dropped; with a hovered target the item is moved; otherwise the drag just ends. Nothing
        // is reported when no drag was active.
        if (old_drag_pos != -1) {
            if (cancel) {
                host.onDragEnd();
            } else
            {
                if (over_threshold) {
                    host.onDropItem(old_drag_pos);             
                } else
                {   
                    if (old_drop_pos != -1) {
                        host.moveItem(old_drag_pos, old_drop_pos);
                    } else {
                        host.onDragEnd();
                    }
                }
            }
        }
    }

    /**
     * Example: dragAlpha 60 and alpha 75 give true; dragAlpha 0 gives false for any alpha.
     */
    private boolean isAlphaAboveThreshold(int alpha) {
        return (dragAlpha != 0) && (alpha >= dragAlpha);
    }

    /**
     * Highlights the new target, clears the old one, then asks the host to hide its overlay each
     * time the target changes.
     */
    private void updateDropStates(int newDropPosition, int oldDropPosition) {
        if (newDropPosition != -1) {
            View v = getItemView(newDropPosition);
            if (v != null && v instanceof DropTarget) {
                ((DropTarget)v).setDropState(DropTarget.DROP_STATE_HOVER);
            }
        }

        if (oldDropPosition != -1) {
            View v = getItemView(oldDropPosition);
            if (v != null && v instanceof DropTarget) {
                ((DropTarget)v).setDropState(DropTarget.DROP_STATE_NORMAL);
            }
        }

        host.hideDragOverlay();
    }

    /**
     * Removes the delayed start and recycles the copied press; StartDragRunnable also calls this
     * when it begins a drag.
     */
    final void cancelPendingDrag() {
        if (handler != null && startDragTask != null) {
            handler.removeCallbacks(startDragTask);
        }

        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }

        pendingPosition = -1;
    }

    private int pointToPosition(int x, int y){
        return host.pointToPosition(x, y);
    }

    final View getItemView(int position){
        return host.getItemView(position);
    }

    private int findDropPosition(MotionEvent e){
        int position = NO_POSITION;
        int x = (int)e.getX();
        int y = (int)e.getY();

        position = pointToPosition(x, y);
        if (position != NO_POSITION) {
            boolean hittest = false;

            listView.getLocationInWindow(dragImageLocation);
            View child = getItemView(position);
            if (child != null && child instanceof Draggable) {
                hittest = ((Draggable)child).hitTest(x + dragImageLocation[0],
                                                     y + dragImageLocation[1]);
            }
            if (!hittest) {
                position = -1;
            }
        }

        return position;
    }

    WindowManager createWindowManager() {
        return (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The overlay is neither focusable nor touchable, so touches keep reaching the list; top-left
     * gravity makes x and y absolute window offsets.
     */
    static WindowManager.LayoutParams createDragLayoutParams() {
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.gravity = Gravity.TOP | Gravity.LEFT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        wlp.format = PixelFormat.TRANSLUCENT;
        wlp.windowAnimations = 0;
        wlp.x = 0;
        wlp.y = 0;

        return wlp;
    }

    /**
     * Captures the view's current drawing at its laid-out size, so the drag state set just before
     * the call is what appears in the bitmap.
     */
    static Bitmap createDragBitmap(View view) {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas();
        canvas.setBitmap(bmp);

        view.draw(canvas);        

        return bmp;
    }

    /**
     * Example: -5 gives 0, 130 gives 100, and 42 stays 42.
     */
    static int clampAlpha(int alpha) {
        if (alpha < 0)
            return 0;
        else if (alpha > 100)
            return 100;
        else
            return alpha;
    }

    /**
     * Skips bitmaps that are already recycled, so repeated releases never recycle twice.
     */
    private static void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }
    
	/**
	 * Scrolling starts only 500 ms after the gesture's down time. The top and bottom quarters
	 * scroll slowly and the outer ninths scroll fast. With height 900: y 50 gives -25, y 150 gives
	 * -8, y 800 gives 8, and y 850 gives 25.
	 */
	private void autoScroll(MotionEvent event){
    	final int y = (int) event.getY();
        final int height = listView.getHeight();
        final int middle = height / 2;
        final int padding = height/9;
        final int demarCation = height/4;
        int speed = 0;
        if(event.getEventTime()-event.getDownTime() >= 500){
	        if (y < demarCation) {
	        		speed = y < padding ? -SCROLL_SPEED_FAST : -SCROLL_SPEED_SLOW; 
	        } else if (y > height - demarCation) {
		            speed = y > height - padding ? SCROLL_SPEED_FAST : SCROLL_SPEED_SLOW;
	        }
        }
        if (speed != 0) {
            // The item at the list's vertical middle is the anchor; if that point falls between
            // items, a point two divider heights lower is tried.
            int pos = pointToPosition(0, middle);
            if (pos == ListView.INVALID_POSITION) {
            	int tmp = middle + listView.getDividerHeight()*2;
                pos = pointToPosition(0, tmp);
            }
            // If both lookups give -1, the hosts return null and no scroll happens.
            View view = getItemView(pos);
            if (view != null) {
                int prevTop = view.getTop();
                // Setting the anchor's top to its old top minus speed shifts the content by speed
                // pixels, upward when speed is positive.
                listView.setSelectionFromTop(pos, prevTop - speed);
            }
        }
    }
}
