/*
 * Image view whose drawing runs through the AppCompat parent inside a catch, so an Exception
 * raised while drawing is logged rather than propagated; the class and onDraw are final.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import logging.ErrorLogger;

public final class SafeAppCompatImageView extends AppCompatImageView {
    public SafeAppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            ErrorLogger.INSTANCE.logError(e);
        }
    }
}
