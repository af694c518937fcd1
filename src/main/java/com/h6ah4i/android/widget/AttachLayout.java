/*
 * LinearLayout that holds a single child view and reports window attach and detach to an optional
 * AttachListener.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

final class AttachLayout extends LinearLayout {
    private AttachListener attachListener;
    public AttachLayout(Context context) {
        super(context);
    }

    public final View getChildView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public final void setChildView(View view) {
        // Removing all views first keeps getChildView, which reads index 0, pointing at the view
        // that was just set.
        removeAllViews();
        addView(view);
    }

    public final void setAttachListener(AttachListener l) {
        attachListener = l;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (attachListener != null)
            attachListener.onAttached();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (attachListener != null)
            attachListener.onDetached();
    }
}
