/*
 * Ignores every event; BuiltInPlayerReceiver holds one of these whenever no real handler is set,
 * so it never needs a null check.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import android.content.Intent;
import android.view.KeyEvent;

final class NoOpMediaEventHandler implements MediaEventHandler {

    @Override
    public final void onServiceCommand(Intent intent) {
    }

    @Override
    public final void onMediaKey(KeyEvent event) {
    }

    @Override
    public final void onLocalCommand(Intent intent) {
    }

}
