/*
 * Declares the callbacks for MediaPlayerLocalService activity: playback position, bind, attach and
 * detach, prepare and release, pause state, play state, stop, track events and visualizer media
 * changes. Only onTrackEvent returns a value, a boolean the caller reads. NullPlayerListener
 * implements every callback as a no-op.
 */
package com.h6ah4i.android.music_player;

import com.h6ah4i.android.music_visualizer.media.MediaInfo;

public interface PlayerListener {
	public void onPositionChanged(int position);
	public void onServiceBindChanged(MediaPlayerLocalService service, boolean bound);
	public void onServiceStateChanged(MediaPlayerLocalService service, boolean paused);
	public void onPlayerPrepared(MediaPlayerLocalService service);
	public void onPlayerReleased(MediaPlayerLocalService service);
	public void onServiceAttached(MediaPlayerLocalService service);
	public void onServiceDetached(MediaPlayerLocalService service);

	public void onPlaybackStopped();
	public void onPlayStateChanged(boolean playing);
	public boolean onTrackEvent(int event, int state);
	public void onVisualizerChanged(MediaInfo mediaInfo);
}
