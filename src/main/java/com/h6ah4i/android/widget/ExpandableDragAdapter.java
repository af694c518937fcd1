/*
 * DragAdapter for a DraggableExpandableListView. Position lookups go to the list view, and each
 * drag callback is forwarded, with that list, to the matching static dispatch method of
 * DraggableExpandableListView. The header height comes from DisplayUtils.getContentTop on the
 * list's context, cast to Activity.
 */
package com.h6ah4i.android.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.h6ah4i.android.utils.DisplayUtils;

final class ExpandableDragAdapter implements DragAdapter {
    final DraggableExpandableListView owner;
    final DraggableExpandableListView listView;
    ExpandableDragAdapter(DraggableExpandableListView owner) {
        this.owner = owner;
        this.listView = owner;
    }

    @Override
    public final int getHeaderHeight() {
        return DisplayUtils.getContentTop((Activity) listView.getContext());
    }

    @Override
    public final View getChildAt(int position) {
        // INVALID_POSITION maps to no view instead of an index lookup.
        if (position == ExpandableListView.INVALID_POSITION) {
            return null;
        } else {
            // Converts the adapter position to a child index, because getChildAt counts only
            // visible children; for example, position 12 with first visible position 10 is child
            // 2.
            return listView.getChildAt(position - listView.getFirstVisiblePosition());
        }
    }

    @Override
    public final void moveItem(int startPos, int endPos) {
        DraggableExpandableListView.dispatchDrop(listView, startPos, endPos);
    }

    @Override
    public final void onDragStart(int position) {
        DraggableExpandableListView.dispatchDragStart(listView, position);
    }

    @Override
    public final void onDragCancel(int position) {
        DraggableExpandableListView.dispatchDragCancel(listView, position);
    }

    @Override
    public final void onDragMove(int startPos, int newPos) {
        DraggableExpandableListView.dispatchDragMove(listView, startPos, newPos);
    }

    @Override
    public final int pointToPosition(int x, int y) {
        return listView.pointToPosition(x, y);
    }
}
