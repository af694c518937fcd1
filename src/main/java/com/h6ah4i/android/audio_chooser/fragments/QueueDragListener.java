/*
 * Gives haptic feedback when a drag starts in the playing queue: an 80 ms vibration. The vibration
 * is skipped when the vibrator service is not available.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.content.Context;
import android.os.Vibrator;

import com.h6ah4i.android.widget.DragEventListener;

final class QueueDragListener implements DragEventListener {

	final PlayingQueueFragment fragment;

	QueueDragListener(PlayingQueueFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDragStarted()
	{
		Vibrator vibrator = (Vibrator) fragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(80);
		}
	}
}
