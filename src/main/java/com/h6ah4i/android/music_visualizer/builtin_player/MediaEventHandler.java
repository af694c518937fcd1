/*
 * Receives the three broadcast kinds that BuiltInPlayerReceiver routes: service commands, media
 * keys and local commands.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import android.content.Intent;
import android.view.KeyEvent;

public interface MediaEventHandler {
    void onServiceCommand(Intent intent);

    void onMediaKey(KeyEvent event);

    void onLocalCommand(Intent intent);
}
