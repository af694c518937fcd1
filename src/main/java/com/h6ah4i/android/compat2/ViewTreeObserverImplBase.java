/*
 * Pre-JellyBean removal goes through the deprecated removeGlobalOnLayoutListener, whose name
 * differs from the newer method.
 */
package com.h6ah4i.android.compat2;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
final class ViewTreeObserverImplBase extends ViewTreeObserverImpl {

    @SuppressWarnings("deprecation")
    @Override
    public final void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener victim) {
        observer.removeGlobalOnLayoutListener(victim);
    }

}
