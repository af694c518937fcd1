/*
 * Receives headset-plug, becoming-noisy and routed media button broadcasts and forwards each one
 * to a single AudioEventListener. createFilters builds the filters these actions are registered
 * with. setListener changes the target, and onReceive picks the callback by action. The listener
 * starts as a NullAudioEventListener and no code path sets it to null, so onReceive calls it
 * without a check.
 */
package com.h6ah4i.android.music_visualizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;

import java.util.ArrayList;

public class AudioEventReceiver extends BroadcastReceiver {

    private static final String TAG = AudioEventReceiver.class.getSimpleName();

    /**
     * Never null: the constructor and setListener both fall back to a NullAudioEventListener.
     */
    private AudioEventListener listener;

    public AudioEventReceiver() {
        listener = new NullAudioEventListener();
    }
    
    /**
     * Builds a new list on each call with three filters, each holding one action, in the order
     * headset plug, becoming noisy, routed media button.
     */
    public static ArrayList<IntentFilter> createFilters() {
        ArrayList<IntentFilter> filters = new ArrayList<IntentFilter>();

        IntentFilter filter;

        // HEADSETPLUG
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filters.add(filter);

        // AUDIO_BECOMING_NOISY
        filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filters.add(filter);

        // ROUTED_MEDIA_BUTTON
        filter = new IntentFilter();
        filter.addAction(MusicVisualizerMediaButtonEventReceiver.ROUTED_MEDIA_BUTTON_ACTION);
        filters.add(filter);

        return filters;
    }

    /**
     * A null argument resets the field to a no-op listener. It keeps the current instance if that
     * is already a NullAudioEventListener, so repeated nulls create no new objects.
     */
    public final void setListener(AudioEventListener listener) {
        if (listener != null) {
            this.listener = listener;
        } else {
            if (!(this.listener instanceof NullAudioEventListener)) {
                this.listener = new NullAudioEventListener();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();

        // Actions other than the three from createFilters fall through every branch and are
        // ignored.
        if (intentAction.equals(Intent.ACTION_HEADSET_PLUG)) {
            // state and microphone default to -1 when the extra is missing, and the callback fires
            // only when both are present. For example, state 1 with microphone 0 gives
            // onHeadsetPlug(true), and state 0 with microphone 1 gives false.
            int state = intent.getIntExtra("state", -1);
            String name = intent.getStringExtra("name");
            int microphone = intent.getIntExtra("microphone", -1);

            Log.d(TAG, "state - " + state + " / name - " + name + " / microphone - " + microphone);
            if (state >= 0 && microphone >= 0) {
                // headset plug changed
                boolean connected = (state != 0);
                listener.onHeadsetPlug(connected);
            }
        }
        else if (intentAction.equals(MusicVisualizerMediaButtonEventReceiver.ROUTED_MEDIA_BUTTON_ACTION)) {
            // Reads the KeyEvent that MusicVisualizerMediaButtonEventReceiver copied from the
            // system media button broadcast under the same extra key.
            KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            listener.onMediaButton(keyEvent);
        }
        else if (intentAction.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            listener.onBecomingNoisy();
        }

    }

}
