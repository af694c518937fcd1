package com.h6ah4i.android.music_visualizer;

import android.view.View;

/**
 * Every click forwards to owner.activity2.onMainViewClicked(), whatever the view.
 */
final class MainClickListener
        implements View.OnClickListener {

    final MusicVisualizerMainActivity owner;

    MainClickListener(MusicVisualizerMainActivity paramMusicVisualizerMainActivity) {
        owner = paramMusicVisualizerMainActivity;
    }

    @Override
    public final void onClick(View paramView) {
        owner.showPlayingQueueEditor();
    }
}
