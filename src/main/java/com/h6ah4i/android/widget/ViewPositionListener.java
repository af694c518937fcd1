package com.h6ah4i.android.widget;

import android.view.View;

/**
 * Notified with a view's new bounds as left, top, right and bottom.
 */
public interface ViewPositionListener {
	void onPositionChanged(View view, int left,
			int top, int right, int bottom);
}
