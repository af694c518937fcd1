/*
 * Callback that receives an item's position and view when its drag state changes.
 */
package com.h6ah4i.android.widget;

import android.view.View;

public interface DragItemListener {
    void onDragStateChanged(int position, View view);
}
