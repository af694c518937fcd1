/*
 * Adds higher-level playback control on top of MediaPlayerApi: source kinds and priorities as int
 * constants, auto-start, playback rate, start and pause with an offset, a position in microseconds
 * and several state queries such as paused, ducked and playing-or-active.
 */
package com.h6ah4i.android.audio.player;

public interface PlaybackControl extends MediaPlayerApi {
	// public static type
	public static final int SOURCE_FILE = 0;
	public static final int SOURCE_URI = 1;
	public static final int SOURCE_ASSET = 2;
	public static final int SOURCE_RAW = 3;
	
	// public playback priority 
	public static final int PRIORITY_LOW = 0;
	public static final int PRIORITY_NORMAL = 1;
	public static final int PRIORITY_HIGH = 2;
	public static final int PRIORITY_REALTIME = 3;
	public static final int PRIORITY_MAX = 4;
	
	public void stopPlayback();
	public void setAutoStart(boolean autoStart);
	public int getState();
	
	public void setPlaybackRate(float rate);
	
	public void pauseAt(int offset);
	public void startAt(int offset);
	/**
	 * The position here is in microseconds, unlike the milliseconds of seekTo.
	 */
	public void setPositionMicros(long micros);
	
	public void prepare();

	public boolean isPrepared();
	public boolean isPlaying();
	public boolean isPaused();
	
	public float getVolume();

	public boolean isAutoStart();
	public boolean isPlayingOrActive();
	public void playAtTime(long time);
	public boolean isDucked();
	public void pausePlayback();
	public float getPlaybackRate();
}
