/*
 * Contract for an adapter that is told of item moves and accepts a DragItemListener.
 */
package com.h6ah4i.android.widget;

public interface DraggableAdapter {
    void onItemMoved(int i, int j);

    void setItemDragListener(DragItemListener i);
}
