/*
 * Draws one run of text straight from a reusable TextBuilder character buffer with
 * Canvas.drawText, using a single TextPaint plus Rect and font-metrics objects created up front.
 * init reads XML attributes (text, size, color, gravity, shadow, minimum size), creates a
 * 32-character buffer when no text is given, and computes the cached text width and height.
 * setText copies new text into the buffer, replacing it only when the text is longer than its
 * capacity, then refreshes the cached size and asks for layout and redraw. onMeasure turns the
 * cached size plus padding into a measured size, and onDraw places the text box inside the view by
 * gravity.
 */
package com.h6ah4i.android.widget.lightweight;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.view.StyleableRes;

public class NoAllocTextView extends View {
    @SuppressWarnings("unused")
    private static final String TAG = NoAllocTextView.class.getSimpleName();

    private static final boolean DEBUG = false;

    private TextPaint textPaint;
    /**
     * Cached pixel size of the current text from updateTextMetrics; -1 until first computed.
     */
    private int textHeight = -1;
    private int textWidth = -1;
    private int gravity;
    private float shadowDy = 0.0f;
    private float shadowDx = 0.0f;
    private float shadowRadius = 0.0f;
    private int shadowColor = 0;
    private int textColor;
    private TextBuilder mutableText;
    /**
     * Created once by getFontMetricsInt and refilled in place afterwards.
     */
    private Paint.FontMetricsInt fontMetrics;
    /**
     * Reused in onDraw so drawing creates no Rect objects.
     */
    private Rect clipBounds;
    private Rect gravityBounds;
    private Rect viewBounds;
    /**
     * Lower bounds applied after the spec in measureWidth and measureHeight, read from the
     * minWidth and minHeight attributes.
     */
    private int minWidth = 0;
    private int minHeight = 0;
    private boolean initialized = false;

    public NoAllocTextView(Context context) {
        super(context);
        init(context, null);
    }

    public NoAllocTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NoAllocTextView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Unless the spec is EXACTLY, wants text width plus horizontal padding, capped by an AT_MOST
     * size; the result is then raised to minWidth. Example: text 100 and padding 8+8 give 116,
     * AT_MOST 90 gives 90, and minWidth 120 makes it 120. Even an EXACTLY size is raised to
     * minWidth.
     */
    private int measureWidth(int measureSpec) {
        int measuredWidth;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode != MeasureSpec.EXACTLY) {
            measuredWidth = textWidth + getPaddingLeft() + getPaddingRight();

            if (specMode == MeasureSpec.AT_MOST) {
                measuredWidth = Math.min(measuredWidth, specSize);
            }
        } else {
            measuredWidth = specSize;
        }

