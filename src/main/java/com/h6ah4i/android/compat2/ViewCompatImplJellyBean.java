/*
 * Serves API 16 and later, where every operation maps directly to a platform call, including
 * setBackground.
 */
package com.h6ah4i.android.compat2;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
final class ViewCompatImplJellyBean extends ViewCompatImpl {
    @Override
    public final int getSystemUiVisibility(View view) {
        return view.getSystemUiVisibility();
    }

    @Override
    public final void setTranslationX(View view, float value) {
        view.setTranslationX(value);
    }

    @Override
    public final void setSystemUiVisibility(View view, int systemUiVisibility) {
        view.setSystemUiVisibility(systemUiVisibility);
    }

    @Override
    public final void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    @Override
    public final void setOnSystemUiVisibilityChangeListener(View view, SystemUiVisibilityListener listener) {
        // A non-null listener is wrapped so the platform can call it through its own interface.
        // Null clears the view's callback, and each call replaces the previous one.
        if (listener != null) {
            JellyBeanVisibilityListener compat_listener = new JellyBeanVisibilityListener(this, listener);
            view.setOnSystemUiVisibilityChangeListener(compat_listener);
        } else {
            view.setOnSystemUiVisibilityChangeListener(null);
        }
    }

    @Override
    public final void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }
}
