/*
 * Extends the animated overlay with an auto-hide timer, padding offsets measured from the
 * construction-time padding, and a text size that subclasses render. Every show and hide override
 * is final and cancels the pending timer first. The delayed paths show the view and then start a
 * VisibilityTimer, which later hides it through static helpers that skip the cancel. Text size
 * changes reach onTextSizeChanged only while inflated and attached; otherwise they are stored and
 * delivered on onFinishInflate or on reattach.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.content.Context;
import android.util.AttributeSet;

import com.h6ah4i.android.utils.DelayedProcess;

public class PaddedOverlayLayout extends AnimatedOverlayLayout {
    /**
     * Delay value that means show with no auto-hide. A delay above zero hides after that delay,
     * and zero or any other negative value hides at once.
     */
    public static final int NO_DELAY = -1;

    private DelayedProcess timer;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    protected int textSize = 1;
    protected boolean inflated = false;
    private boolean inflatedBeforeDetach = false;

    public PaddedOverlayLayout(Context context) {
        super(context);
    }

    public PaddedOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaddedOverlayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void prepareTimer(int delay) {
        // Keeps the existing timer when the delay matches and replaces it otherwise; a timer built
        // for 3000 is reused for 3000 but replaced for 5000.
        if (timer == null || timer.delay != delay) {
            // create timer
            timer = new VisibilityTimer(PaddedOverlayLayout.this, delay);
        }
    }

    // lets VisibilityTimer reach the base implementations, which do not cancel the timer
    static void hideAnimatedWithoutCancel(PaddedOverlayLayout layout) {
        layout.superHideAnimated();
    }

    private void setVisibleWithDelay(boolean visible, boolean animationEnabled,
            int delay) {
        if (animationEnabled) {
            if (visible) {
                cancelTimer();
                if (delay == NO_DELAY) {
                    showAnimated();
                } else if (delay > 0) {
                    prepareTimer(delay);
                    // The base method avoids the override's timer cancel, and the timer starts
                    // only after the view is shown.
                    super.showAnimated();
                    timer.start();
                } else {
                    hideAnimated();
                }
            } else {
                hideAnimated();
            }
        } else {
            if (visible) {
                showWithDelay(delay);
            } else {
                hide();
            }
        }
    }

    static void hideWithoutCancel(PaddedOverlayLayout layout) {
        layout.superHide();
    }

    private void showAfterDelay(int delay) {
        cancelTimer();
        if (delay == NO_DELAY) {
            showAnimated();
        } else if (delay > 0) {
            prepareTimer(delay);
            super.showAnimated();
            timer.start();
        } else {
            hideAnimated();
        }
    }

    private void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    protected void reset() {
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // init runs inside the base constructor, before this class's field initializers. These
        // padding fields must therefore stay without initializers, or the captured values would be
        // overwritten.
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
    }

    protected int getMaxTextSize() {
        return 0;
    }

    protected void onTextSizeChanged(int textSize) {
    }

    @Override
    public final void hide() {
        cancelTimer();
        super.hide();
    }

    /**
     * showWithDelay(3000) shows now and hides after 3000 via the timer, showWithDelay(NO_DELAY)
     * shows with no auto-hide, and showWithDelay(0) hides.
     */
    public final void showWithDelay(int delay) {
        cancelTimer();
        if (delay == NO_DELAY) {
            super.show();
        } else if (delay > 0) {
            prepareTimer(delay);
            // Calls the base show, because this class's show() would cancel the timer again.
            super.show();
            timer.start();
        } else {
            super.hide();
        }
    }

    @Override
    public final void hideAnimated() {
        cancelTimer();
        super.hideAnimated();
    }

    @Override
    public final void show() {
        cancelTimer();
        super.show();
    }

    @Override
    public final void showAnimated() {
        cancelTimer();
        super.showAnimated();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, text size changes are only stored until the view is attached again.
        inflatedBeforeDetach = inflated;
        inflated = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (inflatedBeforeDetach) {
            inflated = true;
            // Replays the current size so that changes stored while detached reach the subclass.
            onTextSizeChanged(textSize);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Set before the base call and reset(), so setTextSize calls made during them notify the
        // subclass right away.
        inflated = true;
        super.onFinishInflate();
        reset();
        onTextSizeChanged(textSize);
    }

    /**
     * Adds to the padding captured at construction, not to the current padding, so repeated calls
     * don't accumulate. With a base bottom of 8, setExtraBottomPadding(20) gives 28 on each call;
     * the other sides keep their current values.
     */
    public void setExtraBottomPadding(int paddingBottom) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                this.paddingBottom + paddingBottom);
    }

    public void setExtraLeftPadding(int paddingLeft) {
        setPadding(this.paddingLeft + paddingLeft, getPaddingTop(),
                getPaddingRight(), getPaddingBottom());
    }

    public void setExtraRightPadding(int paddingRight) {
        setPadding(getPaddingLeft(), getPaddingTop(),
                this.paddingRight + paddingRight,
                getPaddingBottom());
    }

    public void setExtraTopPadding(int paddingTop) {
        setPadding(getPaddingLeft(), this.paddingTop + paddingTop,
                getPaddingRight(), getPaddingBottom());
    }

    public void setTextSize(int textSize) {
        // The base getMaxTextSize returns 0, so only 0 passes unless a subclass raises the
        // maximum.
        if (textSize < 0 || textSize > getMaxTextSize())
            throw new IllegalArgumentException();

        if (this.textSize != textSize) {
            this.textSize = textSize;
            if (inflated)
                onTextSizeChanged(this.textSize);
        }
    }

    private void superHideAnimated() {
        super.hideAnimated();
    }

    private void superHide() {
        super.hide();
    }
}
