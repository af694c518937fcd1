/*
 * Source that takes an expandable drag listener and is told when a child moves.
 */
package com.h6ah4i.android.widget;

public interface ExpandableDragSource {
	void setExpandableDragListener(ExpandableDragListener listener);
	void onChildMoved(int fromGroupPosition, int fromChildPosition, int destGroupPosition, int destChildPosition);
}
