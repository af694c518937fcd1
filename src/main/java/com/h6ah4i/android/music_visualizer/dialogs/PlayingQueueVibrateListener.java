/*
 * Gives an 80 millisecond vibration when a drag starts in the queue editor list, getting the
 * vibrator service through owner.h().
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.Context;
import android.os.Vibrator;

import com.h6ah4i.android.widget.DragEventListener;

final class PlayingQueueVibrateListener implements DragEventListener 
{
    final PlayingQueueEditorDialogFragment owner;

    PlayingQueueVibrateListener(PlayingQueueEditorDialogFragment owner) {
        this.owner = owner;
    }

    @Override
	public final void onDragStarted() { 
		Vibrator vibrator = (Vibrator) owner.h().getSystemService(Context.VIBRATOR_SERVICE);
		// getSystemService returns null when the device has no such service, and then nothing
		// happens.
		if (vibrator != null) {
			final int vibrationDuration = 80;
			// vibrate takes a duration in milliseconds.
			vibrator.vibrate(vibrationDuration);
		}
	} 
}
