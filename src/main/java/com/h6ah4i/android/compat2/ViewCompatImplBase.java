/*
 * Pre-Honeycomb fallback: translation and system UI calls are silent no-ops, visibility reads as
 * 0, and backgrounds use the deprecated drawable setter.
 */
package com.h6ah4i.android.compat2;

import android.graphics.drawable.Drawable;
import android.view.View;

final class ViewCompatImplBase extends ViewCompatImpl {
    @Override
    public final int getSystemUiVisibility(View view) {
        // 0 equals UI_FLAG_VISIBLE, so callers see the system UI as shown.
        return 0;
    }

    @Override
    public final void setTranslationX(View view, float translationX) {
    }

    @Override
    public final void setSystemUiVisibility(View view, int systemUiVisibility) {
    }

    @Override
    public final void setBackground(View view, Drawable background) {
        view.setBackgroundDrawable(background);
    }

    @Override
    public final void setOnSystemUiVisibilityChangeListener(View view, SystemUiVisibilityListener listener) {
    }

    @Override
    public final void setTranslationY(View view, float translationY) {
    }
}
