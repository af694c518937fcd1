/*
 * Receives drag-state changes for a group view or a child view.
 */
package com.h6ah4i.android.widget;

import android.view.View;

public interface ExpandableDragListener {
	void onGroupDragState(int groupPosition, View v);
	void onChildDragState(int groupPosition, int childPosition,View v);
}
