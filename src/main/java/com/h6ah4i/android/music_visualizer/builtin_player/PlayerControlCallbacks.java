/*
 * Turns key presses and tap gestures into media key codes sent through the service's
 * dispatchMediaKey: a single tap toggles play and pause, a double tap sends next, and a multi-tap
 * sends previous.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import android.view.KeyEvent;

import com.h6ah4i.android.music_visualizer.albumart.KeyListener;

final class PlayerControlCallbacks implements KeyListener {
    final BuiltInPlayerService service;

    PlayerControlCallbacks(BuiltInPlayerService builtInPlayerService) {
        this.service = builtInPlayerService;
    }

    @Override
    public final void onKeyDown(int keyCode) {
        switch (keyCode) {
            // The headset hook key is dropped here; every other key code is forwarded unchanged.
            case KeyEvent.KEYCODE_HEADSETHOOK:
                return;
            default:
                service.self.dispatchMediaKey(keyCode);
                break;
        }
    }

    @Override
    public final void onMultiTap() {
        service.self.dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    @Override
    public final void onSingleTap() {
        service.self.dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    @Override
    public final void onDoubleTap() {
        service.self.dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }
}
