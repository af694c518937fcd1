/*
 * Links a ListDragController to a DraggableExpandableListView by implementing DragListHost. Most
 * methods pass the call straight to the list view. Drops go to the list's listener when one is
 * set. The header height comes from DisplayUtils, and the list's context must be an Activity for
 * the cast to succeed.
 */
package com.h6ah4i.android.widget;

import android.app.Activity;
import android.view.View;

import com.h6ah4i.android.utils.DisplayUtils;

 final class ExpandableListHost implements DragListHost {
    final DraggableExpandableListView listView;
	final DraggableExpandableListView view;

	ExpandableListHost(DraggableExpandableListView listView) {
		view = listView;
		this.listView = view;
	}

	@Override
	public void cancelAutoScroll() {
		view.stopAutoScroll();
	}

	@Override
	public int getHeaderHeight() {
		return DisplayUtils
				.getContentTop((Activity) listView.getContext());
	}

	@Override
	public void hideDragOverlay() {
		DraggableExpandableListView.hideDragOverlay();
	}

	@Override
	public void moveItem(int from, int dest) {
		view.moveItem(from, dest);
	}

	@Override
	public int pointToPosition(int x, int y) {
		return listView.pointToPosition(x, y);
	}

	@Override
	public void onDragEnd() {
		view.onDragEnd();
	}

	@Override
	public void onDropItem(int pos) {
		if (listView.listener != null) {
			listView.listener.onItemDropped(pos);
		}
	}

	@Override
	public View getItemView(int position) {
		View result = null;

		// The flat position minus the first visible position gives the child index: with first
		// visible 10 and position 13 this is child 3. A position of -1 gives null.
		if (position != -1) {
			int childposition = position - listView.getFirstVisiblePosition();
			result = listView.getChildAt(childposition);
		}

		return result;
	}

}
