/*
 * Deferred scroll posted to the queue list's message queue. When it runs, it asks the owner to
 * place the stored position near the top of the list.
 */
package com.h6ah4i.android.music_visualizer.dialog;

final class ScrollToPositionTask implements Runnable {
    final PlayingQueueEditorDialogFragment owner;
    final int position;

    ScrollToPositionTask(PlayingQueueEditorDialogFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        this.owner.scrollToPositionNow(this.position);
    }
}
