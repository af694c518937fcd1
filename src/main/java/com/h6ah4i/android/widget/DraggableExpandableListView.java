/*
 * An ExpandableListView that passes touch events to a ListDragController before normal list
 * handling. When the adapter implements ExpandableDragSource, it turns a finished move between
 * flat list rows into group and child positions for that adapter. The controller is built in every
 * constructor and again on attach, and it is destroyed on detach, so dragHelper is null while the
 * view is off-window. An optional DragStateListener hears drag start, drag finish and auto-scroll
 * stop, and every call to it is guarded by a null check.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class DraggableExpandableListView extends ExpandableListView {

    @SuppressWarnings("unused")
    private static final String TAG = DraggableExpandableListView.class.getSimpleName();

    /**
     * Non-null only when the adapter read back in setAdapter implements ExpandableDragSource, and
     * hasAdapter tests exactly this field.
     */
    ExpandableDragSource adapter;
    /**
     * Null while detached or after destroyDragHelper, so every use below checks for null first.
     */
    public ListDragController dragHelper;
    DragStateListener listener;
    /**
     * Given to a drag-capable adapter in setAdapter, so the adapter can reach this view.
     */
    private ExpandableDragListener moveListener = new ExpandableDragForwarder(this);
    /**
     * Must be assigned before createDragHelper runs, because the controller is built with it, and
     * each constructor keeps that order.
     */
    private DragListHost dragListener;

    public DraggableExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragListener = new ExpandableListHost(this);
        createDragHelper();
    }

    public DraggableExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragListener = new ExpandableListHost(this);
        createDragHelper();
    }

    public DraggableExpandableListView(Context context) {
        super(context);
        dragListener = new ExpandableListHost(this);
        createDragHelper();
    }

    /* <!-- drag & drop helper api --> */
    private void dispatchDragStart(int from) {
        // The from position is ignored, and only the fact that a drag started is reported.
        if (listener != null)
            listener.onDragStart();
    }

    void moveItem(int from, int to) {
        // The finish is reported before the adapter check, so the listener hears it even when no
        // drag-capable adapter is set.
        if (listener != null)
            listener.onDragFinish();
        if (!hasAdapter())
            return;
        // from and to are flat row indexes, and they are turned into packed group/child positions
        // here.
        final long fromPos = getExpandableListPosition(from);
        final long toPos = getExpandableListPosition(to);
        final int fromGroupPos = ExpandableListView.getPackedPositionGroup(fromPos);
        final int toGroupPos = ExpandableListView.getPackedPositionGroup(toPos);
        // For a group row the child part is -1, so the adapter can receive -1 as a child position.
        final int fromChildPos = ExpandableListView.getPackedPositionChild(fromPos);
        final int toChildPos = ExpandableListView.getPackedPositionChild(toPos);
        // Comparing the packed values skips the call when both rows map to the same group and
        // child.
        if (fromPos != toPos)
            adapter.onChildMoved(fromGroupPos, fromChildPos, toGroupPos, toChildPos);
    }

    private void startDragChild(int groupPosition, int childPosition, View itemView) {
        // The controller works in flat row indexes, so the group and child are packed and then
        // flattened.
        final long expandPos = ExpandableListView
                .getPackedPositionForChild(groupPosition, childPosition);
        final int pos = getFlatListPosition(expandPos);
        if (dragHelper != null)
            dragHelper.setItemDragState(pos, itemView);
    }

    private void startDragGroup(int groupPosition, View itemView) {
        final long expandPos = ExpandableListView.getPackedPositionForGroup(groupPosition);
        final int pos = getFlatListPosition(expandPos);
        if (dragHelper != null)
            dragHelper.setItemDragState(pos, itemView);
    }
    
    /**
     * createDragHelper builds a new controller only when none exists, so this does nothing while
     * one is alive.
     */
    private void reattachHelper() {
        createDragHelper();
    }
    
    private void moveItemSilently(int from, int to) {
        // Same conversion as moveItem, but no listener is notified.
        if (!hasAdapter())
            return;
        final long fromPos = getExpandableListPosition(from);
        final long toPos = getExpandableListPosition(to);
        final int fromGroupPos = ExpandableListView.getPackedPositionGroup(fromPos);
        final int toGroupPos = ExpandableListView.getPackedPositionGroup(toPos);
        final int fromChildPos = ExpandableListView.getPackedPositionChild(fromPos);
        final int toChildPos = ExpandableListView.getPackedPositionChild(toPos);
        if (fromPos != toPos)
            adapter.onChildMoved(fromGroupPos, fromChildPos, toGroupPos, toChildPos);
    }

    private void createDragHelper() {
        // A guard that stops the constructor call and onAttachedToWindow from creating two
        // controllers.
        if (dragHelper == null)
            dragHelper = new ListDragController(getContext(), this, dragListener);
    }

    private void destroyDragHelper() {
        if (dragHelper != null) {
            // The controller is released before the reference is dropped, and the next attach
            // builds a fresh one.
            dragHelper.destroy();
            dragHelper = null;
        }
    }

    final boolean hasAdapter() {
        return adapter != null;
    }

    void onDragEnd() {
        // Forwards to the listener only if one is set.
        if (listener != null)
            listener.onDragFinish();
    }

    void stopAutoScroll() {
        // Forwards to the listener only if one is set.
        if (listener != null)
            listener.onAutoScrollStop();
    }

    private void checkAdapterState() {
        if (!hasAdapter())
            return;
    }

    @SuppressWarnings("unused")
    static void hideDragOverlay() {
    }

    @SuppressWarnings("unused")
    private void checkAdapterAgain() {
        if (!hasAdapter())
            return;
    }

    public final void cancelDrag() {
        // Does nothing while the view is detached, because no controller exists then.
        if (dragHelper != null) {
            dragHelper.endDrag(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the controller that the last detach destroyed.
        createDragHelper();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyDragHelper();
        // The listener is kept so that it keeps receiving events after reattaching.
    }

    /**
     * Overrided method for hooking touch events
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // dispatch touch event to the drag helper
        if (dragHelper != null && dragHelper.onTouchEvent(ev)) {
            // An event the controller consumes stops here, so the list does not also act on it.
            return true;
        }
        // Events the controller does not claim get normal list handling.
        return super.onTouchEvent(ev);
    }

    /**
     * Overrided setter method for invoking movable adapter init process.
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter is read back from the superclass, not taken from the parameter, and a null
        // adapter falls into the else branch.
        ExpandableListAdapter adapter2 = super.getExpandableListAdapter();
        if (adapter2 instanceof ExpandableDragSource) {
            this.adapter = (ExpandableDragSource) adapter2;
            this.adapter.setExpandableDragListener(moveListener);
        } else {
            // Clears any earlier drag-capable adapter, so moves are dropped while a plain adapter
            // is set.
            this.adapter = null;
        }
    }

    public void setDraggableListEventListener(DragStateListener listener) {
        // Null is allowed, and every notification checks for it.
        this.listener = listener;
    }

}
