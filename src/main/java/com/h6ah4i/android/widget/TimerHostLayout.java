/*
 * LinearLayout in which setChild removes all children and adds one view, and getChild returns the
 * first child or null. It holds a ScrollTimerCallback field set only through a private setter. Its
 * attach and detach overrides only call the superclass.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

final class TimerHostLayout extends LinearLayout {
	ScrollTimerCallback timerListener;

	public TimerHostLayout(Context context) {
		super(context);
	}

	private void setTimerListener(ScrollTimerCallback listener) {
		timerListener = listener;
	}

	public View getChild() {
		View result = null;

		if (super.getChildCount() > 0) {
			result = super.getChildAt(0);
		}

		return result;
	}

	public void setChild(View child) {
		super.removeAllViews();
		super.addView(child);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

}
