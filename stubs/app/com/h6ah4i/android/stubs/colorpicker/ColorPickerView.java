/*
 * The colour field of the colour-picker stand-in (see ColorPickerPreference): hue runs from left
 * to right; from the top down the colour goes from white to its full hue, then to black. A touch
 * picks the colour under it.
 */
package com.h6ah4i.android.stubs.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    private static final int COLUMNS = 90;
    private static final int ROWS = 40;

    ColorPickerPreference preference;
    private final Bitmap field = Bitmap.createBitmap(COLUMNS, ROWS, Bitmap.Config.ARGB_8888);
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int x = 0; x < COLUMNS; x++) {
            for (int y = 0; y < ROWS; y++) {
                field.setPixel(x, y, colorAt((float) x / (COLUMNS - 1), (float) y / (ROWS - 1)));
            }
        }
    }

    /** The colour at a point of the field, both coordinates from 0 to 1. */
    static int colorAt(float x, float y) {
        return Color.HSVToColor(new float[] { 360f * x, Math.min(1f, 2f * y), Math.min(1f, 2f - 2f * y) });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(field, null, new Rect(0, 0, getWidth(), getHeight()), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        float y = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        if (preference != null) {
            preference.pick(colorAt(x, y));
        }
        return true;
    }
}
