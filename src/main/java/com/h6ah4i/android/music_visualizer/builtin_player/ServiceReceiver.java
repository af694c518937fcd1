/*
 * Passes every broadcast intent it receives, unchanged, to onAuxiliaryEffectIntent on
 * service.self, with no filtering of its own.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ServiceReceiver extends BroadcastReceiver {
    final BuiltInPlayerService service;

    ServiceReceiver(BuiltInPlayerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.self.onAuxiliaryEffectIntent(intent);
    }
}
