/*
 * Base class for controlling an outside music player and reporting its changes. It holds the
 * context and the listener through weak references, a Handler for posted work, and, for subclasses
 * whose usesBroadcastReceiver() returns true, a RemoteEventReceiver. setUp() must run before
 * post(), and post() throws once destroy() has run. Subclasses override the no-op command, support
 * and broadcast hooks, and report changes through the notify methods and setTrack, which reach the
 * PlaybackListener only while it is still reachable. destroy() unregisters the receiver, clears
 * the context reference and drops pending handler work.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.metadata.TrackMetadata;

import java.lang.ref.WeakReference;

public abstract class BasePlayerControl implements Action {
    private static final String TAG = BasePlayerControl.class.getSimpleName();
    /**
     * Set once from the constructor; subclasses pass a PlayerType value.
     */
    public final int type;
    /**
     * Weak so this control does not keep the Context alive; getContext() returns null once it is
     * collected or destroy() has cleared it, and every caller here checks for that.
     */
    private WeakReference contextRef;
    /**
     * Weak, so the notify methods read it on each call and skip the call when it was never set or
     * has been collected.
     */
    public WeakReference listenerRef;
    /**
     * Created in the constructor and set to null by destroy(); posted runnables run on this
     * handler's thread.
     */
    private Handler handler;
    /**
     * Non-null only between a successful registration in setUp() and unregisterRemoteReceiver().
     */
    private BroadcastReceiver remoteReceiver;
    /**
     * Becomes true at the end of setUp(); until then checkSetUp() throws IllegalStateException.
     */
    private boolean setUpDone = false;
    /**
     * Becomes true at the start of destroy(); from then on post() throws IllegalStateException.
     */
    private boolean disposed = false;

    /**
     * RemoteEventReceiver reaches onBroadcast through this reference.
     */
    BasePlayerControl self = this;

    public BasePlayerControl(int type, Context context) {
        this.type = type;
        this.contextRef = new WeakReference(context);
        // Handler() with no arguments binds to the Looper of the constructing thread, so the
        // constructor must run on a thread that has one.
        this.handler = new Handler();
    }

    private int getType() {
        return type;
    }

    private void checkNotDisposed() {
        if (this.disposed) {
            throw new IllegalStateException("already disposed");
        }
    }

    /**
     * Returns null when no listener was set or it has been garbage-collected.
     */
    private PlaybackListener getListener() {
        return listenerRef != null ? (PlaybackListener) listenerRef.get() : null;
    }

    private void notifyPlaybackChanged() {
        final PlaybackListener listener = getListener();
        if (listener != null)
            listener.onPlaybackChanged();
    }

    /**
     * Clears the field before unregistering, so a second call does nothing, and logs instead of
     * rethrowing, since Context.unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered. With no context left the receiver is only dropped.
     */
    private void unregisterRemoteReceiver() {
        final BroadcastReceiver r = remoteReceiver;
        final Context context = getContext();

        remoteReceiver = null;

        if (r != null && context != null) {
            try {
                unregisterReceiver(context, r);
            } catch (Exception e) {
                Log.w(TAG, "onUnregisterRemotePlayerBroadcastEventReceiver()", e);
            }
        }
    }

    private void registerRemoteReceiver() {
        unregisterRemoteReceiver();

        final Context context = getContext();

        if (context != null) {
            IntentFilter filter = new IntentFilter();
            addIntentActions(filter);
            remoteReceiver = new RemoteEventReceiver(this);
            registerReceiver(context, remoteReceiver, filter);
        }
    }

    private void setListener(PlaybackListener listener) {
        checkSetUp();
        listenerRef = new WeakReference(listener);
    }

    private static void doNothing() {
    }

    private void dispatchBroadcast(Intent intent) {
        onBroadcast(intent);
    }

    /**
     * Cycles OFF to ONE to ALL and back to OFF; for example REPEAT_ONE (1) gives REPEAT_ALL (2).
     * Any other value throws IllegalArgumentException.
     */
    public static int nextRepeatMode(int mode) {
        int newRepeat;
        switch (mode) {
            case PlaybackState.REPEAT_OFF:
                newRepeat = PlaybackState.REPEAT_ONE;
                break;
            case PlaybackState.REPEAT_ONE:
                newRepeat = PlaybackState.REPEAT_ALL;
                break;
            case PlaybackState.REPEAT_ALL:
                newRepeat = PlaybackState.REPEAT_OFF;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return newRepeat;
    }

    /**
     * The command methods below do nothing here; players that accept commands override them.
     */
    public void setRepeatMode(int repeat) {}

    public void setPosition(long newPosition) {}

    public void setShuffleMode(int enabled) {}

    public void pause() {}

    public void play() {}

    public int toPlayerRepeat(int repeat) {
        return 0;
    }

    public int toPlayerShuffle(int shuffle) {
        return 0;
    }

    public void onRefresh() {}

    private void refreshState() {
        requestUpdate();
    }

    private void pushShuffleMode() {
        int mode = getShuffleMode();
        int converted = toPlayerShuffle(mode);
        setShuffleMode(converted);
    }

    private void pushRepeatMode() {
        int mode = getRepeatMode();
        int converted = toPlayerRepeat(mode);
        setRepeatMode(converted);
    }

    public void addIntentActions(IntentFilter filter) {}

    public boolean usesBroadcastReceiver() {
        return false;
    }

    public void onBroadcast(Intent intent) {}

    /**
     * Protected so subclasses can change how the receiver is unregistered; by default it calls
     * straight through to the Context.
     */
    protected void unregisterReceiver(Context context, BroadcastReceiver r) {
        context.unregisterReceiver(r);
    }

    protected void registerReceiver(Context context, BroadcastReceiver r, IntentFilter filter) {
        context.registerReceiver(r, filter);
    }

    public static int getDefaultState() {
        return PlaybackState.STATE_STOPPED;
    }

    public void onNotification(Notification n) {}

    public boolean supportsNotificationArt() {
        return false;
    }

    public String getPackageName() {
        return null;
    }

    /**
     * The audio session whose effects the audio-effect screens edit. A player app plays in a
     * session this app cannot see, so this is 0, the output mix that every session goes through.
     */
    public int getAudioSessionId() {
        return 0;
    }

    public void onPrepareNotification() {}

    public PlaybackState getPlaybackState() {
        return null;
    }

    public boolean supportsRepeatMode() {
        return false;
    }

    public boolean supportsSeek() {
        return false;
    }

    public boolean supportsPosition() {
        return false;
    }

    public void refresh() {
        this.onRefresh();
    }

    /**
     * -1 is the default for controls that keep no position; supportsPosition() is false for them
     * as well.
     */
    public long getPosition() {
        return -1;
    }

    public int getRepeatMode() {
        return 0;
    }

    public int getShuffleMode() {
        return 0;
    }

    /**
     * Null after the context is collected or destroy() has run.
     */
    public final Context getContext() {
        return (Context) this.contextRef.get();
    }

    /**
     * Null when the subclass keeps no PlaybackState.
     */
    public final TrackMetadata getCurrentTrack() {
        PlaybackState st = getPlaybackState();
        return st == null ? null : st.track;
    }

    public final void setTrack(TrackMetadata track) {
        final PlaybackListener listener = getListener();
        if (listener != null) {
            listener.onTrackChanged(track);
        }
    }

    /**
     * Yields STATE_INVALID when the subclass does not support play state, STATE_STOPPED when it
     * does but holds no PlaybackState, and otherwise the stored playState.
     */
    public final int getPlayState() {
        int state = PlaybackState.STATE_STOPPED;

        if (supportsPlayState()) {
            PlaybackState st = getPlaybackState();
            if (st != null) {
                state = st.playState;
            }
        } else {
            state = PlaybackState.STATE_INVALID;
        }

        return state;
    }

    /**
     * Sends the whole state to the listener in a fixed order: repeat, shuffle, playing flag,
     * track, then play state. newState must not be null, because its fields are read before any
     * null check.
     */
    public final void applyState(PlaybackState newState, boolean playing) {
        notifyRepeat(newState.repeatMode);
        notifyShuffle(newState.shuffleMode);
        notifyPlaying(playing);
        setTrack(newState.track);
        notifyPlayState(newState.playState);

    }

    public boolean isTrackLoaded() {
        return false;
    }

    public boolean supportsShuffle() {
        return false;
    }

    /**
     * Flips between the two shuffle values; for example SHUFFLE_OFF (0) gives SHUFFLE_ON (1). Any
     * other value throws IllegalArgumentException.
     */
    public static int toggleShuffle(int mode) {
        int newMode;
        switch (mode) {
            case PlaybackState.SHUFFLE_OFF:
                newMode = PlaybackState.SHUFFLE_ON;
                break;
            case PlaybackState.SHUFFLE_ON:
                newMode = PlaybackState.SHUFFLE_OFF;
                break;
            default:
                throw new IllegalArgumentException();
        }

        return newMode;
    }

    public void previous() {}

    public void next() {}

    public void stop() {}

    public void playPause() {}

    public void requestUpdate() {}

    /**
     * Throws IllegalStateException before setUp() or after destroy(); otherwise the runnable runs
     * later on the handler's thread.
     */
    public final void post(Runnable r) {
        checkSetUp();
        checkNotDisposed();

        if (handler != null)
            handler.post(r);
    }

    @Override
    public void destroy() {
        // Set first, so any post() from this point on throws instead of queueing work on a handler
        // that is being cleared.
        this.disposed = true;
        if (usesBroadcastReceiver()) {
            unregisterRemoteReceiver();
        }

        if (contextRef != null)
            contextRef.clear();

        if (handler != null) {
            // A null token removes every pending callback and message, so no queued ApplyStateTask
            // runs after disposal.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public boolean supportsPlayState() {
        return false;
    }

    /**
     * Receiver-based controls first drop any earlier receiver, so calling setUp() twice does not
     * register twice. With no context left, no receiver is registered, but setUpDone still becomes
     * true.
     */
    public final void setUp() {
        if (usesBroadcastReceiver()) {
            unregisterRemoteReceiver();

            final Context context = getContext();

            if (context != null) {
                IntentFilter filter = new IntentFilter();
                // The subclass decides which broadcast actions reach onBroadcast.
                addIntentActions(filter);
                remoteReceiver = new RemoteEventReceiver(this);
                registerReceiver(context, remoteReceiver, filter);
            }
        }

        setUpDone = true;
    }

    protected final void notifyPlaying(boolean playing) {
        final PlaybackListener listener = getListener();
        if (listener != null) {
            listener.onPlayingChanged(playing);
        }

    }

    public final void notifyPosition(long position) {
        final PlaybackListener listener = getListener();
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }

    public void seekBy(long diff) {}

    /**
     * Public so callers can check the setUp() precondition themselves; post() calls it before
     * anything else.
     */
    public final void checkSetUp() {
        if (!setUpDone) {
            throw new IllegalStateException("setup() method is not called yet.");
        }
    }

    public final void notifyPlayState(int state) {
        final PlaybackListener listener = getListener();
        if (listener != null) {
            listener.onPlayStateChanged(state);
        }
    }

    public final void notifyShuffle(int mode) {
        final PlaybackListener listener = getListener();
        if (listener != null) {
            listener.onShuffleChanged(mode);
        }
    }

    public final void notifyRepeat(int repeat) {
        final PlaybackListener listener = getListener();
        if (listener != null) {
            listener.onRepeatChanged(repeat);
        }
    }
}
