/*
 * Registers a ComponentCallbacks2 object with an application and passes trim levels on to a
 * TrimListener. Both the application and the listener are held only weakly, so this object keeps
 * neither alive. onTrimMemory drops the call once the listener has been collected.
 * unregisterCallbacks clears and nulls both references, so the object cannot be used after it.
 */
package com.h6ah4i.android.compat;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.os.Build;

import java.lang.ref.WeakReference;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
/* package */final class ComponentCallbacksRegistrar {
	WeakReference listenerRef;
	WeakReference applicationRef;
	ComponentCallbacks2 callbacks;
	final ComponentCallbacksRegistrar self = this;

	public ComponentCallbacksRegistrar(Application application,
			TrimListener listener) {
		applicationRef = new WeakReference(application);
		listenerRef = new WeakReference(listener);
	}

	private void registerCallbacks() {
		Application tmp = (Application) applicationRef.get();

		// Registration happens only while the application is still reachable; otherwise callbacks
		// stays null.
		if (tmp != null) {
			callbacks = new TrimMemoryCallbacks(self);
			tmp.registerComponentCallbacks(callbacks);
		}
	}

	void onTrimMemory(int level) {
		TrimListener listener = (TrimListener) listenerRef.get();
		// A collected listener makes the trim event a silent no-op.
		if (listener != null) {
			listener.onTrimMemory(level);
		}
	}

	private void unregisterCallbacks() {
		Application tmp = (Application) applicationRef.get();

		// Unregisters only if a registration was made and the application is still reachable; the
		// references are cleared either way.
		if (callbacks != null && tmp != null) {
			tmp.unregisterComponentCallbacks(callbacks);
			callbacks = null;
		}

		// Afterwards both references are null, so neither this method nor onTrimMemory may be
		// called again.
		applicationRef.clear();
		applicationRef = null;

		listenerRef.clear();
		listenerRef = null;
	}
}
