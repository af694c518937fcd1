/*
 * Base class for player event observers, with an empty default for every callback, so subclasses
 * override only the callbacks they need. It holds the application context and the service only
 * through weak references, so getContext and getService can return null once those objects have
 * been collected. destroy, from Action, is final and just calls onDispose.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import android.content.Context;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.metadata.TrackMetadata;

import java.lang.ref.WeakReference;

public abstract class PlayerListener implements Action {
    private final WeakReference contextRef;
    private final WeakReference serviceRef;

    public PlayerListener(Context appContext, BuiltInPlayerService service) {
        this.contextRef = new WeakReference<>(appContext);
        this.serviceRef = new WeakReference<>(service);
    }

    public void onPreChangeAudioFocus(int focusChange) {
    }

    public void onPause(long currentPosition) {
    }

    public void onInfoChanged(TrackMetadata trackMetadata) {
    }

    public void onStart(TrackMetadata trackMetadata, long startPosition) {
    }

    public void onCompletion(boolean playbackEnded) {
    }

    public void onResume(long currentPosition) {
    }

    public void onStop() {
    }

    public void onLoopPoint() {
    }

    public void onFocusRestored() {
    }

    public void onDispose() {
    }

    @Override
    public final void destroy() {
        onDispose();
    }
    
    public final BuiltInPlayerService getService() {
        return (BuiltInPlayerService) this.serviceRef.get();
    }

    public final Context getContext() {
        return (Context) this.contextRef.get();
    }
}
