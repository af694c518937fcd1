package com.h6ah4i.android.music_visualizer.ext_player_control.util;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.ext_player_control.GenericMediaButtonPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.MediaButtonPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.apps.SongbirdControl;

public final class SongbirdAwareControlFactory {
    private SongbirdAwareControlFactory() {
    }

    /**
     * Create PlayerControl implementation instance
     *
     * @return PlayerControl instance
     */
    private static MediaButtonPlayerControl createControl(Context context, String packageName) {
        MediaButtonPlayerControl control = null;
        if (packageName.equals("com.songbirdnest.mediaplayer")) {
            control = new SongbirdControl(context);
        } else {
            control = new GenericMediaButtonPlayerControl(context, packageName);
        }

        return control;
    }
}
