/*
 * Receives the bar's integer control codes and the seek bar's progress, start and stop events.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.widget.SeekBar;

public interface MediaControlBarEventListener {

    abstract public void onControlClicked(int control);

    abstract public void onSeekProgress(int progress, boolean fromUser);

    abstract public void onSeekStart();

    abstract public void onSeekStop(SeekBar seekBar);
}
