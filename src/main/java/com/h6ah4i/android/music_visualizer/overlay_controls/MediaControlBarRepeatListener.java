/*
 * Passes each repeat of a held button, with its repeat count, to the bar, which maps it to a
 * control code; the view must be a repeat-clickable button or the cast throws.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.view.View;

import com.h6ah4i.android.widget.RepeatClickableImageButton;
import com.h6ah4i.android.widget.OnRepeatListener;

final class MediaControlBarRepeatListener implements OnRepeatListener {
    final MediaControlBar bar;

    MediaControlBarRepeatListener(MediaControlBar bar) {
        this.bar = bar;
    }

    @Override
    final public void onRepeat(View v, int index) {
        bar.onRepeatClick((RepeatClickableImageButton)v, index);
    }
}
