/*
 * Player control that always reports play-state support and answers each update request by handing
 * a new RefreshTask to post(). The task comes back through the static applyStateNow, which calls
 * the protected applyState with the current state and a second argument of true.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control.players;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.ext_player_control.PackagePlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.PlaybackState;

/**
 * SONGBIRD player control implementation
 */
public final class SongbirdPlayerControl extends PackagePlayerControl {
    public static final String LEGACY_PACKAGE_NAME = "com.songbirdnest.mediaplayer";
    public static final String PACKAGE_NAME = "com.songbirdnest.mediaplayer";

    /**
     * Starts out as this object; RefreshTask reads it to reach the control it refreshes.
     */
    SongbirdPlayerControl instance = this;

    public SongbirdPlayerControl(Context context) {
        super(context, PACKAGE_NAME, LEGACY_PACKAGE_NAME);
    }

    private void scheduleRefresh() {
        post(new RefreshTask(this));
    }

    // lets RefreshTask reach the protected applyState()
    static void applyStateNow(SongbirdPlayerControl control, PlaybackState state) {
        control.applyState(state, true);
    }

    @Override
    public final boolean supportsPlayState() {
        return true;
    }

    @Override
    public final void requestUpdate() {
        // Builds a fresh RefreshTask on every call, so repeated requests each post their own task.
        scheduleRefresh();
    }
}
