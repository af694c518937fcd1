/*
 * Builds and sends intents that show the effect control panel for an audio session, or open and
 * close that session. With TYPE_INTERNAL the intents come from AudioEffectSessionManager and go
 * out through LocalBroadcastManager. With TYPE_SYSTEM they use the platform audio effect actions
 * and go out as system-wide broadcasts. Each public entry point first rejects a null context, a
 * negative session id or an unknown type, then switches on the type. TYPE_NONE passes that check
 * but matches no case, so no intent is built and nothing is sent.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.audioeffect.AudioEffectSessionManager;

/**
 *  Helper class for difference of internal Equalizer and system Equalizer
 */
public class AudioEffectIntents {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_INTERNAL = 1;
    public static final int TYPE_SYSTEM = 2;
    private static final String TAG = AudioEffectIntents.class.getSimpleName();

    private AudioEffectIntents() {
    }

    /**
     * Returns null when the input is rejected or the type is TYPE_NONE. The intent is only built
     * here; the caller must start the activity itself.
     */
    public static Intent createControlPanelIntent(Context context, int type, int sessionId) {
        if (context == null || sessionId < 0 || !isValidType(type))
            return null;

        Intent intent = null;

        switch (type) {
            case TYPE_INTERNAL:
                intent = AudioEffectSessionManager.createControlPanelIntent(context, sessionId);
                break;
            case TYPE_SYSTEM:
                // The constant named here is the class field declared at the bottom, not the local
                // variable of the same name in isSystemAudioEffectsAvailable.
                intent = new Intent(EX_ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                intent.putExtra(EX_EXTRA_AUDIO_SESSION, sessionId);
                break;
        }

        return intent;
    }

    /**
     * With useBroadcast true the intent reaches receivers in other apps; with false it stays
     * inside this process through LocalBroadcastManager.
     */
    private static void sendIntent(Context context, Intent intent, boolean useBroadcast) {
        if (useBroadcast) {
            context.sendBroadcast(intent);
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * TYPE_NONE counts as valid, so callers may pass it without an early return, even though none
     * of the switches act on it.
     */
    private static boolean isValidType(int type) {
        boolean valid;

        switch (type) {
            case TYPE_NONE:
            case TYPE_INTERNAL:
            case TYPE_SYSTEM:
                valid = true;
                break;

            default:
                valid = false;
                break;
        }

        return valid;
    }

    /**
     * True only if the package manager resolves an activity for the display-panel action and that
     * activity is exported. A RuntimeException thrown along the way is logged and reported as
     * false.
     */
    public static boolean isSystemAudioEffectsAvailable(Context context) {
        // android.media.audiofx.AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL
        final String EX_ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL =
                "android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL";

        boolean available = false;

        try {
            Intent intent = new Intent(EX_ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);

            ResolveInfo rInfo = context.getPackageManager().resolveActivity(intent, 0);

            // An activity that isn't exported can't be started from this app, so it counts as
            // unavailable.
            if (rInfo != null && rInfo.activityInfo.exported) {
                available = true;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "isSystemAudioEffectsAvailable()");
        }

        return available;
    }

    /**
     * Session ids start at 0 here: 0 is accepted and only negative ids are dropped.
     */
    public static void openSession(Context context, int type, int sessionId) {
        if (context == null || sessionId < 0 || !isValidType(type))
            return;

        boolean useBroadcast = false;
        Intent intent = null;

        switch (type) {
            case TYPE_INTERNAL:
                intent = AudioEffectSessionManager.createOpenSessionIntent(context, sessionId);
                break;
            case TYPE_SYSTEM:
                intent = new Intent(EX_ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
                intent.putExtra(EX_EXTRA_AUDIO_SESSION, sessionId);
                // The system intent carries this app's package name alongside the session id, so
                // the receiver can tell which app the session belongs to.
                intent.putExtra(EX_EXTRA_PACKAGE_NAME, context.getPackageName());
                // System session intents go out as broadcasts visible outside the app. Internal
                // ones stay local.
                useBroadcast = true;
                break;
        }
        if (intent != null) {
            sendIntent(context, intent, useBroadcast);
        }
    }

    /**
     * Works like openSession with the close action, so the two paths must stay in step when either
     * one changes.
     */
    public static void closeSession(Context context, int type, int sessionId) {
        if (context == null || sessionId < 0 || !isValidType(type))
            return;

        boolean useBroadcast = false;
        Intent intent = null;

        switch (type) {
            case TYPE_INTERNAL:
                intent = AudioEffectSessionManager.createCloseSessionIntent(context, sessionId);
                break;
            case TYPE_SYSTEM:
                intent = new Intent(EX_ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
                intent.putExtra(EX_EXTRA_AUDIO_SESSION, sessionId);
                intent.putExtra(EX_EXTRA_PACKAGE_NAME, context.getPackageName());
                useBroadcast = true;
                break;
        }

        if (intent != null) {
            sendIntent(context, intent, useBroadcast);
        }

    }

    private static final String EX_ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL =
            "android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL";
    private static final String EX_ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION =
            "android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION";
    private static final String EX_ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION =
            "android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION";
    private static final String EX_EXTRA_PACKAGE_NAME = "android.media.extra.PACKAGE_NAME";
    private static final String EX_EXTRA_AUDIO_SESSION = "android.media.extra.AUDIO_SESSION";
}
