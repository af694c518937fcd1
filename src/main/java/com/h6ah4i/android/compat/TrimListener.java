/*
 * Callback that receives a memory trim level; ApplicationTrimListener implements it and
 * ComponentCallbacksRegistrar calls it.
 */
package com.h6ah4i.android.compat;

/* package */interface TrimListener {
	void onTrimMemory(int level);
}
