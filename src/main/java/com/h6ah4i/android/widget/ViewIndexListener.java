/*
 * Notified with a view and its index when that index changes.
 */
package com.h6ah4i.android.widget;

import android.view.View;

public interface  ViewIndexListener {
	void onIndexChanged(View view, int index);
}
