/*
 * Links a ListDragController to a DraggableListView by implementing DragListHost. Most methods
 * pass straight to the list view. Drops reach the list's listener only when one is set. The header
 * height comes from DisplayUtils and needs the list's context to be an Activity.
 */
package com.h6ah4i.android.widget;

import android.app.Activity;
import android.view.View;

import com.h6ah4i.android.utils.DisplayUtils;

 final class ListViewHost implements DragListHost {

    final DraggableListView list;
	final DraggableListView view;

	ListViewHost(DraggableListView listView) {
		view = listView;
		list = view;
	}

	@Override
	public void cancelAutoScroll() {
		view.stopAutoScroll();
	}

	@Override
	public int getHeaderHeight() {
		return DisplayUtils.getContentTop((Activity) list
				.getContext());
	}

	@Override
	public void hideDragOverlay() {
		DraggableListView.hideDragOverlay();
	}

	@Override
	public void moveItem(int from, int dest) {
		view.moveItem(from, dest);
	}

	@Override
	public int pointToPosition(int x, int y) {
		return list.pointToPosition(x, y);
	}

	@Override
	public void onDragEnd() {
		view.onDragEnd();
	}

	@Override
	public void onDropItem(int pos) {
		if (list.listener != null) {
			list.listener.onItemDropped(pos);
		}
	}

	@Override
	public View getItemView(int position) {
		View result = null;

		// The position minus the first visible position gives the child index: first visible 10
		// and position 13 give child 3. A position of -1 gives null.
		if (position != -1) {
			int childposition = position - list.getFirstVisiblePosition();
			result = list.getChildAt(childposition);
		}

		return result;
	}
}
