/*
 * Chooses a player control class from a player's package name. Six known package names each map to
 * a dedicated control, and every other name falls back to a DeferredRefreshPlayer built with that
 * same package name. The test is an exact, case-sensitive string match, so a name that differs
 * only in letter case takes the fallback.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control.util;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.ext_player_control.PackagePlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.TBigPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.SamsungPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.WinampPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.DeferredRefreshPlayer;

public final class PlayerControlFactory {
    /**
     * Private constructor: the class holds only static helpers and is never instantiated.
     */
    private PlayerControlFactory() {
    }

    /**
     * Create PlayerControl implementation instance
     *
     * @return PlayerControl instance
     */
private static PackagePlayerControl createControl(Context context, String packageName) {
    PackagePlayerControl control = null;
    // packageName must not be null, since equals is called on it and null throws
    // NullPointerException before any branch is chosen.
    if (packageName.equals("com.google.android.music")) {
        control = new com.h6ah4i.android.music_visualizer.ext_player_control.players.GoogleMusicPlayerControl(context);
    } else if (packageName.equals("com.jetappfactory.jetaudio")) {
        control = new com.h6ah4i.android.music_visualizer.ext_player_control.players.JetAudioPlayerControl(context);
    } else if (packageName.equals("com.andrew.apollo")) {
        control = new com.h6ah4i.android.music_visualizer.ext_player_control.players.ApolloPlayerControl(context);
    } else if (packageName.equals("com.nullsoft.winamp")) {
        control = new WinampPlayerControl(context);
    } else if (packageName.equals("com.tbig.playerpro")) {
        control = new TBigPlayerControl(context);
    } else if (packageName.equals("com.sec.android.app.music")) {
        control = new SamsungPlayerControl(context);
    } else {
        // The generic fallback is the only control here that receives the package name as a
        // constructor argument; the dedicated ones are built from the context alone.
        control = new DeferredRefreshPlayer(context, packageName);
    }
    return control;
}
}
