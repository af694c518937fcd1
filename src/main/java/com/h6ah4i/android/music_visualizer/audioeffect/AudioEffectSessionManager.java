/*
 * Keeps one AudioEffectController per pair of client package name and audio session id, creating
 * and disposing them as open and close broadcasts arrive. The constructor registers a
 * SessionControlReceiver with LocalBroadcastManager for both actions. That receiver validates the
 * extras and adds to or removes from the shared sessions map, keyed by makeSessionKey. Static
 * factories build the open, close, control-panel and auxiliary-effect intents that callers send.
 * destroy must come last: it unregisters the receiver, disposes every controller and nulls
 * sessions and context, after which the session methods do nothing.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.MusicVisualizerAudioEffectControlActivity;

import java.util.HashMap;
import java.util.Iterator;

public class AudioEffectSessionManager implements Action {
    /**
     * Extras read from an ACTION_AUXILIARY_EFFECT_INFO_UPDATED intent; createAuxiliaryEffectIntent
     * stores the effect id as an int under the first key and the send level as a float under the
     * second.
     */
    public static final String EXTRA_AUXILIARY_EFFECT_ID = "com.h6ah4i.android.media.audioeffect.auxiliary.id";
    public static final String EXTRA_AUXILIARY_SENDLEVEL = "com.h6ah4i.android.media.audioeffect.auxiliary.sendlevel";
    /**
     * Open requests without this extra get DEFAULT_PRIORITY (1), while every factory here that
     * sets it writes 100.
     */
    public static final String EXTRA_PRIORITY = "com.h6ah4i.android.media.audioeffect.priority";
    public static final int DEFAULT_PRIORITY = 1;
    /**
     * 0 is the value of AudioEffect.CONTENT_TYPE_MUSIC, the content type that the open and
     * control-panel factories write.
     */
    public static final int DEFAULT_CONTENT_TYPE = 0;
    /**
     * Built from the class's package name plus a dot, giving the action strings below a
     * package-scoped prefix; it must stay above them because static fields initialize in textual
     * order.
     */
    private static final String PACKAGE_PREFIX = AudioEffectSessionManager.class.getPackage().getName() + ".";
    public static final String ACTION_OPEN_SESSION = PACKAGE_PREFIX + "ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION";
    public static final String ACTION_CLOSE_SESSION = PACKAGE_PREFIX + "ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION";
    public static final String ACTION_AUXILIARY_EFFECT_INFO_UPDATED = PACKAGE_PREFIX + "ACTION_AUXILIARY_EFFECT_INFO_UPDATED";
    /**
     * Same string as the platform's AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, set on
     * the explicit control-panel intent.
     */
    public static final String ACTION_SHOW_CONTROL_PANEL = "android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL";
    /**
     * Set by the constructor and nulled by destroy; used to reach LocalBroadcastManager and handed
     * to each new AudioEffectController.
     */
    Context context;
    /**
     * Points back at this instance; SessionControlReceiver reads it to reach sessions and context.
     */
    AudioEffectSessionManager self = this;
    /**
     * Maps makeSessionKey strings to AudioEffectController instances; it is null after destroy, so
     * every reader checks it first.
     */
    HashMap sessions = new HashMap();
    /**
     * Receiver registered in the constructor, kept so it can be unregistered; null once
     * unregistered.
     */
    private BroadcastReceiver receiver;

    public AudioEffectSessionManager(Context context) {
        this.context = context;

        {
            // Registration happens in the constructor, so open and close broadcasts sent through
            // LocalBroadcastManager in this process are handled from construction until destroy.
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction(ACTION_CLOSE_SESSION);
            intentfilter.addAction(ACTION_OPEN_SESSION);
            BroadcastReceiver broadcastreceiver = new SessionControlReceiver(this);
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastreceiver, intentfilter);
            receiver = broadcastreceiver;
        }
    }

    /**
     * Action-only intent with no target or package; it carries the auxiliary effect id and the
     * send level under the two EXTRA_AUXILIARY keys.
     */
    public static Intent createAuxiliaryEffectIntent(int auxId, float sendLevel) {
        Intent intent = new Intent();
        intent.setAction(ACTION_AUXILIARY_EFFECT_INFO_UPDATED);
        intent.putExtra(EXTRA_AUXILIARY_EFFECT_ID, auxId);
        intent.putExtra(EXTRA_AUXILIARY_SENDLEVEL, sendLevel);
        return intent;
    }

    /**
     * Explicit intent to MusicVisualizerAudioEffectControlActivity using the platform
     * control-panel action and extras: the caller's package, the session id, music content type
     * and a priority of 100.
     */
    public static Intent createControlPanelIntent(Context context, int audioSession) {
        Intent controlPanelIntent = new Intent();
        controlPanelIntent.setClass(context, MusicVisualizerAudioEffectControlActivity.class);
        controlPanelIntent.setAction(ACTION_SHOW_CONTROL_PANEL);
        controlPanelIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
        controlPanelIntent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
        controlPanelIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSession);
        controlPanelIntent.putExtra(EXTRA_PRIORITY, 100);
        return controlPanelIntent;
    }

    /**
     * Joins package and session with a bar, so ("com.foo.app", 42) becomes "com.foo.app|42";
     * package names passing isValidPackageName contain no bar, so distinct pairs give distinct
     * keys.
     */
    static String makeSessionKey(String s, int i) {
        return s + "|" + i;
    }

    // Accepts the four AudioEffect content types (music, movie, game, voice).
    private static boolean isValidControlType(int contentType) {
        boolean hasValidControlType;
        // Values 0 to 3 pass; any other value, such as -1 or 4, returns false and makes an open
        // request invalid.
        switch (contentType) {
            case 0:
            case 1:
            case 2:
            case 3:
                hasValidControlType = true;
                break;

            default:
                hasValidControlType = false;
                break;
        }
        return hasValidControlType;

    }

    /**
     * Rejects null or empty first, so matches is never called on null. The pattern then needs at
     * least two characters, the first and last being letters, digits or underscores, with dots
     * allowed only between them: "com.foo" passes, while "a", ".com" and "com." fail.
     */
    static boolean isValidPackageName(String packageName) {
        boolean valid = !TextUtils.isEmpty(packageName);
        if (valid) {
            valid = packageName.matches("[a-zA-Z0-9_][a-zA-Z0-9_\\.]*[a-zA-Z0-9_]$");
        }
        return valid;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Action-only broadcast carrying this app's package, the session id, music content type and
     * priority 100; it reaches the manager only when sent through LocalBroadcastManager, where the
     * constructor registered its receiver.
     */
    public static Intent createOpenSessionIntent(Context context, int audioSession) {
        Intent sessionStartIntent = new Intent();
        sessionStartIntent.setAction(ACTION_OPEN_SESSION);
        sessionStartIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
        sessionStartIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSession);
        sessionStartIntent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
        sessionStartIntent.putExtra(EXTRA_PRIORITY, 100);
        return sessionStartIntent;
    }

    /**
     * Applies the same checks as handleSessionIntent. An open needs a valid package name, a
     * content type of 0 to 3 and a session id of at least 0; a close needs only the package name
     * and the session id.
     */
    private void handleSessionIntentRedundant(Intent intent) {
        String controlAction = intent.getAction();
        if (controlAction.equals(ACTION_OPEN_SESSION)) {
            String packageName = intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME);
            // A missing session extra yields AudioManager.ERROR (-1), which fails the audioSession
            // >= 0 test below.
            int audioSession = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, AudioManager.ERROR);
            // A missing content type counts as music, so it passes the type check.
            int contentType = intent.getIntExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
            int priority = intent.getIntExtra(EXTRA_PRIORITY, DEFAULT_PRIORITY);


            boolean validStartControlIntent = false;

            if (isValidPackageName(packageName) && isValidControlType(contentType)) {
                validStartControlIntent = audioSession >= 0;
            }

            if (validStartControlIntent) {
                openSession(packageName, audioSession, priority);
            }

        } else if (controlAction.equals(ACTION_CLOSE_SESSION)) {
            String packageName = intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME);
            int audioSession = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, AudioManager.ERROR);

            boolean validEndControlIntent = false;

            if (isValidPackageName(packageName)) {
                validEndControlIntent = audioSession >= 0;
            }

            if (validEndControlIntent) {
                closeSession(packageName, audioSession);
            }
        }
    }

    /**
     * Creates a controller only if the key is new, so a second open for the same package and
     * session keeps the existing controller and its first priority. A new controller is stored,
     * then told to push its preset reverb auxiliary id, then to apply all its settings.
     */
    private void openSession(String s, int i, int j) {
        String s1 = makeSessionKey(s, i);
        // sessions is null after destroy, making the call a no-op.
        if (sessions != null) {
            AudioEffectController controller = (AudioEffectController) sessions.get(s1);
            if (controller == null) {
                controller = new AudioEffectController(context, j, s, i);
                sessions.put(s1, controller);
                controller.pushPresetReverbAuxId();
                controller.applyAll2();
            }
        }
    }

    /**
     * Dispatches an open or close intent to openSession or closeSession after validating its
     * extras; other actions are ignored.
     */
    private void handleSessionIntent(Intent intent) {
        String controlAction = intent.getAction();
        if (controlAction.equals(ACTION_OPEN_SESSION)) {
            String packageName = intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME);
            int audioSession = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, AudioManager.ERROR);
            int contentType = intent.getIntExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
            int priority = intent.getIntExtra(EXTRA_PRIORITY, DEFAULT_PRIORITY);

            boolean validStartControlIntent = false;

            if (isValidPackageName(packageName) && isValidControlType(contentType)) {
                validStartControlIntent = audioSession >= 0;
            }

            if (validStartControlIntent) {
                openSession(packageName, audioSession, priority);
            }

        } else if (controlAction.equals(ACTION_CLOSE_SESSION)) {
            String packageName = intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME);
            int audioSession = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, AudioManager.ERROR);

            boolean validEndControlIntent = false;

            if (isValidPackageName(packageName)) {
                validEndControlIntent = audioSession >= 0;
            }

            if (validEndControlIntent) {
                closeSession(packageName, audioSession);
            }
        }
    }

    /**
     * Removes the controller before disposing it, so the map never holds a disposed controller;
     * closing an unknown key does nothing.
     */
    private void closeSession(String s, int i) {
        String s1 = makeSessionKey(s, i);
        if (sessions != null) {
            AudioEffectController controller = (AudioEffectController) sessions.remove(s1);
            if (controller != null) {
                controller.dispose();
            }
        }
    }

    /**
     * Unregisters the receiver before the map is emptied, so later open or close broadcasts no
     * longer reach this manager; then disposes each controller, clears and nulls the map, and
     * drops context. A second call finds receiver and sessions null and does nothing more.
     */
    @Override
    public final void destroy() {
        BroadcastReceiver broadcastReceiver = receiver;
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
            receiver = null;
        }
        if (sessions != null) {

            // Disposes each stored controller and exits as soon as the iterator is exhausted, so
            // an empty map disposes nothing.
            Iterator iterator = sessions.values().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }

                AudioEffectController controller = (AudioEffectController) iterator.next();
                controller.dispose();
            } while (true);

            sessions.clear();
            sessions = null;
        }
        context = null;
    }

    /**
     * Carries only the package and the session, the two extras on which a close request is checked
     * and keyed.
     */
    public static Intent createCloseSessionIntent(Context context, int audioSession) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CLOSE_SESSION);
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSession);
        return intent;
    }

    /**
     * Registers a new SessionControlReceiver for the open and close actions and stores it in
     * receiver; it needs a non-null context, so it works only before destroy.
     */
    private void registerSessionReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ACTION_CLOSE_SESSION);
        intentfilter.addAction(ACTION_OPEN_SESSION);
        SessionControlReceiver receiver = new SessionControlReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentfilter);
        this.receiver = receiver;
    }

    /**
     * Same teardown as destroy.
     */
    private void dispose() {
        // Checks receiver before touching LocalBroadcastManager, so when no receiver is registered
        // a null context is never used.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
        if (sessions != null) {
            for (Iterator iterator = sessions.values().iterator(); iterator.hasNext(); ) {
                AudioEffectController controller = (AudioEffectController) iterator.next();
                controller.dispose();
            }

            sessions.clear();
            sessions = null;
        }
        context = null;
    }

    /**
     * Performs the same registration as registerSessionReceiver, replacing the stored receiver
     * reference.
     */
    private void reregisterSessionReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ACTION_CLOSE_SESSION);
        intentfilter.addAction(ACTION_OPEN_SESSION);
        SessionControlReceiver receiver = new SessionControlReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentfilter);
        this.receiver = receiver;
    }

    /**
     * Stops broadcast handling but, unlike destroy, keeps every open controller in sessions; does
     * nothing if no receiver is registered.
     */
    private void unregisterSessionReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
