/*
 * Draws like its AppCompat parent, but any Exception thrown while drawing is caught and sent to
 * the shared error logger instead of propagating out of the draw pass.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.h6ah4i.android.music_visualizer2.R;

import logging.ErrorLogger;

public class SafeAppCompatImageButton extends AppCompatImageButton {
    public SafeAppCompatImageButton(Context context, AttributeSet attrs) {
        // Takes default styling from the theme's imageButtonStyle attribute.
        super(context, attrs, R.attr.imageButtonStyle);
    }

    public SafeAppCompatImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
