/*
 * Wraps the platform action bar behind ActionBarImpl so callers use the same calls on every API
 * level. from picks the implementation once, from the running SDK version: one that wraps the
 * activity's ActionBar on Honeycomb and later, or one that ignores every call on older releases.
 * Each instance method forwards straight to that implementation, so the behavior when no action
 * bar exists is decided there and not here.
 */
package com.h6ah4i.android.compat;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;

public final class ActionBarHelper {
	public final static int NAVIGATION_MODE_STANDARD = 0;
	public final static int NAVIGATION_MODE_LIST = 1;
	public final static int NAVIGATION_MODE_TABS = 2;

	/**
	 * Display options are distinct powers of two, so they combine with OR, e.g. DISPLAY_SHOW_HOME
	 * | DISPLAY_SHOW_TITLE gives 2 | 8 = 10.
	 */
	public static final int DISPLAY_USE_LOGO = 1;
	public static final int DISPLAY_SHOW_HOME = 1 << 1;
	public static final int DISPLAY_HOME_AS_UP = 1 << 2;
	public static final int DISPLAY_SHOW_TITLE = 1 << 3;
	public static final int DISPLAY_SHOW_CUSTOM = 1 << 4;

	public final ActionBarImpl actionBar;

	private ActionBarHelper(ActionBarImpl actionBar) {
		this.actionBar = actionBar;
	}

	public static ActionBarHelper from(Activity activity) {
		ActionBarImpl impl;

		// getActionBar exists only from Honeycomb, so this branch keeps older devices from calling
		// it; the returned bar may still be null, which the Honeycomb implementation tolerates.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar actionBar = activity.getActionBar();
			impl = new HoneycombActionBarImpl(actionBar);
		} else {
			impl = new NoOpActionBarImpl();
		}

		return new ActionBarHelper(impl);
	}

	private void addVisibilityListener(MenuVisibilityListener listener) {
		actionBar.addVisibilityListener(listener);
	}

	private void removeVisibilityListener(MenuVisibilityListener listener) {
		actionBar.removeVisibilityListener(listener);
	}

	private void show() {
		actionBar.show();
	}

	private void hide() {
		actionBar.hide();
	}

	private int getHeight() {
		return actionBar.getHeight();
	}

	private boolean isShowing() {
		return actionBar.isShowing();
	}

	public final void setDisplayShowTitleEnabled(boolean enabled) {
		actionBar.setDisplayShowTitleEnabled(enabled);
	}

	private void setDisplayHomeAsUpEnabled(boolean enabled) {
		actionBar.setDisplayHomeAsUpEnabled(enabled);
	}

	public final void setDisplayShowHomeEnabled(boolean enabled) {
		actionBar.setDisplayShowHomeEnabled(enabled);
	}

	private void setDisplayShowCustomEnabled(boolean enabled) {
		actionBar.setDisplayShowCustomEnabled(enabled);
	}

	private void hideLogo() {
		actionBar.hideLogo();
	}
}
