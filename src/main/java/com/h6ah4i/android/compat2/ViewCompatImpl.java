/*
 * Abstract set of per-level view operations behind ViewCompat; each subclass covers one SDK range.
 */
package com.h6ah4i.android.compat2;

import android.graphics.drawable.Drawable;
import android.view.View;

abstract class ViewCompatImpl {
    public abstract void setTranslationY(View view, float translationY);
    public abstract void setTranslationX(View view, float translationX);
    public abstract void setBackground(View view, Drawable background);
    public abstract int getSystemUiVisibility(View view);
    public abstract void setSystemUiVisibility(View view, int systemUiVisibility);
    /**
     * The Honeycomb and JellyBean versions treat a null listener as a request to clear the view's
     * callback.
     */
    public abstract void setOnSystemUiVisibilityChangeListener(View view, SystemUiVisibilityListener listener);
}
