/*
 * Shows either a static paused icon or an animated playing indicator, and picks between them
 * whenever the playing state, the visibility or the window attachment changes. Both drawables are
 * created lazily on first use. On detach the animated holder is stopped, cleared, unregistered
 * from its drawable's animation callback and dropped, and the next refresh builds a new one.
 * refreshDrawable does nothing while the view is GONE, and onVisibilityChanged catches up when it
 * becomes visible again.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.widget.SafeShapeableImageView;

import java.util.Objects;

import drawables.DrawableLoader;

import explorerwidget.PlayingIndicatorDrawable;

public final class PlayingItemIndicator extends SafeShapeableImageView {
    public Drawable drawablePaused;
    public PlayingIndicatorDrawable drawablePlayingHolder;

    public boolean playing = false;

    public PlayingItemIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        refreshDrawable();
    }

    private Drawable getDrawablePaused() {
        if (drawablePaused == null) {
            drawablePaused = DrawableLoader.getDrawable(getContext(), R.drawable.ic_playing_indicator_paused);
        }
        return Objects.requireNonNull(drawablePaused);
    }

    private PlayingIndicatorDrawable getDrawablePlayingHolder() {
        if (drawablePlayingHolder == null) {
            drawablePlayingHolder = new PlayingIndicatorDrawable(this);
        }
        return Objects.requireNonNull(drawablePlayingHolder);
    }

    public final void refreshDrawable() {
        if (getVisibility() == GONE)
            return;

        // In the layout editor preview, isInEditMode makes the animated indicator show even when
        // not playing.
        if (playing || isInEditMode()) {
            setImageDrawable(getDrawablePlayingHolder().drawable);
            getDrawablePlayingHolder().setAnimating(true);
        } else {
            // The field is read directly so a holder is not created just to stop its animation.
            if (drawablePlayingHolder != null) {
                drawablePlayingHolder.setAnimating(false);
            }
            setImageDrawable(getDrawablePaused());
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        refreshDrawable();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (drawablePlayingHolder != null) {
            drawablePlayingHolder.setAnimating(false);
            drawablePlayingHolder.targets.clear();
            drawablePlayingHolder.drawable.unregisterAnimationCallback(drawablePlayingHolder);
        }

        // Dropping the holder makes the next refresh after reattaching build a fresh one bound to
        // this view.
        drawablePlayingHolder = null;
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        refreshDrawable();
    }

    public final void setPlayingState(boolean playing_) {
        // An unchanged state returns early, so repeated calls do not restart the drawable.
        if (playing == playing_)
            return;

        playing = playing_;
        refreshDrawable();
    }
}
