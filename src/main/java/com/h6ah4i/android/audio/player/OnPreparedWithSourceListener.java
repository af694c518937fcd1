/*
 * Prepared callback that also receives the TrackMetadata filled in for the prepared source.
 */
package com.h6ah4i.android.audio.player;

import android.media.MediaPlayer;

import com.h6ah4i.android.metadata.TrackMetadata;

public interface OnPreparedWithSourceListener extends MediaPlayer.OnPreparedListener {
	public void onPreparedWithSource(MediaPlayer player, TrackMetadata source);
}
