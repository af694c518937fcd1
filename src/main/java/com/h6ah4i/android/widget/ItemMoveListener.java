/*
 * Notified when an item moves between positions or a view attaches at one.
 */
package com.h6ah4i.android.widget;

import android.view.View;

public interface ItemMoveListener {

	void onItemMoved(int from, int to, View view);

	void onItemAttached(int position, View view);
}
