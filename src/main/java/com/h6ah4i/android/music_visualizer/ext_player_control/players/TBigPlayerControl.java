/*
 * Control for a player app identified by one package string, which serves as both the package name
 * and the action package; all behaviour comes from PackagePlayerControl.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control.players;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.ext_player_control.PackagePlayerControl;

public final class TBigPlayerControl extends PackagePlayerControl {
    public static final String ACTION_PACKAGE = "com.tbig.playerpro";
    public static final String PACKAGE_NAME = "com.tbig.playerpro";

    public TBigPlayerControl(Context context) {
        super(context, PACKAGE_NAME, ACTION_PACKAGE);
    }
}
