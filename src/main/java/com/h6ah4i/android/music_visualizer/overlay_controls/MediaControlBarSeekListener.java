/*
 * Relays the seek bar's progress, start and stop callbacks to the bar's event listener. The
 * listener is read on each call, so a later setMediaControlBarEventListener takes effect at once,
 * and while it is null the events are dropped.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.widget.SeekBar;

final class MediaControlBarSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MediaControlBar bar;

    MediaControlBarSeekListener(MediaControlBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (bar.eventListener != null) {
            bar.eventListener.onSeekProgress(progress, fromUser);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (bar.eventListener != null) {
            bar.eventListener.onSeekStart();
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (bar.eventListener != null) {
            bar.eventListener.onSeekStop(seekBar);
        }
    }
}
