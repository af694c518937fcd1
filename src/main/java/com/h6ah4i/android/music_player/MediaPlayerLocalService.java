/*
 * A bound Android service that plays the current entry of a PlayingQueue through one
 * TrackingMediaPlayer, and manages audio focus, the media-button receiver, an ongoing foreground
 * notification, and fade and delayed-stop tasks around it. Clients bind through LocalBinder, then
 * call setPlaylist, setCallback and setActivity. Queue changes arrive through ServiceStateListener
 * at onPlaylistChanged, which calls playTrack to reset the player, install the handler objects and
 * prepare asynchronously. PreparedHandler then starts the track unless pendingResume asks for a
 * paused prepare, and CompletionHandler advances the queue. currentTrack, pendingResume and
 * callback are package-visible so that those handlers can read them.
 */
package com.h6ah4i.android.music_player;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.ac;
import android.support.v4.app.ag;
import android.util.Log;
import android.view.KeyEvent;

import com.h6ah4i.android.music_visualizer.AudioEventReceiver;
import com.h6ah4i.android.music_visualizer.MusicVisualizerMediaButtonEventReceiver;
import com.h6ah4i.android.music_visualizer.media.MediaInfo;
import com.h6ah4i.android.music_visualizer.media.MediaInfoLoader;
import com.h6ah4i.android.music_visualizer.preference.settings2.RendererSettings;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerMainActivity;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.playqueue.PlayingQueue;
import com.h6ah4i.android.playqueue.PlayingQueueListener;
import com.h6ah4i.android.utils.DelayedProcess;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class MediaPlayerLocalService extends Service {
    final static String TAG = MediaPlayerLocalService.class.getSimpleName();

    private final IBinder binder = new LocalBinder(this);

    /**
     * Held weakly so the service does not keep a finished activity alive; getActivity returns null
     * before setActivity is called or once the activity has been collected.
     */
    private WeakReference activityRef;
    /**
     * Always read through getPlaylist, which reports a released queue as null.
     */
    private PlayingQueue playlist;

    private TrackingMediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private AudioEventReceiver visualizerReceiver;
    private ComponentName mediaButtonComponent;
    private RendererSettings preferences;

    /**
     * Id of the track last handed to the player; 0 means none, the same value the queue uses when
     * it has no current entry.
     */
    private long currentSongId = 0;
    MediaInfo currentTrack;
    /**
     * True while a track is being prepared only; PreparedHandler then does not start it, and
     * startPlayerNow clears the flag on the first start.
     */
    boolean pendingResume = false;
    /**
     * Mirrors the outcome of the last focus request and is cleared whenever focus is abandoned;
     * focusState holds the last focus change, or -1 after abandoning.
     */
    private boolean focusGranted = false;
    private int focusState = -1;

    /**
     * fadeTask runs after a fade-out has silenced the player; delayedAction holds the reusable
     * delayed-stop task.
     */
    private DelayedProcess fadeTask;
    private DelayedProcess delayedAction;

    /**
     * Returns at once while focus is held, so repeated calls neither ask again nor register the
     * button receiver twice. The receiver is registered only after a granted request.
     */
    private boolean acquireMediaControls() {
        if (focusGranted)
            return true;
        boolean granted = requestAudioFocus();
        if (!granted)
            return false;

        if (audioManager != null)
            audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);

        return focusGranted;
    }

    /**
     * Nulled after stopping, so startFadeOut always builds a fresh task.
     */
    private void cancelFadeTask() {
        if (fadeTask != null)
            fadeTask.stop();
        fadeTask = null;
    }

    /**
     * Removes the notification together with the foreground state, then reports the release to the
     * callback.
     */
    @SuppressWarnings("deprecation")
    final void stopForegroundNotification() {
        stopForeground(true);
        callback.onPlayerReleased(this);
    }

    /**
     * Focus and the media button are given up even when nothing plays; the stop and its callback
     * happen only while the player is both ready and playing.
     */
    private void stopPlayer() {
        final TrackingMediaPlayer mp = mediaPlayer;
        releaseAudioFocus();
        if (mp != null && mp.isReady() && mp.isPlaying()) {
            mp.stop();
            stopForegroundNotification();
        }
    }

    /**
     * Afterwards onPlaylistChanged treats any queue entry with a nonzero id as a change, and a
     * prepare still in flight is ignored by PreparedHandler.
     */
    private void clearCurrentTrack() {
        currentTrack = null;
        currentSongId = 0;
    }

    /**
     * Ticker and body fill in the track's artist and title; the title string takes no arguments.
     * The ticker is set only when showTicker is true, as on a fresh start, and is left out on
     * resume from pause.
     */
    @SuppressWarnings("deprecation")
    private Notification createNotification(final MediaInfo track, final boolean showTicker)
    {
        final String ticker = String.format(getText(R.string.notification_player_service_ticker).toString(), track.artist, track.title);
        final String nowPlaying = String.format(getText(R.string.notification_player_service_title).toString());
        final String message = String.format(getText(R.string.notification_player_service_text).toString(), track.artist, track.title);
        // SINGLE_TOP reuses the activity if it is already on top; NEW_TASK is needed because the
        // intent starts from a service context.
        final Intent intent = new Intent(this, MusicVisualizerMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);

        final PendingIntent pendingIntent
                = PendingIntent.getActivity(this, 0,
                intent,
                0);

        final ag builder = new ag(this);
        builder.r.icon = R.drawable.ic_status_app;
        builder.r.tickerText = showTicker ? ticker : null;
        builder.r.when = 0;
        builder.d = pendingIntent;
        builder.b = nowPlaying;
        builder.c = message;
        // An ongoing notification cannot be swiped away by the user.
        builder.r.flags |= Notification.FLAG_ONGOING_EVENT;
        return ac.a().a(builder);
    }

    /**
     * Maps null to Uri.EMPTY so that onPlaylistChanged can compare URIs with equals and test for
     * absence.
     */
    private static Uri nonNullUri(final Uri uri) {
        return uri != null ? uri : Uri.EMPTY;
    }

    protected static void noop() {
    }

    /**
     * Loads the queue entry trackId and prepares it asynchronously; prepareOnly is stored in
     * pendingResume so PreparedHandler leaves the track paused. Nothing changes when focus is
     * refused, when there is no queue, or when the queue cannot move to trackId. Checking the
     * current id first means moveToId is called only for a different entry.
     */
    private void playTrack(final long trackId, final boolean prepareOnly) {
        if (!acquireMediaControls())
            return;

        cancelDelayedAction();
        cancelFadeTask();

        final TrackingMediaPlayer mp = this.mediaPlayer;

        final PlayingQueue pl = getPlaylist();
        if (pl != null && (pl.getCurrentId() == trackId || pl.moveToId(trackId))) {
            final long selectedTrackId = pl.getCurrentId();
            final Uri uri = pl.getCurrentUri();
            // An id of 0 or a missing URI clears the loaded track without touching the player.
            if (selectedTrackId != 0 && uri != null) {
                try {
                    // Stop and clear before reset, so no old state is seen while the new source is
                    // being prepared. stopPlayer gives up the focus and media button taken above,
                    // so they are taken again for the new track.
                    stopPlayer();
                    acquireMediaControls();
                    clearCurrentTrack();
                    mp.reset();
                    // Restores full volume in case a fade-out left the player silent.
                    mp.setVolume(1.0f, 1.0f);
                    final Context ctx = getApplicationContext();
                    final MediaInfo newMedia = MediaInfoLoader.fromUri(ctx, uri);

                    // Set before prepareAsync, because PreparedHandler reads currentTrack to
                    // decide whether to act.
                    currentSongId = trackId;
                    currentTrack = newMedia;
                    pendingResume = prepareOnly;
                    // Installed again for every track; the wrapper keeps them in fields, and its
                    // own forwarders call them.
                    mp.setOnPreparedListener(preparedListener);
                    mp.setOnSeekCompleteListener(seekCompleteListener);
                    mp.setOnCompletionListener(completionListener);
                    mp.setOnErrorListener(errorListener);
                    mp.setDataSource(ctx, uri);
                    mp.prepareAsync();
                } catch (final IllegalArgumentException e) {
                    Log.e(TAG, "playOne", e);
                } catch (final SecurityException e) {
                    Log.e(TAG, "playOne", e);
                } catch (final IllegalStateException e) {
                    Log.e(TAG, "playOne", e);
                } catch (final IOException e) {
                    Log.e(TAG, "playOne", e);
                }
            } else {
                clearCurrentTrack();
            }
        }
    }

    /**
     * Acts only on key-down events and returns whether the key was used. With immediately false,
     * as from handleKeyUp, only the headset hook acts, and then only while the activity lacks
     * window focus. A runtime error is logged, and the key is then reported as not consumed.
     */
    private boolean handleMediaKey(final KeyEvent event, final boolean immediately) {
        boolean consumed = false;
        try {
            final int action = event.getAction();
            final int keyCode = event.getKeyCode();
            final boolean down = action == KeyEvent.ACTION_DOWN;
            if (down) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        if (immediately) {
                            adjustVolume(1);
                            consumed = true;
                        }
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        if (immediately) {
                            adjustVolume(-1);
                            consumed = true;
                        }
                        break;
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        if (immediately) {
                            togglePlayback(false);
                            consumed = true;
                        } else if (!getActivity().hasWindowFocus()) {
                            togglePlayback(false);
                            consumed = true;
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (immediately) {
                            togglePlayback(false);
                            consumed = true;
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        if (immediately) {
                            stopPlayback();
                            consumed = true;
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        if (immediately) {
                            skipTrack(true);
                            consumed = true;
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        if (immediately) {
                            // Previous moves back one queue entry, or to the first entry when it
                            // cannot go back.
                            restartCurrent();
                            consumed = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (final RuntimeException e) {
            Log.w(TAG, "handleMediaKeyEvent()", e);
        }
        return consumed;
    }

    void notifyVisualizerChanged(final MediaInfo track)
    {
        callback.onVisualizerChanged(track);
    }

    @SuppressWarnings("deprecation")
    private void startForegroundTrack(final MediaInfo track)
    {
        startForeground(1, createNotification(track, true));
        callback.onPlayerPrepared(this);
    }

    /**
     * Uses whichever stream the activity controls; without a live activity the key has no effect.
     */
    private void adjustVolume(final int direction) {
        final Activity activity = getActivity();
        if (activity != null) {
            final int streamType = activity.getVolumeControlStream();
            audioManager.adjustStreamVolume(streamType, direction,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Cancels any running fade, silences the player at once, then starts a VolumeResetTask with
     * the given duration and the player: 300 from onPlaybackToggled, 800 from pauseDelayed. Errors
     * while setting the volume are ignored, so the task still starts.
     */
    private void startFadeOut(final int duration) {
        cancelFadeTask();
        final MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                player.setVolume(0, 0);
            } catch (final Exception ignored) {
            }
            fadeTask = new VolumeResetTask(this, duration, player);
            fadeTask.startImmediately();
        }
    }

    /**
     * Focus and the media button are always released; the pause, removal of the foreground
     * notification and the state callback happen only while playing.
     */
    private void pausePlayback(final boolean bindChanged) {
        final TrackingMediaPlayer mp = this.mediaPlayer;
        releaseAudioFocus();
        if (mp != null && mp.isReady() && mp.isPlaying()) {
            mp.pause();
            stopForeground(true);
            callback.onServiceStateChanged(this, bindChanged);
        }
    }

    /**
     * Expects a player to exist, so this is used only after onCreate.
     */
    private void applyRepeatMode(final int mode) {
        final MediaPlayer mp = mediaPlayer;
        // Only repeat mode 2 loops the current track in the player itself
        switch (mode) {
            case 0:
            case 1:
                mp.setLooping(false);
                break;
            case 2:
                mp.setLooping(true);
                break;
            default:
                break;
        }
        // Modes outside 0 to 2 leave looping unchanged but are still reported to the callback.
        callback.onPositionChanged(mode);
    }

    /**
     * With no queue the shuffle setting is not stored, but the callback is still told.
     */
    private void applyShuffleMode(final boolean shuffle) {
        final PlayingQueue pl = getPlaylist();
        if (pl != null)
            pl.setShuffle(shuffle);
        callback.onPlayStateChanged(shuffle);
    }

    /**
     * Stops the task but keeps the object, which onPlaybackToggled then reuses instead of creating
     * another.
     */
    final void cancelDelayedAction() {
        if (delayedAction != null) {
            delayedAction.stop();
        }
    }

    /**
     * Registers the one receiver for each filter it supplies, then gives it a
     * MediaServiceCallbacks listener; onDestroy unregisters it.
     */
    private void registerReceivers() {
        visualizerReceiver = new AudioEventReceiver();
        for (final IntentFilter filter : AudioEventReceiver.getIntentFilters()) {
            registerReceiver(visualizerReceiver, filter);
        }
        visualizerReceiver.setListener(new MediaServiceCallbacks(
                this));
    }

    private void unregisterMediaButton() {
        if (audioManager != null)
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
    }

    /**
     * Requests lasting focus on the music stream; the result is true only for
     * AUDIOFOCUS_REQUEST_GRANTED, and a runtime error counts as refused. focusGranted is
     * overwritten with the outcome either way.
     */
    private boolean requestAudioFocus() {
        boolean result;
        try {
            result = audioManager != null && audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            if (result)
                focusState = AudioManager.AUDIOFOCUS_GAIN;
        } catch (final RuntimeException e) {
            Log.e(TAG, "doRegisterAudioFocusListener()", e);
            result = false;
        }
        focusGranted = result;
        return result;
    }

    /**
     * The flags are cleared before the call, so the next acquireMediaControls asks again even if
     * abandoning throws.
     */
    private void abandonAudioFocus() {
        try {
            focusGranted = false;
            focusState = -1;
            if (audioManager != null)
                audioManager.abandonAudioFocus(audioFocusListener);
        } catch (final RuntimeException e) {
            Log.e(TAG, "doUnregisterAudioFocusListener()", e);
        }
    }

    private Activity getActivity() {
        return activityRef == null ? null : (Activity) activityRef.get();
    }

    /**
     * A queue that has been released is treated as absent.
     */
    final PlayingQueue getPlaylist() {
        final PlayingQueue pl = playlist;
        return pl == null || pl.isReleased() ? null : pl;
    }

    /**
     * Created on first use from the application context.
     */
    private RendererSettings getPreferences()
    {
        if (preferences == null) {
            preferences = new RendererSettings(getApplicationContext());
        }
        return preferences;
    }

    private void releaseAudioFocus() {
        abandonAudioFocus();
        unregisterMediaButton();
    }

    /**
     * The new state is recorded even when there is no AudioManager. Regaining focus restarts
     * through startPlayer, which first cancels pending fade and stop tasks. A permanent loss also
     * gives up focus and the media button.
     */
    final void onFocusChanged(final int focusChange) {
        focusState = focusChange;
        if (audioManager == null)
            return;

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                startPlayer();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pauseImmediately();
                abandonAudioFocus();
                unregisterMediaButton();
                break;
            // A duck request pauses just like a transient loss; no lowered volume is used.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                pauseImmediately();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pauseImmediately();
                break;
        }
    }

    /**
     * Each handler is created once per service and keeps a reference back to it; playTrack
     * installs the player handlers again for every track.
     */
    private final PlayingQueueListener playlistListener
            = new ServiceStateListener(this);

    private final AudioManager.OnAudioFocusChangeListener audioFocusListener
            = new AudioFocusListener(this);

    private final MediaPlayer.OnCompletionListener completionListener
            = new CompletionHandler(this);

    private final MediaPlayer.OnSeekCompleteListener seekCompleteListener
            = new SeekCompleteHandler(this);

    private final MediaPlayer.OnPreparedListener preparedListener
            = new PreparedHandler(this);

    private final MediaPlayer.OnErrorListener errorListener
            = new ErrorHandler(this);

    /**
     * Moves the queue to selectedTrackId and plays it from the start; does nothing when there is
     * no queue or the queue cannot move there.
     */
    public final void playIfCurrent(final long selectedTrackId) {
        final PlayingQueue pl = getPlaylist();
        if (pl != null && pl.moveToId(selectedTrackId)) {
            final long trackId = pl.getCurrentId();
            playTrack(trackId, false);
        }
    }

    public final void setActivity(final Activity activity) {
        this.activityRef = new WeakReference(activity);
    }

    /**
     * Compares the queue's current id and URI with the loaded track, so a notification that
     * changes neither does nothing. For example, loaded id 5 with URI A against queue id 5 with
     * URI B counts as a change and plays id 5 again.
     */
    protected final void onPlaylistChanged(final PlayingQueue pl) {
        final long trackId = currentSongId;
        final long currentId = pl.getCurrentId();
        final Uri currentUri = nonNullUri(currentTrack != null ? currentTrack.uri : null);
        final Uri newUri = nonNullUri(pl.getCurrentUri());
        final boolean playlistChanged = trackId != currentId || !currentUri.equals(newUri);
        if (playlistChanged) {
            // No current entry: playback stops, the player is reset to idle, the track is cleared,
            // and the visualizer and callback are told.
            if (currentId == 0 || newUri.equals(Uri.EMPTY)) {
                stopPlayback();
                final TrackingMediaPlayer mp = this.mediaPlayer;
                clearCurrentTrack();
                if (mp != null) {
                    mp.reset();
                }
                notifyVisualizerChanged(null);
                callback.onPlaybackStopped();
            } else {
                playTrack(currentId, false);
            }
        }
    }

    /**
     * A null listener installs a NullPlayerListener, keeping the present one if it is already of
     * that type, so callback never holds null.
     */
    public final void setCallback(final PlayerListener listener) {
        if (listener != null)
            callback = listener;
        else if (!(callback instanceof NullPlayerListener))
            callback = new NullPlayerListener();
    }

    /**
     * Starts only a ready player; PreparedHandler calls this once preparation has finished.
     */
    protected final void startTrack(final MediaInfo track)
    {
        final TrackingMediaPlayer mp = this.mediaPlayer;
        if (mp != null && mp.isReady()) {
            mp.start();
            startForegroundTrack(track);
        }
    }

    /**
     * A stop request always starts a 300 fade-out. When the preference is enabled, a stop on a
     * prepared player restarts the 500 DelayedStopTask, created on first use, and any other
     * request pauses at once; when it is disabled only the fade happens.
     */
    final void onPlaybackToggled(final boolean wantsStop) {

        if (wantsStop) {
            startFadeOut(300);
        }
        boolean immediately = getPreferences().mainPreference.isEnabled();
        if (immediately) {
            if (wantsStop) {
                if (isPrepared()) {
                    cancelDelayedAction();
                    if (delayedAction == null)
                        delayedAction
                                = new DelayedStopTask(this, 500);
                    delayedAction.startImmediately();
                }
            } else {
                pauseImmediately();
            }
        }
    }

    /**
     * Every client receives the same binder.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Creates the player on the music stream and names the media-button receiver class that
     * acquireMediaControls later registers.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        final TrackingMediaPlayer mp = new TrackingMediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer = mp;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaButtonComponent = new ComponentName(
                getPackageName(),
                MusicVisualizerMediaButtonEventReceiver.class.getName());
        registerReceivers();
    }

    /**
     * Playing state is read before stopping, so the queue saves whether playback was running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        final boolean isPlaying = isPlaying();
        try {
            stopPlayer();
        } catch (final IllegalStateException ignored) {
        }
        // Runtime errors while saving the queue are only logged, so the player is still released.
        try {
            final PlayingQueue pl = getPlaylist();
            pl.setPlayPause(isPlaying);
            pl.commitState();
        } catch (final RuntimeException e) {
            Log.w(TAG, "onDestroy saveCurrentState" + e.toString());
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (final IllegalStateException ignored) {
            }
            mediaPlayer = null;
        }
        stopForeground(true);

        focusGranted = false;

        if (visualizerReceiver != null) {
            unregisterReceiver(visualizerReceiver);
            visualizerReceiver = null;
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    @Override
    public void onRebind(final Intent intent) {
        super.onRebind(intent);
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it, calling this again
     * with a null intent.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(final Intent intent)
    {
        return super.onUnbind(intent);
    }

    /**
     * Filters to media and volume keys and handles them at once.
     */
    public final boolean dispatchMediaKey(final KeyEvent event)
    {
        boolean consumed;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            // Rewind and fast-forward pass this filter, but handleMediaKey has no case for them,
            // so they return false.
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                consumed = handleMediaKey(event, true);
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    public final int getAudioSessionId()
    {
        return mediaPlayer.getAudioSessionId();
    }

    /**
     * A seek cancels any pending delayed stop.
     */
    public final void seekTo(final int pos) {
        cancelDelayedAction();
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    final void handleKeyUp(final KeyEvent event) {
        handleMediaKey(event, false);
    }

    /**
     * Setting the same queue again does nothing. The old queue loses its listener, and the new
     * queue's shuffle and repeat settings are pushed to the player and the callback.
     */
    public final void setPlaylist(final PlayingQueue playlist) {
        final PlayingQueue current = getPlaylist();
        if (current != playlist) {
            if (current != null)
                current.setListener(null);
            this.playlist = playlist;
            if (playlist != null) {
                playlist.setListener(playlistListener);
                applyShuffleMode(playlist.isShuffle());
                applyRepeatMode(playlist.getRepeatMode());
            }
        }
    }

    /**
     * Advances the queue and plays the new entry. At the end it wraps to the first entry, which
     * plays when forward is true and is only prepared otherwise. Returns false only when there is
     * no queue.
     */
    public final boolean skipTrack(final boolean forward) {
        boolean moved = false;
        final PlayingQueue pl = getPlaylist();
        if (pl != null) {
            final boolean completed = !pl.next();

            boolean resume = false;

            if (completed) {
                pl.seekTo(pl.getFirstIndex());
                resume = !forward;
            }

            final long id = pl.getCurrentId();
            playTrack(id, resume);

            moved = true;
        }
        return moved;
    }

    public final int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * Cancels a pending delayed stop, then seeks by delta milliseconds.
     */
    public final void seekRelative(final int delta) {
        cancelDelayedAction();
        if (mediaPlayer != null) {
            final int duration = mediaPlayer.getDuration();
            int pos = mediaPlayer.getCurrentPosition();
            pos += delta;
            // A negative target is clamped to the start of the track.
            if (pos < 0)
                pos = 0;

            // A target at or past the end loads the next track instead: position 170000, delta
            // 15000 and duration 180000 give 185000, so skipTrack(false) runs, and at the queue's
            // end the first entry is prepared paused.
            if (pos < duration) {
                mediaPlayer.seekTo(pos);
            } else {
                skipTrack(false);
            }
        }
    }

    /**
     * Needs a player and audio focus, and resets the volume in case a fade left it silent.
     */
    protected final void startPlayerNow(final boolean bindChanged)
    {
        final TrackingMediaPlayer mp = this.mediaPlayer;
        if (mp != null && acquireMediaControls()) {
            try {
                mp.setVolume(1.0f, 1.0f);
            } catch (final Exception ignored) {
            }
            // Starts only a prepared, loaded track that is not already playing.
            if (mp.isReady() && currentTrack != null && !mp.isPlaying()) {
                mp.start();
                // The first start after a paused prepare shows the ticker and reports
                // onPlayerPrepared; a resume from pause shows no ticker and reports
                // onServiceBindChanged.
                if (pendingResume) {
                    startForegroundTrack(currentTrack);
                    pendingResume = false;
                } else {
                    if (currentTrack != null) {
                        startForeground(1, createNotification(currentTrack, false));
                    }
                    callback.onServiceBindChanged(this, bindChanged);
                }
            }
        }
    }

    public final int getDuration() {
        return mediaPlayer.getDuration();
    }

    /**
     * Repeat and shuffle settings live in the queue, not in the service.
     */
    public final int getRepeatMode() {
        return getPlaylist().getRepeatMode();
    }

    /**
     * Stores and applies the mode only when it differs from the queue's current setting.
     */
    public final void setRepeatMode(final int repeatMode) {
        if (getPlaylist().getRepeatMode() != repeatMode) {
            getPlaylist().setRepeatMode(repeatMode);
            applyRepeatMode(repeatMode);
        }
    }

    /**
     * Any player that is not playing counts as paused, including an unprepared one, where
     * startPlayerNow takes focus but starts nothing.
     */
    public final void togglePlayback(final boolean bindChanged) {
        cancelDelayedAction();
        if (isPaused()) {
            startPlayerNow(bindChanged);
        } else {
            pausePlayback(bindChanged);
        }
    }

    public final void setShuffle(final boolean shuffle) {
        if (getPlaylist().isShuffle() != shuffle) {
            getPlaylist().setShuffle(shuffle);
            applyShuffleMode(shuffle);
        }
    }

    /**
     * False when there is no player, so togglePlayback then goes through the pause path.
     */
    public final boolean isPaused() {
        return mediaPlayer != null && !mediaPlayer.isPlaying();
    }

    public final boolean isPlaying() {
        final TrackingMediaPlayer mp = mediaPlayer;
        return mp != null ? mp.isPlaying() : false;
    }

    public final boolean isPrepared() {
        return mediaPlayer != null ? mediaPlayer.isReady() : false;
    }

    /**
     * Pauses at once when the preference is enabled, and otherwise fades out over 800.
     */
    final void pauseDelayed() {
        boolean instantly = getPreferences().mainPreference.isEnabled();
        if (instantly) {
            pauseImmediately();
        } else {
            startFadeOut(800);
        }
    }

    PlayerListener callback = new NullPlayerListener();

    public final MediaInfo getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Cancels a pending delayed stop first, so it cannot fire after this pause.
     */
    public final void pauseImmediately() {
        cancelDelayedAction();
        pausePlayback(false);
    }

    /**
     * Plays the queue's current entry from the start, even if it is already loaded.
     */
    public final void playCurrent() {
        final PlayingQueue pl = getPlaylist();
        if (pl != null) {
            final long trackId = pl.getCurrentId();
            playTrack(trackId, false);
        }
    }

    /**
     * Moves back one entry, falling back to the first entry, and plays it; returns false only when
     * there is no queue.
     */
    public final boolean restartCurrent() {
        boolean moved = false;
        final PlayingQueue pl = getPlaylist();
        if (pl != null) {
            if (!pl.previous())
                pl.seekTo(pl.getFirstIndex());
            final long id = pl.getCurrentId();
            playTrack(id, false);
            moved = true;
        }
        return moved;
    }

    /**
     * Loads the current entry but leaves it paused for a later startPlayer.
     */
    public final void prepareCurrentPaused()
    {
        final PlayingQueue pl = getPlaylist();
        if (pl != null) {
            final long trackId = pl.getCurrentId();
            playTrack(trackId, true);
        }
    }

    /**
     * Cancelling the fade first keeps a running fade task from acting after the restart.
     */
    public final void startPlayer()
    {
        cancelDelayedAction();
        cancelFadeTask();
        startPlayerNow(false);
    }

    /**
     * Cancelling first keeps a pending delayed stop from firing after this stop.
     */
    public final void stopPlayback() {
        cancelDelayedAction();
        stopPlayer();
    }
}
