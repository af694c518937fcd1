/*
 * Forwards each ActionBarImpl call to a platform ActionBar held through a weak reference, and when
 * that bar is null or collected it skips the call and returns false or 0. Menu visibility
 * listeners are wrapped in MenuVisibilityForwarder objects; a map from each listener to its
 * forwarder lets removal find the exact object that was registered with the action bar. The map is
 * created on the first successful add.
 */
package com.h6ah4i.android.compat;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Build;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
/* package */final class HoneycombActionBarImpl extends ActionBarImpl {
	private final static String TAG = HoneycombActionBarImpl.class
			.getSimpleName();
	/**
	 * Weak, so this wrapper does not keep the action bar alive; every method reads it again
	 * through getActionBar.
	 */
	private WeakReference actionBarRef;
	/**
	 * Maps each MenuVisibilityListener to the forwarder registered for it; null until a listener
	 * is first added.
	 */
	private HashMap listeners;

	public HoneycombActionBarImpl(Object actionBar) {
		// The parameter is typed Object and cast here, so anything other than an ActionBar or null
		// throws ClassCastException.
		actionBarRef = new WeakReference((ActionBar) actionBar);
	}

	private ActionBar getActionBar() {
		ActionBar ret = (ActionBar) actionBarRef.get();
		// Logs a warning on every call that finds no bar, then returns null for the caller to
		// check.
		if (ret == null) {
			Log.w(TAG, "ActionBar instance is not available!");
		}
		return ret;
	}

	@Override
	public void addVisibilityListener(MenuVisibilityListener listener) {
		// A null listener or a missing bar is ignored without recording anything, so a later
		// remove of that listener does nothing.
		if (listener != null) {
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				if (listeners == null) {
					listeners = new HashMap();
				}

				// Adding the same listener twice leaves a single forwarder on the action bar,
				// because the second call finds the key and stops.
				if (!listeners.containsKey(listener)) {
					MenuVisibilityForwarder forwarder = new MenuVisibilityForwarder(
							listener);
					listeners.put(listener, forwarder);

					actionBar.addOnMenuVisibilityListener(forwarder);
				}
			}
		}
	}

	@Override
	public void setDisplayShowHomeEnabled(boolean enabled) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(enabled);
		}
	}

	@Override
	public boolean isShowing() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			return actionBar.isShowing();
		} else {
			// A missing bar is reported as not showing.
			return false;
		}
	}

	@Override
	public void hideLogo() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			// Turns off logo use on the action bar.
			actionBar.setDisplayUseLogoEnabled(false);
		}
	}

	@Override
	public void removeVisibilityListener(MenuVisibilityListener listener) {
		// Nothing to do if no listener was ever added, since the map is still null.
		if (listener != null && listeners != null) {
			MenuVisibilityForwarder forwarder = (MenuVisibilityForwarder) listeners
					.get(listener);
			if (forwarder != null) {
				// The entry is dropped even when the bar is gone, so the listener can be added
				// afresh later.
				listeners.remove(listener);

				ActionBar actionBar = getActionBar();
				if (actionBar != null) {
					actionBar.removeOnMenuVisibilityListener(forwarder);
				}
			}
		}
	}

	@Override
	public void setDisplayHomeAsUpEnabled(boolean enabled) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(enabled);
		}
	}

	@Override
	public void show() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.show();
		}
	}

	@Override
	public void setDisplayShowTitleEnabled(boolean enabled) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(enabled);
		}
	}

	@Override
	public void hide() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	@Override
	public void setDisplayShowCustomEnabled(boolean enabled) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(enabled);
		}
	}

	@Override
	public int getHeight() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			return actionBar.getHeight();
		} else {
			// A missing bar is reported with a height of 0.
			return 0;
		}
	}

}
