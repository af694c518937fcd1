/*
 * Contract for removing a global layout listener from an observer.
 */
package com.h6ah4i.android.compat2;

import android.view.ViewTreeObserver;

abstract class ViewTreeObserverImpl {
    public abstract void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener victim);
}
