/*
 * Application base that, on Ice Cream Sandwich and later, registers a TrimMemoryCallbacks object
 * in onCreate and removes it in onTerminate. Each trim level travels through
 * ComponentCallbacksRegistrar and ApplicationTrimListener to onTrimMemory2, which subclasses
 * override and which does nothing by default. Registration and teardown work directly on the
 * registrar's package fields, repeating the steps of its private methods.
 */
package com.h6ah4i.android.compat;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

public class TrimmableApplication extends Application {
	final TrimmableApplication self = this;
	private final boolean enabled;

	private ApplicationTrimListener trimListener;
	private ComponentCallbacksRegistrar callbacks;

	private static final String TAG = TrimmableApplication.class
			.getSimpleName();

	/**
	 * These values mirror the ComponentCallbacks2 TRIM_MEMORY levels, where a larger number means
	 * more pressure: 80, 60 and 40 while in the background, 20 once the UI is hidden, and 15, 10
	 * and 5 while the app is running.
	 */
	public static final int TRIM_LEVEL_COMPLETE = 80;
	public static final int TRIM_LEVEL_MODERATE = 60;
	public static final int TRIM_LEVEL_BACKGROUND = 40;

	public static final int TRIM_LEVEL_UI_HIDDEN = 20;

	public static final int TRIM_LEVEL_RUNNING_CRITICAL = 15;
	public static final int TRIM_LEVEL_RUNNING_LOW = 10;
	public static final int TRIM_LEVEL_RUNNING_MODERATE = 5;

    public TrimmableApplication()
    {
        enabled = false;

    }

    public void onTrimMemory2(int level) {};

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void registerCallbacks() {
		// The listener and registrar are kept in fields because the registrar holds both of them
		// only weakly.
		trimListener = new ApplicationTrimListener(self);

		callbacks = new ComponentCallbacksRegistrar(this, trimListener);
		Application application = (Application) callbacks.applicationRef.get();
		if (application != null) {
			// The weak reference still yields the application here, because it is the object that
			// was just passed in.
			callbacks.callbacks = new TrimMemoryCallbacks(callbacks);
			application.registerComponentCallbacks(callbacks.callbacks);
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void unregisterCallbacks() {
		trimListener = null;

		if (callbacks != null) {
			Application application = (Application) callbacks.applicationRef.get();
			if (callbacks.callbacks != null && application != null) {
				application.unregisterComponentCallbacks(callbacks.callbacks);
				callbacks.callbacks = null;
			}

			// Afterwards the registrar's references are null, so it cannot be reused; the field is
			// then dropped as well.
			callbacks.applicationRef.clear();
			callbacks.applicationRef = null;

			callbacks.listenerRef.clear();
			callbacks.listenerRef = null;

			callbacks = null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// ComponentCallbacks2 is registered only from Ice Cream Sandwich, so older releases never
		// reach onTrimMemory2 through this path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			registerCallbacks();
		}
	}

	@Override
	public void onTerminate() {
		// Unregisters before the superclass teardown, while the registrar's references can still
		// be cleared.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			unregisterCallbacks();
		}

		super.onTerminate();
	}
}
