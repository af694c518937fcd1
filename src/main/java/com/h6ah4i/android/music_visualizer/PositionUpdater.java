/*
 * Periodically copies the player's position and current track duration to the main activity's
 * seekbar, only for a player control that supports seeking.
 */
package com.h6ah4i.android.music_visualizer;

import com.h6ah4i.android.music_visualizer.ext_player_control.BasePlayerControl;
import com.h6ah4i.android.utils.PeriodicTask;

final class PositionUpdater extends PeriodicTask {
	final MusicVisualizerMainActivity owner;

	PositionUpdater(MusicVisualizerMainActivity owner, int intervalMillis) {
		super(intervalMillis);
		this.owner = owner;
	}

	@Override
	public final boolean checkCondition() {
		BasePlayerControl playerControl = owner.getPlayer();

		if ((playerControl != null)
				&& (playerControl.supportsSeek())) {

			// A nonzero lastSeekTimeMillis holds a recent seek time, and updates pause for 500 ms
			// after it: a seek at 1000 skips updates while now is below 1500, then the mark
			// clears.
			if (owner.lastSeekTimeMillis != 0L) {
				long now = System.currentTimeMillis();
				if (owner.lastSeekTimeMillis + 500L > now)
					return true;

				owner.lastSeekTimeMillis = 0L;
			}

			long position = playerControl.getPosition();
			long duration = playerControl.getCurrentTrack().duration;
			if (duration <= 0L)
				return true;
			owner.updateSeekbarPosition(duration,
					position);
			return true;
		}
			// Returns false when there is no player control or it does not support seeking.
			return false;
	}
}
