/*
 * Touch listener for the activity's decor view: in fullscreen each touch calls hideSystemUi, and
 * returning false leaves the event unconsumed for other handlers.
 */
package com.h6ah4i.android.music_visualizer;

import android.view.MotionEvent;
import android.view.View;

final class ActivityTouchListener
        implements View.OnTouchListener {

    final ImmersiveActivity owner;

    ActivityTouchListener(ImmersiveActivity activity) {
        owner = activity;
    }

    @Override
    public final boolean onTouch(View v,
            MotionEvent event) {
        if (owner.fullscreen)
            owner.hideSystemUi();
        return false;
    }
}
