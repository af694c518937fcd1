/*
 * Source that takes an item drag listener and is told of item moves.
 */
package com.h6ah4i.android.widget;

public interface DragEventSource {
    void setDragListener(OnItemDragListener listener);
    void onItemMoved(int oldPosition, int newPosition);
}
