/*
 * Adapts a DraggableListView to DragAdapter by forwarding each call to the list. Both fields hold
 * the same list, and only hostViewAlias is read. Drag start, cancel and move map to
 * dispatchDragStart, onDragEnd and the static hideDragOverlay.
 */
package com.h6ah4i.android.widget;

import android.app.Activity;
import android.view.View;

import com.h6ah4i.android.utils.DisplayUtils;

final class DraggableListDragHost implements com.h6ah4i.android.widget.DragAdapter {
	final DraggableListView hostView;
	final DraggableListView hostViewAlias;

	DraggableListDragHost(DraggableListView listView) {
		this.hostView = listView;
		this.hostViewAlias = listView;
	}

	@Override
	public final int getHeaderHeight() {
		// Casts the list's context to Activity, so a list in a non-Activity context throws
		// ClassCastException.
		return DisplayUtils.getContentTop((Activity) this.hostViewAlias.getContext());
	}

	@Override
	public final View getChildAt(int position) {
		if (position == -1)
			return null;
		// Converts an adapter position to a child index: position 12 with first visible position
		// 10 gives child 2. Position -1 gives null.
		return this.hostViewAlias.getChildAt(position - this.hostViewAlias.getFirstVisiblePosition());
	}

	@Override
	public final void moveItem(int from, int to) {
		this.hostViewAlias.moveItem(from, to);
	}

	@Override
	public final void onDragCancel(int position) {
		this.hostViewAlias.onDragEnd();
	}

	@Override
	public final void onDragMove(int x, int y) {
		DraggableListView.hideDragOverlay();
	}

	@Override
	public final int pointToPosition(int x, int y) {
		return this.hostViewAlias.pointToPosition(x, y);
	}

	@Override
	public final void onDragStart(int position) {
		this.hostViewAlias.dispatchDragStart(position);
	}
}
