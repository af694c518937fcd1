/*
 * Drives the activity's listener updates from a PeriodicTask constructed with 250. Each
 * checkCondition pass calls update() on every listener present at that moment and always returns
 * true.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel;

import com.h6ah4i.android.utils.PeriodicTask;

import java.util.ArrayList;

final class PeriodicUpdater extends PeriodicTask {
	final MusicVisualizerAudioEffectControlActivity activity;
	PeriodicUpdater(MusicVisualizerAudioEffectControlActivity activity) {
            super(250);
            this.activity = activity;
        }

	@Override
	public final boolean checkCondition() {
		// Reaches the list through the activity's self-reference, so this must not run after
		// onDestroy has set that reference to null.
		final ArrayList listeners = activity.activity.listeners;
		if (listeners != null) {
            final int size = listeners.size();
            for (int i = 0; i < size; i++) {
                ((UpdateListener) listeners.get(i)).update();
            }
        }
		return true;
	}
}
