package com.h6ah4i.android.music_visualizer.ext_player_control.util;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.ext_player_control.PackagePlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.apps.PlayerProControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.apps.SamsungMusicControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.apps.WinampControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.GenericPlayerControl;

public final class PlayerControlFactory {
    private PlayerControlFactory() {
    }

    /**
     * Create PlayerControl implementation instance
     *
     * @return PlayerControl instance
     */
private static PackagePlayerControl createControl(Context context, String packageName) {
    PackagePlayerControl control = null;
    if (packageName.equals("com.google.android.music")) {
        control = new com.h6ah4i.android.music_visualizer.ext_player_control.apps.GooglePlayMusicControl(context);
    } else if (packageName.equals("com.jetappfactory.jetaudio")) {
        control = new com.h6ah4i.android.music_visualizer.ext_player_control.apps.JetAudioControl(context);
    } else if (packageName.equals("com.andrew.apollo")) {
        control = new com.h6ah4i.android.music_visualizer.ext_player_control.apps.ApolloControl(context);
    } else if (packageName.equals("com.nullsoft.winamp")) {
        control = new WinampControl(context);
    } else if (packageName.equals("com.tbig.playerpro")) {
        control = new PlayerProControl(context);
    } else if (packageName.equals("com.sec.android.app.music")) {
        control = new SamsungMusicControl(context);
    } else {
        control = new GenericPlayerControl(context, packageName);
    }
    return control;
}
}
