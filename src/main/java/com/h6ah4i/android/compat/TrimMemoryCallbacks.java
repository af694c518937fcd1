/*
 * Adapts ComponentCallbacks2 to the registrar: trim-memory levels are passed on unchanged, while
 * configuration changes and low-memory calls are dropped.
 */
package com.h6ah4i.android.compat;

import android.annotation.TargetApi;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Registered with the application; hands each trim level to the registrar.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
/* package */final class TrimMemoryCallbacks implements ComponentCallbacks2 {
	/**
	 * Set once in the constructor; it must not be null when the platform calls onTrimMemory, or
	 * the forward throws.
	 */
	final ComponentCallbacksRegistrar registrar;

	TrimMemoryCallbacks(ComponentCallbacksRegistrar registrar) {
		this.registrar = registrar;
	}

	@Override
	public void onTrimMemory(int level) {
		registrar.onTrimMemory(level);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onLowMemory() {
	}
}
