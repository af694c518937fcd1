/*
 * A ViewPager whose user swiping can be switched off and whose programmatic page changes can be
 * made to use one fixed smooth-scroll setting.
 */
package com.h6ah4i.android.audio_chooser;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AudioChooserPager extends ViewPager {
    private boolean pagingEnabled = true;
    private boolean forcedScroll = false;
    private boolean forcedSmoothScroll = false;

    public AudioChooserPager(Context ctx, AttributeSet attr) {
        super(ctx, attr);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    private void enableForcedScroll(boolean smooth) {
        forcedScroll = true;
        // While forcing is on, both setCurrentItem overloads use this flag instead of the caller's
        // choice or the default.
        forcedSmoothScroll = smooth;
    }

    private void disableForcedScroll() {
        // forcedSmoothScroll keeps its value but is ignored until forcing is enabled again.
        forcedScroll = false;
    }

    @Override
    public final void setCurrentItem(int item, boolean smoothScroll) {
        if (forcedScroll) {
            super.setCurrentItem(item, forcedSmoothScroll);
        } else {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without calling super stops swipes and lets touches reach the children,
        // while setCurrentItem still changes pages.
        return pagingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled ? super.onTouchEvent(ev) : false;
    }

    @Override
    public void setCurrentItem(int item) {
        if (forcedScroll) {
            super.setCurrentItem(item, forcedSmoothScroll);
        } else {
            super.setCurrentItem(item);
        }
    }
}
