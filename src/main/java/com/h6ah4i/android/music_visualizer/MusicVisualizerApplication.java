/*
 * Holds process-wide state: a PlayingQueue and three BitmapCaches, all built on first use, plus a
 * binding to MediaPlayerLocalService. onCreate binds the service, and PlayerServiceConnection
 * fills playerService once it connects, so getPlayerService returns null before that and after a
 * disconnect. The memory callbacks drop all three caches, and the getters rebuild them on next
 * use. onTerminate unbinds and releases the queue.
 */
package com.h6ah4i.android.music_visualizer;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.h6ah4i.android.audio_chooser.util.BitmapCache;
import com.h6ah4i.android.music_player.MediaPlayerLocalService;
import com.h6ah4i.android.playqueue.PlayingQueue;

public class MusicVisualizerApplication extends Application {

	private static final String TAG = MusicVisualizerApplication.class.getSimpleName();

	private PlayingQueue appCache;
	private BitmapCache smallBitmapCache;
	private BitmapCache mediumBitmapCache;
	private BitmapCache largeBitmapCache;

	private final ServiceConnection serviceConnection;

	/**
	 * Package-private so PlayerServiceConnection can set and clear it. It is null until
	 * onServiceConnected and again after a disconnect or onTerminate.
	 */
	MediaPlayerLocalService playerService;
	/**
	 * Set once bindService is requested in onCreate. onTerminate clears it, and so does a service
	 * disconnect.
	 */
	boolean serviceBound;
	
	public MusicVisualizerApplication() {
		super();
		serviceConnection = new PlayerServiceConnection(this);
		serviceBound = false;
	}
	
	/**
	 * Clears each cache before dropping the reference and skips any that are null, so a second
	 * call in a row does nothing.
	 */
	private void clearBitmapCaches() {
		if (smallBitmapCache != null) {
			smallBitmapCache.clear();
			smallBitmapCache = null;
		}
		if (mediumBitmapCache != null) {
			mediumBitmapCache.clear();
			mediumBitmapCache = null;
		}
		if (largeBitmapCache != null) {
			largeBitmapCache.clear();
			largeBitmapCache = null;
		}
	}

	public final PlayingQueue getAppCache() {
		if (appCache == null) {
			appCache = new PlayingQueue(getApplicationContext());
		}
		return appCache;
	}

	public final MediaPlayerLocalService getPlayerService() {
		return playerService;
	}

	public final BitmapCache getSmallBitmapCache() {
		// getMemoryClass is in megabytes, so with 64 the small cache gets 64*1024*1024/16 =
		// 4,194,304 bytes. The size only matters when the cache is first built; later calls
		// compute it but return the existing cache.
		int largeMemoryClass = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryClass();

		int maxUsableSize = largeMemoryClass * 1024 * 1024 / 16;

		if (smallBitmapCache == null) {
			smallBitmapCache = new BitmapCache(maxUsableSize);
		}

		return smallBitmapCache;
	}

	public final BitmapCache getMediumBitmapCache() {
		int largeMemoryClass = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryClass();

		// With a memory class of 64 this is 67,108,864/24 = 2,796,202 bytes, the smallest of the
		// three caches.
		int maxUsableSize = largeMemoryClass * 1024 * 1024 / 24;

		if (mediumBitmapCache == null) {
			mediumBitmapCache = new BitmapCache(maxUsableSize);
		}

		return mediumBitmapCache;
	}

	public final BitmapCache getLargeBitmapCache() {
		int largeMemoryClass = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryClass();

		// With a memory class of 64 this is 8,388,608 bytes, twice the small cache.
		int maxUsableSize = largeMemoryClass * 1024 * 1024 / 8;

		if (largeBitmapCache == null) {
			largeBitmapCache = new BitmapCache(maxUsableSize);
		}

		return largeBitmapCache;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		if (!serviceBound) {
			// BIND_AUTO_CREATE creates the service if it is not running. The serviceBound guard
			// skips binding when a binding is already in place.
			bindService(new Intent(this, MediaPlayerLocalService.class), serviceConnection, BIND_AUTO_CREATE);
			serviceBound = true;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		// Failures while clearing are logged, not thrown, so a low-memory callback does not end in
		// an exception.
		try {
			clearBitmapCaches();
		} catch (Exception e) {
			Log.w(TAG, "onLowMemory()", e);
		}
	}

	@Override
	public void onTerminate() {
		// Unbinds only when bound, because unbindService throws for a connection that is not
		// registered.
		if (serviceBound) {
			unbindService(serviceConnection);
			playerService = null;
			serviceBound = false;
		}
		
		if (appCache != null) {
			appCache.release();
			appCache = null;
		}

		super.onTerminate();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);

		try {
			clearBitmapCaches();
		} catch (Exception e) {
			Log.w(TAG, "onTrimMemory()", e);
		}
	}

}
