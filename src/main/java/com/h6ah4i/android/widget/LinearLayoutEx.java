/*
 * A LinearLayout that caps the width it measures at the android:maxWidth read from XML. A value of
 * 0, which is both the attribute default and what the code-only constructor sets, means no cap.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import com.h6ah4i.android.view.StyleableRes;

public class LinearLayoutEx extends LinearLayout {
    private final int maxWidth;

    public LinearLayoutEx(Context context) {
        super(context);

        maxWidth = 0;
    }

    public LinearLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.LinearLayoutEx);
        // Read in pixels, so dp values in XML are already converted here.
        maxWidth = a.getDimensionPixelSize(StyleableRes.LinearLayoutEx_android_maxWidth, 0);
        a.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        final int maxWidth = this.maxWidth;

        // The cap applies only when it is positive and smaller than the offered size. For example,
        // AT_MOST 500 with a maxWidth of 300 becomes AT_MOST 300, and an offered 250 is left
        // unchanged.
        if (maxWidth > 0 && maxWidth < sizeW) {
            final int modeW = MeasureSpec.getMode(widthMeasureSpec);
            // Only the size shrinks, and the parent's mode is kept.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, modeW);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
