package com.h6ah4i.android.music_visualizer;

import com.h6ah4i.android.music_visualizer.dialog.PlayingQueueListener;

/**
 * Forwards queue-dialog events to static helpers on the main activity. Every call except long
 * click passes owner.activity2 rather than owner.
 */
final class MainActivityCallbacks
        implements PlayingQueueListener {

    final MusicVisualizerMainActivity owner;

    MainActivityCallbacks(MusicVisualizerMainActivity paramMusicVisualizerMainActivity) {
        owner = paramMusicVisualizerMainActivity;
    }

    @Override
    public final void moveItem(int paramInt1, int paramInt2) {
        MusicVisualizerMainActivity.access$000(owner, paramInt1, paramInt2);
    }

    @Override
    public final boolean handleItemLongClick(long paramLong) {
        return MusicVisualizerMainActivity.access$400(owner, paramLong);
    }

    @Override
    public final boolean handleItemClick(long paramLong) {
        return MusicVisualizerMainActivity.access$600(owner, paramLong);
    }

    @Override
    public final void removeItem(long paramLong) {
        MusicVisualizerMainActivity.access$800(owner, paramLong);
    }
}
