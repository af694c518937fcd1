/*
 * Carries a row index into a later updateScrollPos call on the playing-queue fragment, so the
 * scroll can be posted to the list view and removed again before it runs.
 */
package com.h6ah4i.android.audio_chooser.fragments;

final class ScrollPositionRunnable implements Runnable {
    final PlayingQueueFragment fragment;
    final int position;

    ScrollPositionRunnable(final PlayingQueueFragment fragment, final int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        fragment.updateScrollPos(position);
    }
}
