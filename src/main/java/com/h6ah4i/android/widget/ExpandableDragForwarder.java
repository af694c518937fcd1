/*
 * Passes group and child drag-state callbacks from the expandable list on to the shared drag
 * controller. Each call turns its indices into a flat list position and hands that position and
 * the view to setItemDragState. Nothing happens while the list has no controller.
 */
package com.h6ah4i.android.widget;

import android.view.View;

final class ExpandableDragForwarder implements ExpandableDragListener {

     final DraggableExpandableListView list;

    ExpandableDragForwarder(DraggableExpandableListView listView) {
        list = listView;
    }

    @Override
    public void onChildDragState(int groupPosition, int childPosition, View view) {
        DraggableExpandableListView listView = list;
        // The group and child indices are packed and then converted to the flat position that the
        // controller compares with its drag and drop positions.
        int flatPosition = listView.getFlatListPosition(DraggableExpandableListView.
                getPackedPositionForChild(groupPosition, childPosition));

        if (listView.dragHelper != null) {
            listView.dragHelper.setItemDragState(flatPosition, view);
        }
    }

    @Override
    public void onGroupDragState(int groupPosition, View view) {
        DraggableExpandableListView listView = list;
        int flatPosition = listView.getFlatListPosition(DraggableExpandableListView.
                getPackedPositionForGroup(groupPosition));

        if (listView.dragHelper != null) {
            listView.dragHelper.setItemDragState(flatPosition, view);
        }
    }

}
