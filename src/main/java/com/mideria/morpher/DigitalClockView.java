/*
 * Holds the current and previous text and, on setTime, records a start time and flags a morph when
 * the two texts have equal lengths. onMeasure sizes the view from the font's per-char advances,
 * and onDraw draws each glyph path shifted by the running advance. While a morph runs, each char
 * blends from the previous text's glyph at the same index. onDraw computes progress from elapsed
 * uptime, clears the flag once progress reaches 1 and keeps requesting frames until then. A font
 * must be set before anything is measured or drawn.
 */
package com.mideria.morpher;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a short text of glyph chars (digits and a colon) with a font of {@link Glyph}s. A new
 * text morphs from the old one, char by char, over the morphing duration.
 */
public class DigitalClockView extends View {
    private Glyph font;
    private String text = "";
    private String previousText = "";
    private int morphingDuration;
    /**
     * SystemClock.uptimeMillis at the last setTime, read by onDraw to compute progress.
     */
    private long morphStart;
    private boolean morphing;

    public DigitalClockView(Context context) {
        super(context);
    }

    public DigitalClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DigitalClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFont(Glyph font) {
        this.font = font;
        requestLayout();
        invalidate();
    }

    public void setMorphingDuration(int durationMs) {
        morphingDuration = durationMs;
    }

    /** Morphs from the shown text to the given one. */
    public void setTime(String time) {
        // Re-setting the shown text neither restarts nor ends a running morph.
        if (time.equals(text)) {
            return;
        }
        previousText = text;
        text = time;
        morphStart = SystemClock.uptimeMillis();
        // Requiring equal lengths lets onDraw pair previousText.charAt(i) with text.charAt(i)
        // without running past the end. A duration of 0 turns the morph off, which keeps the
        // progress division from dividing by zero.
        morphing = morphingDuration > 0 && previousText.length() == text.length();
        requestLayout();
        invalidate();
    }

    public void setTimeNoAnimation(String time) {
        // previousText is set to the new text too, so a later setTime morphs from what is now
        // shown.
        previousText = time;
        text = time;
        morphing = false;
        requestLayout();
        invalidate();
    }

    /** Whether a morph is running. */
    public boolean a() {
        return morphing;
    }

    public String getText() {
        return text;
    }

    private float advanceOf(char c) {
        // A char without an anchor advances by the font's full width.
        float[] anchor = font.anchorFor(c);
        return (anchor != null) ? anchor[0] : font.width();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (font == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += advanceOf(text.charAt(i));
        }
        // Width is the sum of the advances plus the font margin, and height is the second spacing
        // value, both rounded up before resolveSize applies the measure specs.
        setMeasuredDimension(
                resolveSize((int) Math.ceil(width + font.margin()), widthMeasureSpec),
                resolveSize((int) Math.ceil(font.spacing()[1]), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (font == null) {
            return;
        }
        float progress = 1f;
        if (morphing) {
            // 150 ms into a 300 ms morph gives 0.5.
            progress = (float) (SystemClock.uptimeMillis() - morphStart) / morphingDuration;
            if (progress >= 1f) {
                progress = 1f;
                // Clearing the flag here makes this frame draw the plain end path rather than a
                // blend.
                morphing = false;
            }
        }
        float x = 0;
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            // Chars the font does not cover are skipped and do not move x.
            if (!font.isGlyphChar(c)) {
                continue;
            }
            canvas.save();
            canvas.translate(x, 0);
            final float[] end = font.glyphPath(c);
            if (end == null) {
                // A glyph char without a path draws the font's guides in its place.
                font.drawGuides(canvas);
            } else if (morphing) {
                final float[] start = font.glyphPath(previousText.charAt(i));
                if (start != null) {
                    font.drawMorph(canvas, start, end, progress);
                } else {
                    font.drawPath(canvas, end);
                }
            } else {
                font.drawPath(canvas, end);
            }
            canvas.restore();
            x += advanceOf(c);
        }
        if (morphing) {
            // Asks for the next frame only while the morph is still running.
            postInvalidateOnAnimation();
        }
    }
}
