/*
 * Sets its layout to GONE when the hide animation ends, going through setBaseVisibility so that a
 * subclass override of setVisibility is bypassed; the repeat and start callbacks do nothing.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    final AnimatedRelativeLayout owner;

    HideAnimationListener(AnimatedRelativeLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.setBaseVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
