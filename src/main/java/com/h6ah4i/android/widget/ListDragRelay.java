/*
 * DragItemListener that forwards each drag state change to the owning DraggableListView's
 * notifyItemDragState.
 */
package com.h6ah4i.android.widget;

import android.view.View;

final class ListDragRelay implements DragItemListener {
    final DraggableListView owner;
    ListDragRelay(DraggableListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onDragStateChanged(int position, View view) {
        owner.notifyItemDragState(position, view);
    }
}
