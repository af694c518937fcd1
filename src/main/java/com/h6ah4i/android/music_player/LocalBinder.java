/*
 * Passes a MediaPlayerLocalService to WeakBinder; PlayerServiceConnection gets it back through
 * get().
 */
package com.h6ah4i.android.music_player;

import com.h6ah4i.android.utils.WeakBinder;

public final class LocalBinder extends WeakBinder {
	public LocalBinder(MediaPlayerLocalService object) {
		super(object);
	}
}
