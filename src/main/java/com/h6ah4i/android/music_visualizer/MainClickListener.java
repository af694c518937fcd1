/*
 * Lets several views share one click handler bound to the main activity given at construction; the
 * clicked view is never read.
 */
package com.h6ah4i.android.music_visualizer;

import android.view.View;

/**
 * Every click forwards to owner.showPlayingQueueEditor(), whatever the view.
 */
final class MainClickListener
        implements View.OnClickListener {

    final MusicVisualizerMainActivity owner;

    MainClickListener(MusicVisualizerMainActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        owner.showPlayingQueueEditor();
    }
}
