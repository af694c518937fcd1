/*
 * Takes drag motion as two x/y pairs and accepts an item move listener.
 */
package com.h6ah4i.android.widget;

public interface DragEventRegistry {
	void onDragMoved(int x1, int y1, int x2,
			int y2);

	void setDragItemListener(ItemMoveListener listener);
}
