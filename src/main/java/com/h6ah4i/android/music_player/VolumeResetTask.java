/*
 * After the DelayedProcess interval, sets the given MediaPlayer back to full volume, 1.0 on both
 * channels.
 */
package com.h6ah4i.android.music_player;

import android.media.MediaPlayer;

import com.h6ah4i.android.utils.DelayedProcess;

final class VolumeResetTask extends DelayedProcess {

	final MediaPlayerLocalService service;
	
	private final MediaPlayer player;
			
	VolumeResetTask(MediaPlayerLocalService service, int processInterval, MediaPlayer player) {
		super(processInterval);
		
		this.service = service;
		this.player = player;
	}

	@Override
	protected final void runDelayed() {
		// Any exception from setVolume is caught and dropped, so a player in the wrong state
		// cannot make the delayed run throw.
		try {
			player.setVolume(1.0f, 1.0f);
		} catch (Exception e) {
		}
	}
	
}
