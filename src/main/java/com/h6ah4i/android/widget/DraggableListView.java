/*
 * A ListView that passes touch events to a ListDragController and reports finished moves to an
 * adapter implementing DragEventSource, using flat positions with no translation. The controller
 * is created in the constructors and on attach and is destroyed on detach. An optional
 * DragStateListener hears drag start, drag finish and auto-scroll stop. setAdapter decides whether
 * the adapter field is set, and that field decides whether moves reach an adapter.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DraggableListView extends ListView {

    @SuppressWarnings("unused")
    private static final String TAG = DraggableListView.class.getSimpleName();

    /**
     * Non-null only when the adapter read back in setAdapter implements DragEventSource.
     */
    DragEventSource adapter;
    /**
     * Null while detached, and every use checks for that.
     */
    ListDragController dragHelper;
    DragStateListener listener;
    /**
     * Handed to a drag-capable adapter in setAdapter.
     */
    private OnItemDragListener moveListener = new ListDragForwarder(this);
    /**
     * Set before createDragHelper in each constructor, because the controller is built with it.
     */
    private DragListHost dragListener;

    public DraggableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.dragListener = new ListViewHost(this);
        createDragHelper();
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dragListener = new ListViewHost(this);
        createDragHelper();
    }

    public DraggableListView(Context context) {
        super(context);
        this.dragListener = new ListViewHost(this);
        createDragHelper();
    }

    /* <!-- drag & drop helper api --> */
    void dispatchDragStart(int from) {
        // The from position is not passed on to the listener.
        if (listener != null)
            listener.onDragStart();
    }

    void moveItem(int from, int to) {
        // The finish is reported even when no drag-capable adapter is set or nothing moved.
        if (listener != null)
            listener.onDragFinish();
        if (hasAdapter()) {
            // A drop on the starting row does not call the adapter, for example a move from 4 to
            // 4.
            if (from != to)
                adapter.onItemMoved(from, to);
        }
    }

    private void startDragItem(int position, View itemView) {
        // Ignored while detached, because no controller exists then.
        if (dragHelper != null) {
            dragHelper.setItemDragState(position, itemView);
        }
    }

    private void moveItemSilently(int from, int to) {
        // Same as moveItem without the listener notification.
        if (hasAdapter()) {
            if (from != to)
                adapter.onItemMoved(from, to);
        }
    }
    
    private void reattachHelper() {
        createDragHelper();
    }

    private void createDragHelper() {
        // Creates a controller only when none exists, so the constructor and attach paths never
        // make two.
        if (dragHelper == null)
            dragHelper = new ListDragController(getContext(), this, this.dragListener);
    }

    private void destroyDragHelper() {
        if (dragHelper != null) {
            // Releases the controller, and the next attach builds a fresh one.
            dragHelper.destroy();
            dragHelper = null;
        }
    }

    final boolean hasAdapter() {
        return adapter != null;
    }

    void onDragEnd() {
        if (listener != null)
            listener.onDragFinish();
    }

    void stopAutoScroll() {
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

    /* <!-- for public access method --> */
    public final void cancelDrag() {
        if (dragHelper != null) {
            // Does nothing when no controller exists.
            dragHelper.endDrag(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the controller destroyed by the last detach.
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
            // An event consumed by the controller skips the list's own handling.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter is read back from the superclass, not taken from the argument.
        ListAdapter adapter2 = super.getAdapter();
        if (adapter2 instanceof DragEventSource) {
            this.adapter = (DragEventSource) adapter2;
            // Gives the adapter the forwarder built on this view.
            this.adapter.setDragListener(moveListener);
        } else {
            // Clears a stale drag-capable adapter, so later moves are dropped.
            this.adapter = null;
        }
    }

    public void setDraggableListEventListener(DragStateListener listener) {
        this.listener = listener;
    }

}
