/*
 * Set of playback methods named after MediaPlayer's, so GaplessMediaPlayer and PlaybackControl
 * implementations can be driven the way a MediaPlayer is; isStartPending is the one method with no
 * MediaPlayer counterpart.
 */
package com.h6ah4i.android.audio.player;

import android.content.Context;
import android.media.MediaPlayer;

public interface MediaPlayerApi {

	// API modelled on the MediaPlayer class (android.media.MediaPlayer)
	public void setVolume(float left, float right);

	public void setWakeMode(Context context, int flags);

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener);

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener);

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener);

	public void setLooping(boolean looping);

	public void setAuxEffectSendLevel(float level);

	public void seekTo(int msec);

	public void setAudioSessionId(int sessionId);

	public void setAudioStreamType(int streamType);

	public void attachAuxEffect(int effectId);

	public int getCurrentPosition();

	public int getDuration();
	
	/**
	 * In GaplessMediaPlayer this is true in STATE_STARTED and STATE_NEXT_SET, including while a
	 * seek delays the actual start.
	 */
	public boolean isStartPending();
	
	public boolean isLooping();

	public void start();

	public void pause();

	public void stop();

	public void reset();

	public void release();

	public int getAudioSessionId();
}
