/*
 * Forwards each audio focus change from AudioManager to the engine's handleFocusChange, always
 * passing true as the second argument.
 */
package com.h6ah4i.android.audio.player;

import android.media.AudioManager;

final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    final PlaybackEngine player;

    AudioFocusHandler(PlaybackEngine player) {
        this.player = player;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        player.handleFocusChange(focusChange, true);
    }
}
