/*
 * Passes a DraggableListView item's drag-state callback on to the list's drag controller, doing
 * nothing while no controller is set.
 */
package com.h6ah4i.android.widget;

import android.view.View;

final class ListDragForwarder implements OnItemDragListener {
	final DraggableListView list;
    ListDragForwarder(DraggableListView listView) {
        list = listView;
    }
	@Override
	public void onItemDragState(int position, View view) {
		DraggableListView listView = list;
		if (listView.dragHelper != null) {
			listView.dragHelper.setItemDragState(position, view);
		}
	}
}
