/*
 * Connects MusicVisualizerApplication to MediaPlayerLocalService. On connect it unwraps the
 * LocalBinder to set the application's playerService. On disconnect it clears that field and marks
 * the service unbound, so a later getPlayerService returns null.
 */
package com.h6ah4i.android.music_visualizer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.h6ah4i.android.music_player.LocalBinder;
import com.h6ah4i.android.music_player.MediaPlayerLocalService;

final class PlayerServiceConnection implements ServiceConnection {

	final MusicVisualizerApplication application;
	
	PlayerServiceConnection(MusicVisualizerApplication application) {
		super();
		this.application = application;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast needs the binder to be the service's LocalBinder; any other binder type throws
		// ClassCastException here.
		application.playerService = (MediaPlayerLocalService) ((LocalBinder) service).get();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		application.playerService = null;
		application.serviceBound = false;
	}
}
