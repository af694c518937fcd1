/*
 * Broadcast receiver that BasePlayerControl.setUp() registers with the filter built by
 * addIntentActions. It forwards each intent it receives to onBroadcast of the control that created
 * it and ignores the receiving context.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RemoteEventReceiver extends BroadcastReceiver {
    final BasePlayerControl control;

    RemoteEventReceiver(BasePlayerControl control) {
        this.control = control;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        control.self.onBroadcast(intent);
    }
}
