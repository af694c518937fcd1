/*
 * API-neutral callback for action bar menu visibility, registered through
 * ActionBarImpl.addVisibilityListener.
 */
package com.h6ah4i.android.compat;

public interface MenuVisibilityListener {
	void onVisibilityChanged(boolean isVisible);
}
