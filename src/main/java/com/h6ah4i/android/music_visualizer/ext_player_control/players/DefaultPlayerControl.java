/*
 * Fallback control, typed PlayerType.DEFAULT, that keeps every no-op default of BasePlayerControl.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control.players;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.ext_player_control.BasePlayerControl;

public final class DefaultPlayerControl extends BasePlayerControl {
    public DefaultPlayerControl(Context context) {
        super(PlayerType.DEFAULT, context);
    }
}
