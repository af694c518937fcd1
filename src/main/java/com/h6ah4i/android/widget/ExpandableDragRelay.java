/*
 * ItemMoveListener that forwards group callbacks to the owner's notifyGroupDragState and child
 * callbacks to notifyChildDragState, passing positions and views unchanged.
 */
package com.h6ah4i.android.widget;

import android.view.View;

final class ExpandableDragRelay implements ItemMoveListener {
    final DraggableExpandableListView owner;
    ExpandableDragRelay(DraggableExpandableListView owner) {
        this.owner = owner;
    }
    @Override
    public final void onItemAttached(int groupPosition, View view) {
        owner.notifyGroupDragState(groupPosition, view);
    }

    @Override
    public final void onItemMoved(int groupPosition, int childPosition, View view) {
        owner.notifyChildDragState(groupPosition, childPosition, view);
    }
}
