package com.h6ah4i.android.music_visualizer.ext_player_control.apps;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.ext_player_control.PackagePlayerControl;

/**
 * Player control whose package name and action prefix are one string, with no overrides.
 */
public final class PlayerProControl extends PackagePlayerControl {
    public static final String ACTION_PACKAGE = "com.tbig.playerpro";
    public static final String PACKAGE_NAME = "com.tbig.playerpro";

    public PlayerProControl(Context context) {
        super(context, PACKAGE_NAME, ACTION_PACKAGE);
    }
}
