/*
 * Adds an auto-hide timer and padding offsets to the animated layout. showFor and
 * setVisibleAutoHide prepare the timer, show the view through the superclass so the timer is not
 * cancelled, then start it; when it fires, the timer hides the view through hideByTimer or
 * hideWithAnimationByTimer, which also skip the cancel. Any direct show or hide call cancels a
 * pending auto hide. The padding read at construction is the base each setExtra method adds to.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.content.Context;
import android.util.AttributeSet;

import com.h6ah4i.android.utils.DelayedProcess;

public class AutoHideLayer extends AnimatedRelativeLayout {
    private DelayedProcess autoHideTimer;

    private int basePaddingLeft;
    private int basePaddingTop;
    private int basePaddingRight;
    private int basePaddingBottom;

    private void cancelAutoHide() {
        if (autoHideTimer != null) autoHideTimer.stop();
    }

    private void startAutoHide(int delay) {
        // The existing timer is reused when its delay matches; a different delay replaces it with
        // a new animated timer.
        if (autoHideTimer == null || autoHideTimer.delay != delay)
            autoHideTimer = new AutoHideTimer(this, delay, true);
    }

    public final void showFor(int delay) {
        // A delay of zero or less hides the view at once, without animation, instead of starting a
        // timer.
        if (delay > 0) {
            cancelAutoHide();
            startAutoHide(delay);

            super.show();
            autoHideTimer.startImmediately();
        } else {
            super.hide();
        }
    }

    public AutoHideLayer(Context context) {
        super(context);
    }

    public AutoHideLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHideLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Read during construction, so this is the padding the view had when built, and every
        // later extra is measured from it.
        basePaddingLeft = getPaddingLeft();
        basePaddingTop = getPaddingTop();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
    }

    public final void setVisibleAutoHide(boolean visible, boolean hasAnimation, int autoHideDelayMS) {
        if (visible) {
            cancelAutoHide();
            startAutoHide(autoHideDelayMS);

            if (hasAnimation) {
                super.showWithAnimation();
            } else {
                super.show();
            }
            autoHideTimer.startImmediately();
        } else {
            if (hasAnimation) {
                hideWithAnimation();
            } else {
                hide();
            }
        }
    }

    @Override
    final public void hide() {
        cancelAutoHide();
        super.hide();
    }

    @Override
    final public void hideWithAnimation() {
        cancelAutoHide();
        super.hideWithAnimation();
    }

    @Override
    final public void show() {
        cancelAutoHide();
        super.show();
    }

    @Override
    final public void showWithAnimation() {
        cancelAutoHide();
        super.showWithAnimation();
    }

    public void setExtraBottomPadding(int paddingInPixels) {
        // Other sides keep their current padding, so extras on different sides combine, while
        // repeated calls on one side replace each other: with a base bottom of 8, an extra of 20
        // gives 28 and a later 10 gives 18.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), basePaddingBottom + paddingInPixels);
    }

    public void setExtraLeftPadding(int paddingInPixels) {
        setPadding(basePaddingLeft + paddingInPixels, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setExtraRightPadding(int paddingInPixels) {
        setPadding(getPaddingLeft(), getPaddingTop(), basePaddingRight + paddingInPixels, getPaddingBottom());
    }

    public void setExtraTopPadding(int paddingInPixels) {
        setPadding(getPaddingLeft(), basePaddingTop + paddingInPixels, getPaddingRight(), getPaddingBottom());
    }

    // hides without cancelling the auto hide timer
    void hideWithAnimationByTimer() {
        super.hideWithAnimation();
    }

    // hides without cancelling the auto hide timer
    void hideByTimer() {
        super.hide();
    }
}
