/*
 * Shows a frame-rate readout and a debug message in an overlay that starts hidden. The two text
 * views exist only after onFinishInflate, which also applies the colour chosen by
 * setNegativeTextColorMode; before inflation that setter only records the mode. setFrameRate
 * redraws only when the rate, rounded to tenths, changes, and it reuses one TextBuilder for the
 * text. onDetachedFromWindow drops the views and the builder, so the setters need an inflated,
 * attached layer.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.utils.ViewCleaner;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public class AdvancedInfoLayer extends AnimatedOverlayLayout {
    /**
     * Last rate drawn, in tenths of a frame per second; -1 is a value no non-negative rate rounds
     * to, so the first such call always draws.
     */
    private int frameRateTenths = -1;

    private TextBuilder textBuilder = new TextBuilder(16);

    private NoAllocTextView fpsView;

    private TextView debugView;

    private boolean negativeMode;

    private boolean inflated;

    public AdvancedInfoLayer(Context context) {
        super(context);
    }

    public AdvancedInfoLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static void applyTextColor(NoAllocTextView textView, int colorResId) {
        textView.setTextColor(colorResId);
    }

    private static void applyTextColor(TextView textView, int colorResId) {
        textView.setTextColor(colorResId);
    }

    private void updateTextColors(boolean negativeMode) {
        final int colorResId = getResources().getColor(
                !negativeMode ? R.color.media_info_text_color : R.color.media_info_text_color_negative);

        applyTextColor(fpsView, colorResId);
        applyTextColor(debugView, colorResId);
    }

    @Override
    protected final void init(Context context) {
        super.init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewCleaner.releaseView(fpsView);
        fpsView = null;

        ViewCleaner.releaseView(debugView);
        debugView = null;

        textBuilder = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        inflated = true;

        fpsView = (NoAllocTextView) findViewById(R.id.advanced_info_fps);
        debugView = (TextView) findViewById(R.id.advanced_info_debug_message);

        updateTextColors(negativeMode);

        setVisibility(View.GONE);
    }

    public void setDebugMessage(String message) {
        debugView.setText(message);
    }

    public void setFrameRate(float fps) {
        // Rounds to the nearest tenth, e.g. 59.96 fps gives 600 and shows "60.0 fps", while 29.94
        // gives 299 and shows "29.9 fps".
        final int fpsTenths = (int) (10 * fps + 0.5f);

        if (frameRateTenths != fpsTenths) {
            frameRateTenths = fpsTenths;
            final TextBuilder b = textBuilder.clear();
            b.append(fpsTenths / 10);
            b.append('.');
            b.append(fpsTenths % 10);
            b.append(" fps");
            fpsView.setText(b);
        }
    }

    public void setNegativeTextColorMode(boolean enable) {
        if (negativeMode != enable) {
            negativeMode = enable;

            // The views are null until inflation, so the stored mode is applied later by
            // onFinishInflate.
            if (inflated) {
                updateTextColors(negativeMode);
            }
        }
    }
}
