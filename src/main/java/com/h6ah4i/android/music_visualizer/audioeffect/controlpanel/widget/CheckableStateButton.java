/*
 * A CompoundButton whose checked state stays unchanged when clicked. performClick raises a flag
 * around the super call, so the toggle() it triggers does nothing. Direct toggle() calls from
 * other code still flip the state.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import android.support.annotation.Nullable;

/**
 * Compound button whose checked state is not toggled by clicks.
 */
public final class CheckableStateButton extends CompoundButton {
    /**
     * True only while performClick is running.
     */
    public boolean isPerformingClick;

    public CheckableStateButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    @Override
    public boolean performClick() {
        isPerformingClick = true;
        boolean result = super.performClick();
        isPerformingClick = false;
        return result;
    }

    @Override
    public void toggle() {
        // workaround for toggle() when it is called by performClick()
        if (isPerformingClick) {
            return;
        }
        super.toggle();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return CheckableStateButton.class.getName();
    }
}
