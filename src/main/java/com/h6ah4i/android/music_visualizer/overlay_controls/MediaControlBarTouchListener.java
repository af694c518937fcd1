/*
 * Touch listener that never consumes the event: returning false lets the seek bar process every
 * touch as usual.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.view.MotionEvent;
import android.view.View;

final class MediaControlBarTouchListener implements View.OnTouchListener {
    final MediaControlBar bar;

    MediaControlBarTouchListener(MediaControlBar bar) {
        this.bar = bar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
