package com.h6ah4i.android.music_visualizer.ext_player_control;

import android.content.Context;

/**
 * A player that takes "<package>.musicservicecommand" broadcasts and announces its state through
 * "<package>.metachanged" and "<package>.playstatechanged".
 */
public class GenericPlayerControl extends PackagePlayerControl {
    public GenericPlayerControl(Context context, String packageName) {
        super(context, packageName);
    }
}
