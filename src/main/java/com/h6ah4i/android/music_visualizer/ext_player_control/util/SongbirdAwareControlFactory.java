/*
 * Picks between the dedicated control for one package name and a TargetedPlayerControl that
 * receives any other package name; both come back typed as BasePlayerControl.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control.util;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.ext_player_control.BasePlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.TargetedPlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.SongbirdPlayerControl;

public final class SongbirdAwareControlFactory {
    private SongbirdAwareControlFactory() {
    }

    /**
     * Create PlayerControl implementation instance
     *
     * @return PlayerControl instance
     */
    private static BasePlayerControl createControl(Context context, String packageName) {
        BasePlayerControl control = null;
        // Exact match on a non-null packageName; the dedicated control's constructor supplies its
        // own package names to its base class.
        if (packageName.equals("com.songbirdnest.mediaplayer")) {
            control = new SongbirdPlayerControl(context);
        } else {
            control = new TargetedPlayerControl(context, packageName);
        }

        return control;
    }
}
