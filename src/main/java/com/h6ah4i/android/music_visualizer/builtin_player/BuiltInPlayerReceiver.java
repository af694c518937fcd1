/*
 * Receives player-related broadcasts and turns them into calls on a pluggable MediaEventHandler.
 * One receiver instance registers itself under several filters, some through the context for
 * system-wide broadcasts and some through LocalBroadcastManager for in-process ones. onReceive
 * then routes routed media buttons, service commands and local service commands to the handler by
 * action. The handler starts as a no-op and is never null, so broadcasts arriving before
 * setEventHandler are simply dropped.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;

import com.h6ah4i.android.music_visualizer.intents.MusicIntents;

public class BuiltInPlayerReceiver extends BroadcastReceiver {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;
    public static final int ACTION_GLOBAL = 0;
    public static final int ACTION_LOCAL = 1;

    static final String TAG = BuiltInPlayerReceiver.class.getSimpleName();
    private static final boolean DEBUG = false;

    private MediaEventHandler eventHandler = new NoOpMediaEventHandler();

    /**
     * Global registration hears broadcasts from the system and other apps; local registration
     * hears only broadcasts sent through LocalBroadcastManager in this process.
     */
    final void registerFilter(Context context, IntentFilter filter, boolean global) {
        if (global) {
            context.registerReceiver(this, filter);
        } else {
            LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
        }
    }

    /**
     * Passing null detaches the current handler; a new no-op instance is created only if the
     * current handler is not already a no-op.
     */
    public final void setEventHandler(MediaEventHandler eventHandler) {
        if (eventHandler != null) {
            this.eventHandler = eventHandler;
        } else {
            if (!(this.eventHandler instanceof NoOpMediaEventHandler)) {
                this.eventHandler = new NoOpMediaEventHandler();
            }
        }
    }

    /**
     * Registers this single receiver five times: headset plug, becoming-noisy and the service
     * command globally, then the routed media button and the local service command locally.
     */
    private void registerReceivers(Context context) {
        IntentFilter filter = null;

        // Global
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerFilter(context, filter, true);

        filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerFilter(context, filter, true);

        filter = new IntentFilter();
        filter.addAction(MusicIntents.ACTION_SERVICE_COMMAND);
        registerFilter(context, filter, true);

        // Local
        filter = new IntentFilter();
        filter.addAction(BuiltInPlayerMediaButtonEventReceiver.ROUTED_MEDIA_BUTTON_ACTION);
        registerFilter(context, filter, false);
        
        filter = new IntentFilter();
        filter.addAction(MusicIntents.ACTION_LOCAL_SERVICE_COMMAND);
        registerFilter(context, filter, false);
        
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions without a branch here, such as headset plug and becoming noisy, reach this
        // method but are not passed to the handler.
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(BuiltInPlayerMediaButtonEventReceiver.ROUTED_MEDIA_BUTTON_ACTION)) {
                // This is the key event that BuiltInPlayerMediaButtonEventReceiver copied into the
                // routed intent.
                KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
                Log.i(TAG, "onMediaButton() - { " + event + " }");
                eventHandler.onMediaKey(event);
            } else if (action.equals(MusicIntents.ACTION_SERVICE_COMMAND)) {
                eventHandler.onServiceCommand(intent);
            } else if (action.equals(MusicIntents.ACTION_LOCAL_SERVICE_COMMAND)) {
                eventHandler.onLocalCommand(intent);
            }
        }
    }

    private void dispatchLocalCommand(Intent intent) {
        eventHandler.onLocalCommand(intent);
    }

    private void dispatchMediaKey(KeyEvent event) {
        Log.i(TAG, "onMediaButton() - { " + event + " }");
        eventHandler.onMediaKey(event);
    }

    private void dispatchServiceCommand(Intent intent) {
        eventHandler.onServiceCommand(intent);
    }

    private void reregisterReceivers(Context context) {
        registerReceivers(context);
    }

    /**
     * Each registry is unregistered in its own try, so a failure in the global one, which
     * Context.unregisterReceiver raises as IllegalArgumentException when this receiver was not
     * registered there, does not skip the local one; failures are only logged.
     */
    private void unregisterAllReceivers(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (RuntimeException ex) {
            Log.w(TAG, "onUnregister() - global");
        }

        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        } catch (RuntimeException ex) {
            Log.w(TAG, "onUnregister() - local");
        }
    }

    /**
     * Takes the same steps, with the same logging, as unregisterAllReceivers.
     */
    private void unregisterReceivers(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (RuntimeException ex) {
            Log.w(TAG, "onUnregister() - global");
        }

        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        } catch (RuntimeException ex) {
            Log.w(TAG, "onUnregister() - local");
        }
    }
}
