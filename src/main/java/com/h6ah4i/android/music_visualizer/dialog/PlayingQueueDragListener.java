/*
 * Relays drag events from the queue list to its editor fragment. A dropped row is removed through
 * the fragment, and the end of auto-scroll triggers a short vibration. Start, finish and cancel
 * need no handling.
 */
package com.h6ah4i.android.music_visualizer.dialog;

import android.content.Context;
import android.os.Vibrator;

import com.h6ah4i.android.uiids.config.ResourceConfig;
import com.h6ah4i.android.widget.DragStateListener;

final class PlayingQueueDragListener implements DragStateListener {
    final PlayingQueueEditorDialogFragment owner;

    PlayingQueueDragListener(PlayingQueueEditorDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDragStart() {
    }

    @Override
    public final void onDragFinish() {
    }

    @Override
    public final void onDragCancel() {
    }

    @Override
    public final void onItemDropped(int position) {
        // The position is mapped to a stream id by the fragment before removal.
        this.owner.removeItemAt(position);
    }

    @Override
    public final void onAutoScrollStop() {
        // Requires the fragment to be attached; a detached fragment yields a null context here.
        Context context = this.owner.getActivity();
        Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
        if (vibrator != null) {
            // The duration comes from ResourceConfig; a device without a vibrator service skips
            // this.
            vibrator.vibrate(ResourceConfig.getDragStartVibrationDuration(context));
        }
    }
}
