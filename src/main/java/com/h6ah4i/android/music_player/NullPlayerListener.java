/*
 * Implements every PlayerListener callback as a method that does nothing. Code that holds a
 * listener can call it without first checking for null, the same way AudioEventReceiver uses
 * NullAudioEventListener.
 */
package com.h6ah4i.android.music_player;

import com.h6ah4i.android.music_visualizer.media.MediaInfo;

final class NullPlayerListener implements PlayerListener {
	NullPlayerListener() {
		super();
	}
	
	@Override
	public final void onPlaybackStopped() {
	}

	@Override
	public final void onVisualizerChanged(MediaInfo mediaInfo) {
	}

	@Override
	public final void onPositionChanged(int position) {
	}

	@Override
	public final void onServiceBindChanged(MediaPlayerLocalService service, boolean bound) {
	}

	@Override
	public final void onPlayerPrepared(MediaPlayerLocalService service) {
	}

	@Override
	public final void onServiceAttached(MediaPlayerLocalService service) {
	}

	@Override
	public final void onPlayStateChanged(boolean playing) {
	}

	@Override
	public final void onServiceDetached(MediaPlayerLocalService service) {
	}

	@Override
	public final void onPlayerReleased(MediaPlayerLocalService service) {
	}

	@Override
	public final void onServiceStateChanged(MediaPlayerLocalService service, boolean paused) {
	}

	/**
	 * The only callback here with a return value; it gives false for every event and state pair.
	 */
	@Override
	public final boolean onTrackEvent(int event, int state) {
		return false;
	}

}
