/*
 * Drag callbacks for the playlist list, attached by PlaylistChooserFragment in ensureList. Ending
 * or cancelling a drag tells the host activity its data is invalidated, and a drop first reports
 * the dropped position through setSelectionPosition. When auto-scroll stops, the device vibrates
 * and the activity is told the data changed.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.content.Context;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;

import com.h6ah4i.android.audio_chooser.data.DataChangeListener;
import com.h6ah4i.android.uiids.config.ResourceConfig;
import com.h6ah4i.android.widget.DragStateListener;

final class PlaylistDragListener implements DragStateListener {
    final PlaylistChooserFragment owner;

    PlaylistDragListener(final PlaylistChooserFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDragStart() { }

    @Override
    public final void onDragFinish() {
        owner.notifyInvalidated();
    }

    @Override
    public final void onItemDropped(int position) {
        // The drop position is a flat list position; the owner unpacks it into a group and a
        // child.
        owner.setSelectionPosition(position);
        owner.notifyInvalidated();
    }

    @Override
    public final void onAutoScrollStop() {
        final Context context = owner.getActivity();

        // The vibration length comes from ResourceConfig; if no vibrator service is returned, the
        // vibration is skipped.
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (vib != null) {
            vib.vibrate(ResourceConfig.getDragStartVibrationDuration(context));
        }

        FragmentActivity activity = owner.getActivity();
        if (activity instanceof DataChangeListener) {
            ((DataChangeListener) activity).onChanged();
        }
    }

    @Override
    public final void onDragCancel() {
        owner.notifyInvalidated();
    }
}
