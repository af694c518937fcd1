package com.h6ah4i.android.widget;

/**
 * hitTest receives window coordinates; true lets a touch there start a drag.
 */
public interface DragTarget {
    boolean hitTest(int x, int y);

    // 0: none, 1: dragging, 2: picking up
    void setDragState(int status);
}
