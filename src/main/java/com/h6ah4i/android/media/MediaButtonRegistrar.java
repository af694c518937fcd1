package com.h6ah4i.android.media;

import android.media.AudioManager;

/**
 * Registers and unregisters a remote control client with the AudioManager. A null registration is
 * ignored.
 */
public final class MediaButtonRegistrar {
    private MediaButtonRegistrar() {
    }

    public static void register(AudioManager audioManager, MediaButtonReceiverRegistration registration) {
        if (registration != null) {
            audioManager.registerRemoteControlClient(registration.client);
        }
    }

    public static void unregister(AudioManager audioManager, MediaButtonReceiverRegistration registration) {
        if (registration != null) {
            audioManager.unregisterRemoteControlClient(registration.client);
        }
    }
}
