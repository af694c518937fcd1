/*
 * From JellyBean on, removal calls the platform's removeOnGlobalLayoutListener directly.
 */
package com.h6ah4i.android.compat2;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
final class ViewTreeObserverImplJellyBean extends ViewTreeObserverImpl {

    @Override
    public final void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener victim) {
        observer.removeOnGlobalLayoutListener(victim);
    }

}
