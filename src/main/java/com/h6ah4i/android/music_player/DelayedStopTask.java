/*
 * Waits for the interval given to DelayedProcess, then calls the service's startPlayerNow with
 * false from runDelayed.
 */
package com.h6ah4i.android.music_player;

import com.h6ah4i.android.utils.DelayedProcess;

final class DelayedStopTask extends DelayedProcess {

	final MediaPlayerLocalService service;
	
	DelayedStopTask(MediaPlayerLocalService service, int processInterval) {
		super(processInterval);
		
		this.service = service;
	}
	
	@Override
	protected final void runDelayed() {
		service.startPlayerNow(false);
	}
	
}
