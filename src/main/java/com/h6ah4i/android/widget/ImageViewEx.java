/*
 * ImageView that reports each size change to an optional listener after the superclass has handled
 * it; its three constructors match the standard View constructors and only call the superclass.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

//*************************************************************//
//  ImageViewEx class
//*************************************************************//
public class ImageViewEx extends ImageView {
    private ViewPositionListener listener = null;

    public ImageViewEx(Context context) {
        super(context);
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (listener != null)
            listener.onSizeChanged(this, w, h, oldw, oldh);
    }

    /**
     * Keeps a single listener; a later call replaces it, and passing null stops the notifications.
     */
    public void setOnSizeChangedListener(ViewPositionListener listener) {
        this.listener = listener;
    }
}
