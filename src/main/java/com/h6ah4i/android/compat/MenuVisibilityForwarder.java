/*
 * Platform menu visibility callback that forwards changes to a MenuVisibilityListener held weakly.
 * Registering it with the action bar therefore does not keep the listener alive, and once the
 * listener is collected, changes are dropped.
 */
package com.h6ah4i.android.compat;

import android.app.ActionBar;

import java.lang.ref.WeakReference;

/* package */final class MenuVisibilityForwarder implements
		ActionBar.OnMenuVisibilityListener {
	private WeakReference listenerRef;

	public MenuVisibilityForwarder(MenuVisibilityListener listener) {
		listenerRef = new WeakReference(listener);
	}

	@Override
	public void onMenuVisibilityChanged(boolean isVisible) {
		MenuVisibilityListener tmp = (MenuVisibilityListener) listenerRef.get();
		if (tmp != null) {
			tmp.onVisibilityChanged(isVisible);
		}
	}
}
