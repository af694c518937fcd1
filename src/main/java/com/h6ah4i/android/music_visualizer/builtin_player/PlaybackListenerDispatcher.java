/*
 * Fans out player events to a list of PlayerListener objects. Each dispatch method reads the list
 * size once and calls the matching callback on every listener in the order they were added. A
 * RuntimeException from any one listener is caught and logged through reportError, so the
 * remaining listeners still get the event. Listeners join and leave through addListener and
 * removeListener.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import android.util.Log;

import com.h6ah4i.android.metadata.TrackMetadata;

import java.util.ArrayList;

public class PlaybackListenerDispatcher {
    private static final String TAG = PlaybackListenerDispatcher.class.getSimpleName();
    /**
     * Raw list; in this class only addListener adds to it, which is why every dispatch loop casts
     * its elements back to PlayerListener.
     */
    ArrayList listeners;

    /**
     * 同期コールバック
     */
    public PlaybackListenerDispatcher() {
        listeners = new ArrayList();
    }

    private void dispatchPreChangeAudioFocus(int focusChange) {
        // The count is taken before the loop, so a listener added during this dispatch is not
        // called until the next one.
        int count = listeners.size();
        PlayerListener listener;
        for (int i = 0; i < count; i++) {
            listener = (PlayerListener) listeners.get(i);
            try {
                listener.onPreChangeAudioFocus(focusChange);
            } catch (RuntimeException ex) {
                reportError("onMediaPreChangeAudioFocus()", listener, ex);
            }
        }
    }

    private void clearListeners() {
        listeners.clear();
    }

    /**
     * Logs the message with the listener's simple class name, for example "onMediaStop() -
     * ScrobbleListener", or "null" when no listener is given, together with the stack trace.
     */
    static void reportError(String message, PlayerListener listener, Throwable exception) {
        String listenerTypeName = listener != null ? listener.getClass().getSimpleName() : "null";
        Log.e(TAG, message + " - " + listenerTypeName, exception);
    }

    private void touchListeners() {
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
            listeners.get(i);
        }
    }

    public final void dispatchStop() {
        int count = listeners.size();
        PlayerListener listener;
        for (int i = 0; i < count; i++) {
            listener = (PlayerListener) listeners.get(i);
            try {
                listener.onStop();
            } catch (RuntimeException ex) {
                reportError("onMediaStop()", listener, ex);
            }
        }
    }

    /**
     * reason is used only in the error log message.
     */
    public final void dispatchPause(int reason, long currentPosition) {
        int count = listeners.size();
        PlayerListener listener;
        for (int i = 0; i < count; i++) {
            listener = (PlayerListener) listeners.get(i);
            try {
                listener.onPause(currentPosition);
            } catch (RuntimeException ex) {
                reportError("onMediaPause(reason = " + reason + ", position = " + currentPosition
                        + ")", listener, ex);
            }
        }
    }

    /**
     * The position appears only in the error log, because onLoopPoint takes no arguments.
     */
    public final void dispatchLoopPoint(long currentPosition) {
        int count = listeners.size();
        PlayerListener listener;
        for (int i = 0; i < count; i++) {
            listener = (PlayerListener) listeners.get(i);
            try {
                listener.onLoopPoint();
            } catch (RuntimeException ex) {
                reportError("onMediaLoopPoint(position  = " + currentPosition + ")", listener, ex);
            }
        }
    }

    /**
     * The same metadata object goes to every listener, so a listener that changes it affects the
     * listeners called after it.
     */
    public final void dispatchInfoChanged(TrackMetadata trackMetadata) {
        int count = listeners.size();
        PlayerListener listener;
        for (int i = 0; i < count; i++) {
            listener = (PlayerListener) listeners.get(i);
            try {
                listener.onInfoChanged(trackMetadata);
            } catch (RuntimeException ex) {
                reportError("onMediaInfoChanged()", listener, ex);
            }
        }
    }

    public final void dispatchStart(TrackMetadata trackMetadata, long startPosition) {
        int count = listeners.size();
        PlayerListener listener;
        for (int i = 0; i < count; i++) {
            listener = (PlayerListener) listeners.get(i);
            try {
                listener.onStart(trackMetadata, startPosition);
            } catch (RuntimeException ex) {
                reportError("onMediaStart()", listener, ex);
            }
        }
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice per event and needs two
     * removeListener calls to be dropped entirely.
     */
    public final void addListener(PlayerListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("The argument 'listener' can't be null");
        listeners.add(listener);
    }

    public final void dispatchCompletion(boolean playbackEnded) {
        int count = listeners.size();
        PlayerListener listener;
        for (int i = 0; i < count; i++) {
            listener = (PlayerListener) listeners.get(i);
            try {
                listener.onCompletion(playbackEnded);
            } catch (RuntimeException ex) {
                reportError("onMediaCompletion()", listener, ex);
            }
        }
    }

    /**
     * As in dispatchPause, reason appears only in the error log; listeners receive just the
     * position.
     */
    public final void dispatchResume(int reason, long currentPosition) {
        int count = listeners.size();
        PlayerListener listener;
        for (int i = 0; i < count; i++) {
            listener = (PlayerListener) listeners.get(i);
            try {
                listener.onResume(currentPosition);
            } catch (RuntimeException ex) {
                reportError("onMediaResume(reason = " + reason + ", position = " + currentPosition
                        + ")", listener, ex);
            }
        }
    }

    /**
     * Removes the first entry that matches by equals; removing a listener that was never added
     * does nothing.
     */
    public final void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }
}
