/*
 * Focus listener that passes each focus change straight to the listener it wraps, and holds the
 * HoneycombSearchViewAdapter that created it.
 */
package com.h6ah4i.android.compat2;

import android.view.View;

final class FocusChangeWrapper implements View.OnFocusChangeListener {
    final HoneycombSearchViewAdapter owner;
    final View.OnFocusChangeListener wrappedListener;

    FocusChangeWrapper(final HoneycombSearchViewAdapter owner, final View.OnFocusChangeListener listener) {
        this.owner = owner;
        wrappedListener = listener;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // wrappedListener must be non-null. The adapter builds this wrapper only for a non-null
        // listener.
        wrappedListener.onFocusChange(v, hasFocus);
    }
}
