/*
 * Relays each trim level it receives to the owning application's onTrimMemory2 hook, reached
 * through that application's self field.
 */
package com.h6ah4i.android.compat;

/* package */final class ApplicationTrimListener implements TrimListener {
	final TrimmableApplication application;

	ApplicationTrimListener(TrimmableApplication application) {
		this.application = application;
	}

	@Override
	public void onTrimMemory(int level) {
		application.self.onTrimMemory2(level);
	}
}
