package com.h6ah4i.android.opengles;

import android.service.wallpaper.WallpaperService;

/**
 * A live wallpaper whose engines (GlEngine) draw with a GlThread each.
 */
public abstract class GlWallpaperService extends WallpaperService {
	/**
	 * The lock that guards every GlThread's state; notifyAll on it wakes the threads.
	 */
	public static Object getThreadLock() {
		return GlThread.LOCK;
	}
}
