/*
 * A PackagePlayerControl that reports no play-state support. Its requestUpdate runs the inherited
 * deferred refresh and also posts a PlayerRefreshRunnable, which calls notifyPlaying(true).
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

import android.content.Context;

public final class DeferredRefreshPlayer extends PackagePlayerControl {

	DeferredRefreshPlayer self = this;

	public DeferredRefreshPlayer(final Context context, final String playerPackage) {
		super(context, playerPackage);
	}

	private void scheduleRefresh() {
		post(new PlayerRefreshRunnable(self));
	}

	@Override
	public final void requestUpdate() {
		super.requestUpdate();
		post(new PlayerRefreshRunnable(self));
	}

	@Override
	public final boolean supportsPlayState() {
		return false;
	}
}
