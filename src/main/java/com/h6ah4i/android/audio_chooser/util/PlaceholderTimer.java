/*
 * Delayed task that runs the LoadState's current callback when it fires; a null callback does
 * nothing.
 */
package com.h6ah4i.android.audio_chooser.util;

import com.h6ah4i.android.utils.DelayedProcess;

final class PlaceholderTimer extends DelayedProcess {

	final LoadState state;

	PlaceholderTimer(LoadState onViewAttachedListener, int delay) {
		super(delay);
		
		this.state = onViewAttachedListener;
	}

	@Override
	protected final void runDelayed() {
		// The callback is read at fire time, so a timer reused by ArtworkLoader.load runs the most
		// recent request.
		if (this.state.callback != null) {
			this.state.callback.run();
		}
	}
}
