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
        MusicVisualizerMainActivity.moveQueueItem(owner, paramInt1, paramInt2);
    }

    @Override
    public final boolean handleItemLongClick(long paramLong) {
        return MusicVisualizerMainActivity.showQueueOperationDialog(owner, paramLong);
    }

    @Override
    public final boolean handleItemClick(long paramLong) {
        return MusicVisualizerMainActivity.playQueueItem(owner, paramLong);
    }

    @Override
    public final void removeItem(long paramLong) {
        MusicVisualizerMainActivity.removeQueueItem(owner, paramLong);
    }
}
