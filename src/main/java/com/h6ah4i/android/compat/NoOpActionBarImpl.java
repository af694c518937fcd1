/*
 * ActionBarImpl for releases without a platform action bar. Every setter and listener call does
 * nothing, isShowing reports false and getHeight reports 0, so code built on ActionBarHelper runs
 * unchanged without checking the API level.
 */
package com.h6ah4i.android.compat;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
/* package */final class NoOpActionBarImpl extends ActionBarImpl {
	@Override
	public void addVisibilityListener(MenuVisibilityListener listener) {
	}

	@Override
	public void setDisplayShowHomeEnabled(boolean enabled) {
	}

	@Override
	public boolean isShowing() {
		return false;
	}

	@Override
	public void hideLogo() {
	}

	@Override
	public void removeVisibilityListener(MenuVisibilityListener listener) {
	}

	@Override
	public void setDisplayShowTitleEnabled(boolean enabled) {
	}

	@Override
	public void show() {
	}

	@Override
	public void setDisplayHomeAsUpEnabled(boolean enabled) {
	}

	@Override
	public void hide() {
	}

	@Override
	public void setDisplayShowCustomEnabled(boolean enabled) {
	}

	@Override
	public int getHeight() {
		// Matches the Honeycomb implementation, which also reports 0 when its bar is gone.
		return 0;
	}
}
