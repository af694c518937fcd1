package com.h6ah4i.android.music_visualizer.builtin_player;

import com.h6ah4i.android.music_visualizer.core.Availability;
import com.h6ah4i.android.music_visualizer.core.CoreService;

/**
 * The application base of the player with the player state kept in memory, until the app's own
 * Application (and its preference-backed state) is in the build.
 */
public class PlayerTestApplication extends CoreService {
	final MemoryPlayerState state = new MemoryPlayerState();

	@Override
	public PlayerState getPlayerState() {
		return state;
	}

	@Override
	public Availability createServiceConfig() {
		return () -> true;
	}

	static final class MemoryPlayerState extends PlayerState {
		String trackPath = "";
		int repeatMode;
		int shuffleMode;

		@Override public String getTrackPath() { return trackPath; }
		@Override public void setTrackPath(String trackPath) { this.trackPath = trackPath; }
		@Override public int getPosition() { return 0; }
		@Override public boolean isPlaying() { return false; }
		@Override public boolean isLoaded() { return true; }
		@Override public int getRepeatMode() { return repeatMode; }
		@Override public void setRepeatMode(int repeatMode) { this.repeatMode = repeatMode; }
		@Override public int getShuffleMode() { return shuffleMode; }
		@Override public void setShuffleMode(int shuffleMode) { this.shuffleMode = shuffleMode; }
	}
}
