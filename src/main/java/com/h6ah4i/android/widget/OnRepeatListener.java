/*
 * Callback given the view and its running count on each repeat.
 */
package com.h6ah4i.android.widget;

import android.view.View;

public interface OnRepeatListener {

	public void onRepeat(View view, int repeatCount);

}
