/*
 * Turns a click on one of the bar's five buttons into a control code: 0 play/pause, 1 previous, 2
 * next, 3 repeat, 4 shuffle. Previous and next send their code only when the button reports no
 * repeat clicks, so releasing a held press does not also count as a single click.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.view.View;
import android.widget.ImageButton;

final class MediaControlBarClickListener implements View.OnClickListener {
    final MediaControlBar bar;

    MediaControlBarClickListener(MediaControlBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View view) {
        ImageButton button = (ImageButton)view;

        if (button == bar.playPauseButton) {
            bar.dispatchControl(0);
        } else if (button == bar.previousButton) {
            // ignore single click if the button is repeat-clicked
            if (bar.previousButton.getRepeatClickedCount() == 0)
                bar.dispatchControl(1);
        } else if (button == bar.nextButton) {
            // ignore single click if the button is repeat-clicked
            if (bar.nextButton.getRepeatClickedCount() == 0)
                bar.dispatchControl(2);
        } else if (button == bar.repeatButton) {
            bar.dispatchControl(3);
        } else if (button == bar.shuffleButton) {
            bar.dispatchControl(4);
        }
    }
}
