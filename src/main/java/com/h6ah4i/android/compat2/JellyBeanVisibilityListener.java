/*
 * Adapts the platform's system UI visibility callback to the library's listener and passes the
 * flags through unchanged. It also keeps the JellyBean implementation that created it.
 */
package com.h6ah4i.android.compat2;

import android.view.View;

final class JellyBeanVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final ViewCompatImplJellyBean owner;
    final SystemUiVisibilityListener listener;

    JellyBeanVisibilityListener(ViewCompatImplJellyBean owner, SystemUiVisibilityListener listener) {
        this.owner    = owner;
        this.listener = listener;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        listener.onVisibilityChange(visibility);
    }
}
