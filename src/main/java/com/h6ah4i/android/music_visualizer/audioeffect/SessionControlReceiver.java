/*
 * Handles open and close broadcasts for an AudioEffectSessionManager by working directly on its
 * package-visible sessions map and context. An open intent with a valid package, a content type of
 * 0 to 3 and a session id of at least 0 creates and stores a controller for a new key, then pushes
 * its preset reverb auxiliary id and applies all settings. A valid close removes and disposes the
 * controller for its key. Intents failing the checks, or arriving after the manager's destroy has
 * nulled sessions, are ignored.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;

final class SessionControlReceiver extends BroadcastReceiver {

    final AudioEffectSessionManager manager;

    SessionControlReceiver(AudioEffectSessionManager sessionManager) {
        super();
        manager = sessionManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Reaches the manager through its self field; sessions and context are read from it on
        // each broadcast, so changes made by destroy are seen.
        AudioEffectSessionManager sessionManager = manager.self;
        String controlAction = intent.getAction();
        if (controlAction.equals(AudioEffectSessionManager.ACTION_OPEN_SESSION)) {
            String packageName = intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME);
            // A missing session id becomes AudioManager.ERROR (-1) and fails the check below; a
            // missing content type defaults to music, and a missing priority defaults to
            // DEFAULT_PRIORITY.
            int audioSession = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, AudioManager.ERROR);
            int contentType = intent.getIntExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
            int priority = intent.getIntExtra(AudioEffectSessionManager.EXTRA_PRIORITY, AudioEffectSessionManager.DEFAULT_PRIORITY);

            // Accepts the four AudioEffect content types (music, movie, game, voice).
            boolean validContentType;
            switch (contentType) {
                case 0:
                case 1:
                case 2:
                case 3:
                    validContentType = true;
                    break;
                default:
                    validContentType = false;
                    break;
            }

            boolean validStartControlIntent = AudioEffectSessionManager.isValidPackageName(packageName) && validContentType && audioSession >= 0;

            if (validStartControlIntent) {
                String sessionKey = AudioEffectSessionManager.makeSessionKey(packageName, audioSession);
                if (sessionManager.sessions != null) {
                    AudioEffectController controller = (AudioEffectController) sessionManager.sessions.get(sessionKey);
                    // An existing controller for the key is kept, so repeated opens create nothing
                    // new and the first priority stays.
                    if (controller == null) {
                        controller = new AudioEffectController(sessionManager.context, priority, packageName, audioSession);
                        sessionManager.sessions.put(sessionKey, controller);
                        controller.pushPresetReverbAuxId();
                        controller.applyAll2();
                    }
                }
            }
        } else if (controlAction.equals(AudioEffectSessionManager.ACTION_CLOSE_SESSION)) {
            String packageName = intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME);
            int audioSession = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, AudioManager.ERROR);

            boolean validEndControlIntent = AudioEffectSessionManager.isValidPackageName(packageName) && audioSession >= 0;

            if (validEndControlIntent) {
                String s1 = AudioEffectSessionManager.makeSessionKey(packageName, audioSession);
                if (sessionManager.sessions != null) {
                    // Closing a key that was never opened removes nothing and disposes nothing.
                    AudioEffectController controller = (AudioEffectController) sessionManager.sessions.remove(s1);
                    if (controller != null) {
                        controller.dispose();
                    }
                }
            }
        }
    }

}