        return Math.max(measuredWidth, minWidth);
    }

    private void requestLayoutIfWrapContent() {
        ViewGroup.LayoutParams lp = getLayoutParams();

        if (lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            requestLayout();
        }
    }

    private void setShadowLayer(float radius, float dx, float dy, int color) {
        shadowColor = color;
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;

        if (!(radius > 0.0f) && Color.alpha(color) == 0) {
            textPaint.clearShadowLayer();
        } else {
            textPaint.setShadowLayer(radius, dx, dy, color);
        }

        invalidate();
    }

    /**
     * Same rule as measureWidth, using textHeight, vertical padding and minHeight.
     */
    private int measureHeight(int measureSpec) {
        int measuredHeight;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode != MeasureSpec.EXACTLY) {
            measuredHeight = textHeight + getPaddingTop() + getPaddingBottom();

            if (specMode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(measuredHeight, specSize);
            }
        } else {
            measuredHeight = specSize;
        }

        return Math.max(measuredHeight, minHeight);
    }

    private void init(Context context, AttributeSet attrs) {
        final Resources res = getResources();
        // Defaults used when no attributes are given: 15 raw pixels, white, left and top gravity.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = res.getDisplayMetrics().density;
        textPaint.setTextSize(15);
        textColor = Color.WHITE;
        gravity = Gravity.LEFT | Gravity.TOP;

        clipBounds = new Rect();
        gravityBounds = new Rect();
        viewBounds = new Rect();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    StyleableRes.NoAllocTextView);

            String text = a.getString(
                    StyleableRes.NoAllocTextView_android_text);
            // A missing textSize falls back to 15 pixels.
            int textSize = a.getDimensionPixelSize(
                    StyleableRes.NoAllocTextView_android_textSize, 15);

            // Empty or missing text leaves the buffer unset so the default one is made below.
            if (text != null && !text.isEmpty()) {
                mutableText = new TextBuilder(text);
            }

            textPaint.setTextSize(textSize);
            textColor = a.getColor(
                    StyleableRes.NoAllocTextView_android_textColor,
                    textColor);
            gravity = a.getInt(
                    StyleableRes.NoAllocTextView_android_gravity,
                    gravity);

            shadowRadius = a.getFloat(
                    StyleableRes.NoAllocTextView_android_shadowRadius,
                    shadowRadius);
            shadowColor = a.getColor(
                    StyleableRes.NoAllocTextView_android_shadowColor,
                    shadowColor);
            shadowDx = a.getFloat(
                    StyleableRes.NoAllocTextView_android_shadowDx,
                    shadowDx);
            shadowDy = a.getFloat(
                    StyleableRes.NoAllocTextView_android_shadowDy,
                    shadowDy);

            minWidth = a.getDimensionPixelSize(
                    StyleableRes.NoAllocTextView_android_minWidth,
                    minWidth);

            minHeight = a.getDimensionPixelSize(
                    StyleableRes.NoAllocTextView_android_minHeight,
                    minHeight);

            // Returns the TypedArray to the framework; it must not be read after this.
            a.recycle();
        }

        if (mutableText == null) {
            mutableText = new TextBuilder(32);
        }

        // The shadow is applied only with a positive radius and a color whose alpha is not zero.
        if (shadowRadius > 0.0f && Color.alpha(shadowColor) != 0) {
            textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy,
                    shadowColor);
        }

        updateTextMetrics();
    }

    /**
     * Width is the paint's measurement of the buffer slice of length chars from start, truncated
     * to int. Height is leading plus descent minus ascent; ascent is negative, so ascent -14,
     * descent 4 and leading 0 give 18.
     */
    private void updateTextMetrics() {
        final char[] buf = mutableText.chars;
        final int start = mutableText.start;
        final int len = mutableText.length();

        textWidth = (int) textPaint.measureText(buf, start, len);
        Paint.FontMetricsInt fm = getFontMetricsInt();
        textHeight = fm.leading + (fm.descent - fm.ascent);
    }

    /**
     * Fills the cached FontMetricsInt in place after the first call instead of returning a new
     * object.
     */
    private Paint.FontMetricsInt getFontMetricsInt() {
        if (fontMetrics == null) {
            fontMetrics = textPaint.getFontMetricsInt();
        } else {
            textPaint.getFontMetricsInt(fontMetrics);
        }

        return fontMetrics;
    }

    /**
     * Size is in pixels; an unchanged size skips the work, otherwise metrics, layout and drawing
     * are all redone because the measured size depends on them.
     */
    private void setRawTextSize(float size) {
        if (size != textPaint.getTextSize()) {
            textPaint.setTextSize(size);
            updateTextMetrics();
            requestLayout();
            invalidate();
        }
    }

    public void setTextSize(float size) {
        setTextSizeUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Converts the size in the given TypedValue unit to pixels with the context's display metrics,
     * or the system's when there is no context.
     */
    public final void setTextSizeUnit(int unit, float size) {
        Context c = getContext();
        Resources r;

        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();

        setRawTextSize(TypedValue.applyDimension(
                unit, size, r.getDisplayMetrics()));
    }

    /**
     * Returns the buffer that onDraw draws from, not a copy.
     */
    public TextBuilder getMutableText() {
        return mutableText;
    }

    public Paint getPaint() {
        return textPaint;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    @ViewDebug.CapturedViewProperty
    public CharSequence getText() {
        // Builds the returned value from the buffer with toString on each call.
        return mutableText.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final char[] buf = mutableText.chars;
        final int start = mutableText.start;
        final int len = mutableText.length();

        TextPaint p = textPaint;
        p.setColor(textColor);

        canvas.getClipBounds(clipBounds);

        // The gravity box is placed within the full measured size, starting at 0,0.
        viewBounds.left = 0;
        viewBounds.top = 0;
        viewBounds.right = getMeasuredWidth();
        viewBounds.bottom = getMeasuredHeight();

        // Places a textWidth by textHeight box in viewBounds by gravity, then applies the
        // gravity's display clipping rules against viewBounds.
        Gravity.apply(gravity, textWidth, textHeight, viewBounds, gravityBounds);
        Gravity.applyDisplay(gravity, viewBounds, gravityBounds);

        Paint.FontMetricsInt fm = getFontMetricsInt();

        // Only the left padding shifts the text; the baseline sits descent plus leading above the
        // box bottom. Example: box bottom 30, descent 4 and leading 0 give baseline 26.
        int x = gravityBounds.left + getPaddingLeft();
        int y = gravityBounds.bottom - fm.descent - fm.leading;

        canvas.drawText(buf, start, len, x, y, p);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Redraws after each layout because the text position depends on the measured size.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Recomputes metrics while they are still -1 or zero, as after construction or with empty
        // text.
        if (textWidth <= 0 || textHeight <= 0) {
            updateTextMetrics();
        }

        setMeasuredDimension(
                measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    /**
     * Gravity changes only where the text is drawn, not the measured size, so a redraw is enough.
     */
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            invalidate();
        }
    }

    public void setText(CharSequence text) {
        boolean updated = false;
        // Skips all work when the buffer equals the new text, and null empties the buffer.
        // Example: a 32-char buffer given 40 chars is replaced by a new 40-char TextBuilder before
        // copying.
        if (!mutableText.equals(text)) {
            if (text == null) {
                mutableText.clear();
            } else {
                int length = text.length();

                if (length > mutableText.chars.length) {
                    mutableText = new TextBuilder(length);
                }

                mutableText.clear();
                mutableText.append(text);
            }

            updateTextMetrics();
            updated = true;
        }

        if (updated) {
            // the measured width follows the text when wrapping content
            ViewGroup.LayoutParams lp = getLayoutParams();

            if (lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                requestLayout();
            }

            invalidate();
        }
    }

    /**
     * The color is applied to the paint at draw time, so a changed value needs only a redraw.
     */
    public void setTextColor(int color) {
        if (this.textColor != color) {
            this.textColor = color;
            invalidate();
        }
    }
}
