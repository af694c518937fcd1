/*
 * Turns audio broadcast events into calls on MediaPlayerLocalService. A becoming-noisy event calls
 * pauseDelayed, a routed media button goes to handleKeyUp, and a headset plug change calls
 * onPlaybackToggled with the connected flag.
 */
package com.h6ah4i.android.music_player;

import android.view.KeyEvent;

import com.h6ah4i.android.music_visualizer.AudioEventListener;

final class MediaServiceCallbacks implements AudioEventListener {

	final MediaPlayerLocalService service;
	
	MediaServiceCallbacks(MediaPlayerLocalService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onBecomingNoisy() {
		service.pauseDelayed();
	}

	@Override
	public final void onMediaButton(KeyEvent event) {
		service.handleKeyUp(event);
	}

	@Override
	public final void onHeadsetPlug(boolean connected) {
		service.onPlaybackToggled(connected);
	}
	
}
