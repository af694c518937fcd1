/*
 * Forwards every audio focus change to the owning service's onFocusChanged, which pauses or
 * restarts playback.
 */
package com.h6ah4i.android.music_player;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Only stored here; all focus handling happens in the service.
     */
    final MediaPlayerLocalService service;

    AudioFocusListener(final MediaPlayerLocalService service)
    {
        this.service = service;
    }

    @Override
    public final void onAudioFocusChange(final int focusChange) {
        service.onFocusChanged(focusChange);
    }
}
