/*
 * Per-view tag that names the album the view should show, together with its pending load callback
 * and timer.
 */
package com.h6ah4i.android.audio_chooser.util;

import com.h6ah4i.android.utils.DelayedProcess;

final class LoadState {
	public long albumId;
	LoadCallback callback;
	DelayedProcess timer;
	
	/**
	 * Stops a pending timer so a superseded request never fires. Safe to call before any timer
	 * exists.
	 */
	final void cancelTimer()
	{
		if (timer != null)
		{
			timer.stop();
		}
	}
}
