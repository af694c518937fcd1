/*
 * Gives haptic feedback while a MediaChooserPageConfigPreference is being dragged: of the five
 * drag callbacks, only onAutoScrollStop acts, vibrating the device, and the other four do nothing.
 */
package com.h6ah4i.android.music_visualizer.preference.custom;

import android.content.Context;
import android.os.Vibrator;

import com.h6ah4i.android.uiids.config.ResourceConfig;
import com.h6ah4i.android.widget.DragStateListener;

final class HapticFeedbackListener implements DragStateListener {
	/**
	 * Used only to reach a Context for the vibrator service and the vibration duration.
	 */
	final MediaChooserPageConfigPreference preference;

	HapticFeedbackListener(final MediaChooserPageConfigPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void onDragStart() {
	}

	@Override
	public final void onItemDropped(int i) {
	}

	@Override
	public final void onAutoScrollStop()
	{
		final Context context = preference.getContext();
		final Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		// getSystemService can return null when no vibrator service exists; in that case the
		// vibration is skipped instead of throwing.
		if (vibrator != null) {
			final long duration =
					ResourceConfig.getDragStartVibrationDuration(context);
			vibrator.vibrate(duration);
        }
	}

	@Override
	public final void onDragCancel() {
	}

	@Override
	public final void onDragFinish() {
	}
}
