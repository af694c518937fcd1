/*
 * An ImageView whose onDraw skips a frame when its BitmapDrawable holds a recycled bitmap, and
 * logs any exception thrown by the normal draw instead of passing it on.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class SafeImageView extends ImageView {

    private static final String TAG = SafeImageView.class.getSimpleName();

    public SafeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();

        if (d instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) d).getBitmap();

            // Drawing a recycled bitmap makes the canvas throw, so the view stays blank for this
            // frame.
            if (b != null && b.isRecycled()) {
                Log.i("XXX", "RECYCLED IMAGE (" + b.toString() + ")");
                return;
            }
        }

        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Log.e(TAG, "onDraw()", e);
        }
    }

}
