package com.h6ah4i.android.music_visualizer.ext_player_control.util;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.ext_player_control.PlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.SongbirdPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.GenericPlayerControl;

public final class SongbirdAwareControlFactory {
    private SongbirdAwareControlFactory() {
    }

    /**
     * Create PlayerControl implementation instance
     *
     * @return PlayerControl instance
     */
    private static PlayerControl createControl(Context context, String packageName) {
        PlayerControl control = null;
        if (packageName.equals("com.songbirdnest.mediaplayer")) {
            control = new SongbirdPlayerControl(context);
        } else {
            control = new GenericPlayerControl(context, packageName);
        }

        return control;
    }
}
