/*
 * Player control that reports no play-state support; its constructor seeds the inherited state
 * with play state 3 once the base constructor has run.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control.players;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.ext_player_control.PackagePlayerControl;

/**
 * Winamp player control implementation
 */
public final class WinampPlayerControl extends PackagePlayerControl {
    public static final String LEGACY_PACKAGE_NAME = "com.nullsoft.winamp";
    public static final String PACKAGE_NAME = "com.nullsoft.winamp";

    public WinampPlayerControl(Context context) {
        super(context, PACKAGE_NAME, LEGACY_PACKAGE_NAME);
        // Must follow the super call, because state is an inherited field set up by the base
        // class.
        state.setPlayState(3);
    }

    @Override
    public final boolean supportsPlayState() {
        return false;
    }

}
