/*
 * Forwards every click on any view it is attached to to the activity's onButtonClicked, without
 * looking at which view was clicked.
 */
package com.h6ah4i.android.music_visualizer2;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final MusicVisualizerMainActivity activity;

    ButtonClickListener(MusicVisualizerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onButtonClicked();
    }
}
