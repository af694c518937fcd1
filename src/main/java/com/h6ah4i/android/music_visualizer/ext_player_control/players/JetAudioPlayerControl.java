/*
 * Control for a player identified by one package string that differs from a plain
 * PackagePlayerControl only by supporting play state, so getPlayState() returns the stored state
 * instead of STATE_INVALID.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control.players;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.ext_player_control.PackagePlayerControl;

public final class JetAudioPlayerControl extends PackagePlayerControl {
    public static final String ACTION_PACKAGE = "com.jetappfactory.jetaudio";
    public static final String PACKAGE_NAME = "com.jetappfactory.jetaudio";

    public JetAudioPlayerControl(Context context) {
        super(context, PACKAGE_NAME, ACTION_PACKAGE);
    }

    @Override
    public final boolean supportsPlayState() {
        return true;
    }
}
