/*
 * When the activity reports the system UI as hidden, a touch on the view calls
 * SystemUiHelper.setSystemUiVisibility with 1 for that view.
 */
package com.h6ah4i.android.music_visualizer2;

import android.view.MotionEvent;
import android.view.View;

import com.h6ah4i.android.widget2.SystemUiHelper;

final class TouchWakeListener implements View.OnTouchListener {
    final MusicVisualizerMainActivity activity;

    TouchWakeListener(MusicVisualizerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent evt) {
        if (activity.isSystemUiHidden()) {
            SystemUiHelper.setSystemUiVisibility(v, 1);
        }

        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
