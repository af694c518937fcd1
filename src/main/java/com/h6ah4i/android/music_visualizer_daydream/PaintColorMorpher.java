/*
 * Extends DigitGlyph, passing factor and size to the base constructor and keeping size for its own
 * use. It recolors the base class's private "strokePaint" Paint through reflection. If that field
 * is missing or inaccessible, a warning is logged and the paint keeps its default color.
 */
package com.h6ah4i.android.music_visualizer_daydream;

import android.graphics.Paint;
import android.util.Log;

import com.mideria.morpher.glyph.DigitGlyph;

import java.lang.reflect.Field;

public final class PaintColorMorpher extends DigitGlyph {

    

    int size;

    public PaintColorMorpher(int factor, int size, int color) {
        super(factor, size);
        this.size = size;

        // the superclass keeps its Paint private, so its color is set through reflection
        try {
            // The class is final, so the superclass here is always DigitGlyph.
            Class<?> c = this.getClass().getSuperclass();
            Field paintVariable = c.getDeclaredField("strokePaint");
            paintVariable.setAccessible(true);
            Paint paint = (Paint) paintVariable.get(this);
            setPaintColor(paint, color);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            Log.w("PaintColorMorpher", "Unable to set glyph paint color", e);
        }
    }


    private static void setPaintColor(Paint paint, int color) {
        paint.setColor(color);
    }

    /**
     * Returns the size passed to the constructor.
     */
    private int bodyHeight() {
        return this.size;
    }
}
