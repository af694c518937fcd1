/*
 * Shows and hides a RelativeLayout overlay, optionally through show and hide animations that
 * subclasses supply. Showing makes the view visible at once and then animates. Hiding animates
 * first and only sets GONE when the animation ends, so undelayedVisibility holds the target
 * visibility while getVisibility still reports the current one. startAnimation records the running
 * animation, so onAnimationEnd applies the target only for the layout's own animations. Detaching
 * drops both animations, so the setters must be called again after each attach.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class AnimatedOverlayLayout extends RelativeLayout {
    private Animation showAnimation;
    private Animation hideAnimation;
    private boolean animating = false;
    private Animation runningAnimation;
    /**
     * Visibility the view will have once a running show or hide animation ends.
     * getUndelayedVisibility reports it and onAnimationEnd applies it.
     */
    private int undelayedVisibility = View.GONE;

    public AnimatedOverlayLayout(Context context) {
        super(context);
        init(context);
    }

    public AnimatedOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimatedOverlayLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private static void noOp() {
    }

    private void setUndelayedVisibility(int value) {
        undelayedVisibility = value;
    }

    /**
     * Called from every constructor after the base constructor. Subclasses override it to capture
     * construction-time state and must call through.
     */
    protected void init(Context context) {
        setDrawingCacheEnabled(true);

        undelayedVisibility = super.getVisibility();
    }

    /**
     * Animates only when enabled and the visibility actually changes. For example,
     * setVisibleAnimated(true, true) on an already visible view falls through to show(), which
     * clears any animation and keeps the view visible.
     */
    public final void setVisibleAnimated(boolean visible, boolean animationEnabled) {
        final boolean currentlyVisible = (getVisibility() == View.VISIBLE);

        if (animationEnabled && (currentlyVisible != visible)) {
            if (visible)
                showAnimated();
            else
                hideAnimated();
        } else {
            if (visible)
                show();
            else
                hide();
        }
    }

    public void hide() {
        clearAnimation();
        super.setVisibility(View.GONE);
        undelayedVisibility = View.GONE;
    }

    public void hideAnimated() {
        // Runs while any animation is playing, such as a show animation half done, or while the
        // view is not yet GONE. A repeated hide on a hidden, idle view does nothing.
        if (animating || getVisibility() != View.GONE) {
            clearAnimation();
            if (hideAnimation != null) {
                // The view stays visible while the hide animation plays; onAnimationEnd then
                // applies GONE from undelayedVisibility.
                startAnimation(hideAnimation);
                undelayedVisibility = View.GONE;
            } else {
                super.setVisibility(View.GONE);
                undelayedVisibility = View.GONE;
            }
        }
    }

    public void show() {
        clearAnimation();
        super.setVisibility(View.VISIBLE);
        undelayedVisibility = View.VISIBLE;
    }

    public void showAnimated() {
        if (animating || getVisibility() != View.VISIBLE) {
            clearAnimation();
            super.setVisibility(View.VISIBLE);
            undelayedVisibility = View.VISIBLE;
            if (showAnimation != null) {
                startAnimation(showAnimation);
            }
        }
    }

    public int getUndelayedVisibility() {
        return undelayedVisibility;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();

        animating = false;

        // Only the current show or hide animation, recorded through startAnimation, commits the
        // target; any other animation leaves visibility untouched.
        if (runningAnimation != null
                && (runningAnimation == showAnimation || runningAnimation == hideAnimation)) {
            super.setVisibility(undelayedVisibility);
        }

        runningAnimation = null;
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();

        animating = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        undelayedVisibility = super.getVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once detached, showAnimated appears instantly and hideAnimated sets GONE immediately,
        // until new animations are set.
        if (hideAnimation != null)
            hideAnimation.setAnimationListener(null);
        hideAnimation = null;

        if (showAnimation != null)
            showAnimation.setAnimationListener(null);
        showAnimation = null;

        super.onDetachedFromWindow();
    }

    protected void setHideAnimation(int animationId) {
        setHideAnimation(AnimationUtils.loadAnimation(getContext(), animationId));
    }

    protected void setHideAnimation(Animation hideAnimation) {
        this.hideAnimation = hideAnimation;
    }

    protected void setShowAnimation(int animationId) {
        setShowAnimation(AnimationUtils.loadAnimation(getContext(), animationId));
    }

    protected void setShowAnimation(Animation showAnimation) {
        this.showAnimation = showAnimation;
    }

    @Override
    public void setVisibility(int visibility) {
        // Direct visibility changes also become the target, so a later animation end applies this
        // value rather than an older one.
        super.setVisibility(visibility);
        undelayedVisibility = visibility;
    }

    @Override
    public void startAnimation(Animation animation) {
        runningAnimation = animation;
        super.startAnimation(animation);
    }
}
