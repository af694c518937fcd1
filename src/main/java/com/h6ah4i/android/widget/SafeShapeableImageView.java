/*
 * Shaped image view whose drawing runs through the Material parent inside a catch, so an Exception
 * thrown while drawing goes to the shared error logger instead of propagating.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;

import logging.ErrorLogger;

public class SafeShapeableImageView extends ShapeableImageView {
    public SafeShapeableImageView(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 applies no theme default style.
        super(context, attrs, 0);
    }

    public SafeShapeableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
