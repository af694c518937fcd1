/*
 * Scrolls the queue list so the playing item's top edge sits half of an assumed 280 dp dialog
 * height below the list's top. Any RuntimeException is logged as a warning instead of being
 * thrown.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListView;

final class ScrollToPlayingItemRunnable implements Runnable {
    final PlayingQueueEditorDialogFragment owner;
    private final ListView listView;
    private final int position;

    ScrollToPlayingItemRunnable(PlayingQueueEditorDialogFragment owner, ListView listView, int position) {
        this.owner = owner;
        this.listView = listView;
        this.position = position;
    }

    @Override
    public final void run() {
        try {
            WindowManager wm = owner.h().getWindow().getWindowManager();

            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            // The height is converted from dp to pixels; for example, a density of 2.0 gives 560
            // px.
            final int dialogHeightPixels = (int) (280.0f * metrics.density);
            final float allignment = 0.5f;
            // With the 0.5 factor, 560 px gives an offset of 280 px.
            final int verticalOffset = (int) (dialogHeightPixels * allignment);

            // setSelectionFromTop puts the top of the item at the given position that many pixels
            // below the top of the list.
            listView.setSelectionFromTop(position, verticalOffset);
        } catch (RuntimeException e) {
            Log.w("PlayingQueueEditorDialogFragment", "onCurrentPlayingItemChanged()", e);
        }
    }
}
