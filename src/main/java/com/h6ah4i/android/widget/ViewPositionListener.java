package com.h6ah4i.android.widget;

import android.view.View;

/**
 * Notified with a view's new size and its previous size.
 */
public interface ViewPositionListener {
	void onSizeChanged(View view, int w, int h, int oldw, int oldh);
}
