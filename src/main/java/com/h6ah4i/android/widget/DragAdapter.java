/*
 * Bridge that DragController uses to map touch points to item positions, fetch item views, and
 * report drag start, move, cancel and drop.
 */
package com.h6ah4i.android.widget;

import android.view.View;

public interface DragAdapter {
    int getHeaderHeight();

    void moveItem(int fromPos, int toPos);

    void onDragStart(int position);

    void onDragCancel(int position);

    void onDragMove(int startPos, int pos);

    int pointToPosition(int x, int y);

    View getChildAt(int position);
}
