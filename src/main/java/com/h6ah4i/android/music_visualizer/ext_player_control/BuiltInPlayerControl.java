package com.h6ah4i.android.music_visualizer.ext_player_control;

import android.content.Context;

/**
 * Controls the app's own built-in player service.
 */
public final class BuiltInPlayerControl extends MusicServicePlayer {
    public BuiltInPlayerControl(Context context) {
        super(context);
    }
}
