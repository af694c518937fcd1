/*
 * A View that draws outlined text. The same text is laid out twice with StaticLayout, once with a
 * stroke paint for the outline and once with a fill paint drawn on top. onMeasure builds both
 * layouts for the available width and sizes the view to the widest line plus padding. onDraw
 * renders the layouts into a bitmap the size of the canvas, placed by gravity inside the padding,
 * then draws that bitmap. Setters change the paints, text or gravity, rebuild the layouts when
 * line breaking or size can change, and always drop the cached bitmap so the next draw renders it
 * again.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.view.StyleableRes;

public class StrokeTextView extends View {
    private static final String TAG = StrokeTextView.class.getSimpleName();

    /**
     * The mutable text exposed by getMutableText. Edits made through it neither rebuild the
     * layouts nor drop the cached bitmap.
     */
    private TextBuilder text;
    /**
     * Null when the stroke width is 0 or the layout width is 0.
     */
    private StaticLayout strokeLayout;
    private StaticLayout fillLayout;
    private TextPaint strokePaint;
    private TextPaint fillPaint;
    /**
     * A rendering of both layouts at the canvas size, reused by onDraw until it is recycled or its
     * size no longer matches.
     */
    private Bitmap cachedBitmap;

    /**
     * Gravity flags used to place the text block inside the padding, LEFT|TOP by default.
     */
    private int gravity;

    public StrokeTextView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Only a WRAP_CONTENT width or height depends on the text, so other sizes skip the relayout.
     */
    private void requestLayoutIfWrapContent() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view not yet given layout params requests nothing.
        if (params == null) {
            return;
        }

        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT
                || params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            requestLayout();
        }
    }

    private void buildLayouts(int widthSpec) {
        if (widthSpec < 0) {
            // A negative width, such as onMeasure's -1 for UNSPECIFIED, means unbounded, so lines
            // break only at explicit newlines.
            widthSpec = Integer.MAX_VALUE;
        }

        // Both layouts are cleared first, so an early return leaves nothing to draw.
        fillLayout = null;
        strokeLayout = null;

        // do nothing
        if (widthSpec == 0) {
            // A zero width yields no layouts. For example, a measured width of 20 with 12 px of
            // padding on each side gives max(0, -4) = 0.
            return;
        }

        final TextBuilder sequence = text;
        final Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
        final TextPaint tp0 = fillPaint;
        final TextPaint tp1 = strokePaint;
        final float spacingmult = 1;
        final float spacingadd = 0;
        final boolean includepad = false;

        fillLayout = new StaticLayout(sequence, 0, sequence.length(), tp0, widthSpec,
                align, spacingmult, spacingadd, includepad);

        // The stroke layout is built only for a positive stroke width, using the same text, width
        // and alignment as the fill layout.
        if (tp1.getStrokeWidth() > 0) {
            strokeLayout = new StaticLayout(sequence, 0, sequence.length(), tp1, widthSpec, align,
                    spacingmult, spacingadd, includepad);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // 15 is in pixels, because it goes straight to setTextSize on the paint. The colors
        // default to opaque white fill and an opaque black stroke.
        int textSize = 15;
        int textColor = 0xffffffff;
        int textStrokeColor = 0xff000000;
        int textStrokeWidth = 0;
        float dpi = getResources().getDisplayMetrics().density;

        gravity = Gravity.LEFT | Gravity.TOP;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.StrokeTextView);

            String textValue = a.getString(StyleableRes.StrokeTextView_android_text);

            // Missing or empty text leaves the field null, so the fallback builder below is
            // created.
            if (textValue != null && !textValue.isEmpty()) {
                text = new TextBuilder(textValue);
            }

            // getDimensionPixelSize converts a dp or sp value to whole pixels.
            textSize = a.getDimensionPixelSize(StyleableRes.StrokeTextView_android_textSize,
                    textSize);

            textColor = a.getColor(StyleableRes.StrokeTextView_android_textColor, textColor);

            textStrokeColor = a.getColor(StyleableRes.StrokeTextView_textStrokeColor,
                    textStrokeColor);

            textStrokeWidth = a.getDimensionPixelSize(StyleableRes.StrokeTextView_textStrokeWidth,
                    textStrokeWidth);

            gravity = a.getInt(StyleableRes.StrokeTextView_android_gravity, gravity);

            a.recycle();
        }

        // The field is only ever null here, so the later code can dereference text without a
        // check.
        if (text == null) {
            text = new TextBuilder(32);
        }

        fillPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.density = dpi;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTextSize(textSize);
        fillPaint.setColor(textColor);

        strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.density = dpi;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setTextSize(textSize);
        strokePaint.setColor(textStrokeColor);
        strokePaint.setStrokeWidth(textStrokeWidth);
        // Both paints share the size and density, so the text sizes always match.
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    private void drawLayouts(Canvas canvas) {
        StaticLayout fillLayout = this.fillLayout;
        StaticLayout strokeLayout = this.strokeLayout;

        // Nothing is drawn before the first layout or when the width is 0.
        if (fillLayout == null && strokeLayout == null) {
            return;
        }

        final int offsetY = getPaddingTop();
        final int offsetX = getPaddingLeft();

        // save and restore keep the padding translate from leaking into the rest of the canvas.
        canvas.save();

        canvas.translate(offsetX, offsetY);

        if (strokeLayout != null) {
            strokeLayout.draw(canvas);
        }

        if (fillLayout != null) {
            fillLayout.draw(canvas);
        }

        canvas.restore();
    }

    private void recycleCache() {
        // Does nothing when there is no bitmap or it is already recycled.
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            return;
        }

        try {
            cachedBitmap.recycle();
        } catch (Exception e) {
        }
        // The field is cleared, so the next onDraw builds a new bitmap.
        cachedBitmap = null;
    }

    private void remeasureLayouts() {
        // Uses the last measured width less the horizontal padding, clamped at 0. For example,
        // width 200 with 10 px on each side gives 180, and before the first measure the result is
        // 0, so no layouts are built.
        buildLayouts(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private void invalidateCache() {
        recycleCache();
        invalidate();
    }

    private void setRawTextSize(float size) {
        // The size is in pixels. Only the fill paint is compared, because both paints are always
        // set together.
        if (size == fillPaint.getTextSize()) {
            return;
        }

        fillPaint.setTextSize(size);
        strokePaint.setTextSize(size);

        // Layouts are rebuilt at the current measured width, less padding, before the next measure
        // pass runs.
        remeasureLayouts();
        // A new size can change the view's measured size.
        requestLayout();
        // Drops the stale bitmap and schedules a redraw.
        invalidateCache();
    }

    public final void setTextSizeWithUnit(int unit, float size) {
        Context c = getContext();
        Resources r;

        // Without a context, the system display metrics are used.
        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();

        // Converts to pixels. For example, 10 sp with a scaledDensity of 2 gives 20 px.
        size = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());

        setRawTextSize(size);
    }

    public TextBuilder getMutableText() {
        return text;
    }

    public CharSequence getText() {
        // Returns a String, which does not follow later edits to the builder.
        return text.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int cvWidth = canvas.getWidth();
        final int cvHeight = canvas.getHeight();

        // The cache is thrown away when it is missing, recycled, or a different size from this
        // canvas.
        if (cachedBitmap == null || cachedBitmap.isRecycled()
                || cachedBitmap.getWidth() != cvWidth || cachedBitmap.getHeight() != cvHeight) {
            recycleCache();
        }

        if (cachedBitmap == null) {
            try {
                // A zero-sized canvas or any other failure is caught below, leaves the cache null,
                // and is retried on the next draw.
                cachedBitmap = Bitmap.createBitmap(cvWidth, cvHeight, Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(cachedBitmap);

                StaticLayout fillLayout = this.fillLayout;
                StaticLayout strokeLayout = this.strokeLayout;

                if (fillLayout != null || strokeLayout != null) {
                    // The text block, as wide as its widest line, is placed by gravity inside the
                    // padding.
                    final StaticLayout mainLayout =
                            (strokeLayout != null) ? strokeLayout : fillLayout;
                    float textWidth = 0;
                    // The widest line gives the real block width, because the layout width itself
                    // may be Integer.MAX_VALUE.
                    for (int i = 0; i < mainLayout.getLineCount(); i++) {
                        textWidth = Math.max(textWidth, mainLayout.getLineWidth(i));
                    }
                    final Rect textBounds = new Rect();
                    // The block is placed in the padded area. For example, a 300x200 view with no
                    // padding and a 100x40 block under CENTER gives left 100 and top 80.
                    Gravity.apply(gravity, (int) Math.ceil(textWidth), mainLayout.getHeight(),
                            new Rect(getPaddingLeft(), getPaddingTop(),
                                    getWidth() - getPaddingRight(),
                                    getHeight() - getPaddingBottom()), textBounds);
                    final int offsetY = textBounds.top;
                    final int offsetX = textBounds.left;

                    bitmapCanvas.save();

                    bitmapCanvas.translate(offsetX, offsetY);

                    // The stroke is drawn first and the fill over it, so the fill hides the inner
                    // half of the outline and leaves its outer edge showing.
                    if (strokeLayout != null) {
                        strokeLayout.draw(bitmapCanvas);
                    }

                    if (fillLayout != null) {
                        fillLayout.draw(bitmapCanvas);
                    }

                    bitmapCanvas.restore();
                }
            } catch (Exception e) {
                Log.w(TAG, "onDraw()", e);
                // Discards a bitmap that may be only partly drawn.
                cachedBitmap = null;
            }
        }

        if (cachedBitmap != null) {
            // Drawn unscaled at the origin, because the cache matches the canvas size.
            canvas.drawBitmap(cachedBitmap, 0, 0, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // New bounds change the gravity placement and possibly the canvas size, so the cache is
        // dropped.
        if (changed) {
            invalidateCache();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        final int paddingVert = getPaddingTop() + getPaddingBottom();
        final int paddingHorz = getPaddingLeft() + getPaddingRight();
        final int sizeWidthWithoutPadding = sizeWidth - paddingHorz;

        final int maxWidth;

        // calc measure spec for layout
        {
            if (modeWidth == MeasureSpec.UNSPECIFIED) {
                // -1 makes buildLayouts treat the width as unbounded.
                maxWidth = -1;
            } else {
                // The width is clamped at 0. For example, AT_MOST 100 with 60 px of padding on
                // each side gives 0, so no text is laid out.
                maxWidth = Math.max(0, sizeWidthWithoutPadding);
            }
        }

        // update layout
        buildLayouts(maxWidth);

        // The stroke layout is preferred when present. Without any layout, the measured text size
        // is 0 and only the padding counts.
        final StaticLayout mainLayout = (strokeLayout != null) ? strokeLayout : fillLayout;

        final int measuredWidth;
        final int measuredHeight;

        // measure drawable width
        {
            final int tmpLayoutWidth = (mainLayout != null) ? mainLayout.getWidth() : 0;
            final int tmpLayoutHeight = (mainLayout != null) ? mainLayout.getHeight() : 0;

            // measure max measured line width
            float maxMeasuredLineWidth = 0;

            if (mainLayout != null) {
                final int lines = mainLayout.getLineCount();

                for (int i = 0; i < lines; i++) {
                    maxMeasuredLineWidth = Math.max(maxMeasuredLineWidth,
                            mainLayout.getLineWidth(i));
                }
            }

            // The layout width equals the width it was given, so taking the minimum with the
            // rounded-up widest line gives the text's real width. For example, a layout of 180
            // whose widest line is 97.3 gives 98.
            final int mainWidth = Math.min(tmpLayoutWidth, (int) Math.ceil(maxMeasuredLineWidth));

            final int mainHeight = tmpLayoutHeight;

            switch (modeWidth) {
                case MeasureSpec.EXACTLY:
                    measuredWidth = sizeWidth;
                    break;
                case MeasureSpec.AT_MOST:
                    // For example, text 98 wide with 20 px of horizontal padding under AT_MOST 100
                    // measures 100.
                    measuredWidth = Math.min(mainWidth + paddingHorz, sizeWidth);
                    break;
                case MeasureSpec.UNSPECIFIED:
                default:
                    // Under UNSPECIFIED there is no cap, only text plus padding.
                    measuredWidth = mainWidth + paddingHorz;
                    break;
            }

            switch (modeHeight) {
                case MeasureSpec.EXACTLY:
                    measuredHeight = sizeHeight;
                    break;
                case MeasureSpec.AT_MOST:
                    // Follows the same rule as the width, using the layout height and the vertical
                    // padding.
                    measuredHeight = Math.min(mainHeight + paddingVert, sizeHeight);
                    break;
                case MeasureSpec.UNSPECIFIED:
                default:
                    measuredHeight = mainHeight + paddingVert;
                    break;
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setGravity(int gravity) {
        // Gravity only moves the block within the view, so no relayout is needed, just a fresh
        // cache.
        if (gravity == this.gravity) {
            return;
        }

        this.gravity = gravity;

        invalidateCache();
    }

    public void setText(CharSequence sequence) {
        if (text.equals(sequence)) {
            return;
        }

        // Null empties the text instead of failing.
        if (sequence == null) {
            text.clear();
        } else {
            text.clear();
            text.append(sequence);
        }

        // Rebuilt at the current width, because views that are not WRAP_CONTENT get no new measure
        // pass.
        remeasureLayouts();
        // Only a WRAP_CONTENT width or height triggers a relayout, so other views keep layouts
        // built for their current width.
        requestLayoutIfWrapContent();
        invalidateCache();
    }

    public void setTextColor(int color) {
        // Color does not affect line breaking, so only the cache is dropped.
        if (fillPaint.getColor() == color) {
            return;
        }

        fillPaint.setColor(color);
        invalidateCache();
    }

    public void setTextSize(float size) {
        // The value is taken in sp, matching TextView's setTextSize.
        setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextStrokeColor(int color) {
        if (strokePaint.getColor() == color) {
            return;
        }

        strokePaint.setColor(color);
        invalidateCache();
    }

    public void setTextStrokeWidth(float size) {
        if (strokePaint.getStrokeWidth() == size) {
            return;
        }

        // The layouts are rebuilt here, so changing the width to or from 0 adds or drops the stroke
        // layout at once.
        strokePaint.setStrokeWidth(size);

        remeasureLayouts();
        // Switching between the stroke and fill layouts as the measured layout can change the
        // view's size.
        requestLayout();
        invalidateCache();
    }
}
