package com.h6ah4i.android.compat;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;

/**
 * Chooses the ActionBar implementation by platform level once, at creation, so callers need no
 * version checks of their own.
 */
public final class ActionBarHelper {
	public final static int NAVIGATION_MODE_STANDARD = 0;
	public final static int NAVIGATION_MODE_LIST = 1;
	public final static int NAVIGATION_MODE_TABS = 2;

	/**
	 * Bit flags meant to be ORed together, e.g. DISPLAY_SHOW_HOME | DISPLAY_SHOW_TITLE is 2 | 8 =
	 * 10.
	 */
	public static final int DISPLAY_USE_LOGO = 1;
	public static final int DISPLAY_SHOW_HOME = 1 << 1;
	public static final int DISPLAY_HOME_AS_UP = 1 << 2;
	public static final int DISPLAY_SHOW_TITLE = 1 << 3;
	public static final int DISPLAY_SHOW_CUSTOM = 1 << 4;

	public final ActionBarImpl impl;

	private ActionBarHelper(ActionBarImpl impl) {
		this.impl = impl;
	}

	/**
	 * Below Honeycomb every call does nothing, and queries report false or 0.
	 */
	public static ActionBarHelper create(Activity activity) {
		ActionBarImpl impl;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar actionBar = activity.getActionBar();
			impl = new HoneycombActionBarImpl(actionBar);
		} else {
			impl = new NoOpActionBarImpl();
		}

		return new ActionBarHelper(impl);
	}

	private void addVisibilityListener(MenuVisibilityListener listener) {
		impl.addVisibilityListener(listener);
	}

	private void removeVisibilityListener(MenuVisibilityListener listener) {
		impl.removeVisibilityListener(listener);
	}

	private void show() {
		impl.show();
	}

	private void hide() {
		impl.hide();
	}

	private int getHeight() {
		return impl.getHeight();
	}

	private boolean isShowing() {
		return impl.isShowing();
	}

	public final void setDisplayShowTitleEnabled(boolean enabled) {
		impl.setDisplayShowTitleEnabled(enabled);
	}

	private void setDisplayHomeAsUpEnabled(boolean enabled) {
		impl.setDisplayHomeAsUpEnabled(enabled);
	}

	public final void setDisplayShowHomeEnabled(boolean enabled) {
		impl.setDisplayShowHomeEnabled(enabled);
	}

	private void setDisplayShowCustomEnabled(boolean enabled) {
		impl.setDisplayShowCustomEnabled(enabled);
	}

	private void hideLogo() {
		impl.hideLogo();
	}
}
