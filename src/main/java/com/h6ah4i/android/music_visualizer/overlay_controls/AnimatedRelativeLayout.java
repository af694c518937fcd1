/*
 * A relative layout that shows and hides itself either at once or through optional show and hide
 * animations. The hide animation gets a listener that sets the view to GONE when it ends, while
 * the animated show sets VISIBLE before starting. The animating flag, kept by the start and end
 * callbacks, lets an animated call restart even when the visibility already matches.
 * setVisibleAnimated only picks one of the four show and hide methods.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class AnimatedRelativeLayout extends RelativeLayout {
    private Animation showAnimation;
    private Animation hideAnimation;

    private boolean animating = false;

    public final void setVisibleAnimated(boolean visible, boolean hasAnimation) {
        if (hasAnimation) {
            if (visible) {
                showWithAnimation();
            } else {
                hideWithAnimation();
            }
        } else {
            if (visible) {
                show();
            } else {
                hide();
            }
        }
    }

    public void hide() {
        clearAnimation();
        setVisibility(View.GONE);
    }

    public void hideWithAnimation() {
        // Acts while an animation runs or the view is not yet GONE; during a hide animation the
        // view stays visible until the listener sets GONE at its end.
        if (animating || getVisibility() != View.GONE) {
            clearAnimation();

            if (hideAnimation != null) {
                startAnimation(hideAnimation);
            } else {
                clearAnimation();
                setVisibility(View.GONE);
            }
        }
    }

    public void show() {
        clearAnimation();
        setVisibility(View.VISIBLE);
    }

    public void showWithAnimation() {
        // Without the animating check, a show called during a hide animation would be skipped
        // because the view is still VISIBLE, and the hide would run on to GONE.
        if (animating || getVisibility() != View.VISIBLE) {
            clearAnimation();

            if (showAnimation != null) {
                // Visibility goes to VISIBLE before the animation starts, because a view that is
                // not visible does not draw it.
                setVisibility(View.VISIBLE);
                startAnimation(showAnimation);
            } else {
                setVisibility(View.VISIBLE);
            }
        }
    }

    public AnimatedRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public AnimatedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimatedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        // Runs from every constructor, so a subclass override runs before that subclass's field
        // initializers; a field an override sets keeps its value only if it has no initializer.
        setDrawingCacheEnabled(true);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();

        animating = false;
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();

        animating = true;
    }

    protected void setHideAnimation(int hideAnimResId) {
        setHideAnimation(AnimationUtils.loadAnimation(getContext(), hideAnimResId));
    }

    protected void setHideAnimation(Animation hide) {
        hideAnimation = hide;
        if (hideAnimation != null)
            hideAnimation.setAnimationListener(new HideAnimationListener(this));
    }

    protected void setShowAnimation(int showAnimResId) {
        setShowAnimation(AnimationUtils.loadAnimation(getContext(), showAnimResId));
    }

    protected void setShowAnimation(Animation show) {
        showAnimation = show;
    }

    // sets the visibility bypassing any setVisibility() override of subclasses
    void setBaseVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
