/*
 * Runs the built-in music player as an Android service, owning a PlaybackEngine that reads tracks
 * from a PlayingQueueManager through a PlayingQueueNavigator. Commands reach it as start intents
 * carrying a "command" extra, as media key events and as broadcasts, and each is turned into a
 * player operation. Player events are passed to the media session, notification, remote control
 * and scrobble listeners through PlaybackListenerDispatcher, and are also sent as local
 * broadcasts. onCreate builds the queue before the player because createPlayer reads the queue,
 * then starts the controllers. onDestroy tears these down and closes the queue, after which
 * getPlayingQueue returns null.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.h6ah4i.android.audio.player.GaplessMediaPlayer;
import com.h6ah4i.android.audio.player.HeadsetReceiver;
import com.h6ah4i.android.audio.player.PlaybackControl;
import com.h6ah4i.android.audio.player.PlaybackEngine;
import com.h6ah4i.android.audio.player.PlayerControl;
import com.h6ah4i.android.audio.player.PlayerHandler;
import com.h6ah4i.android.store.StateBundle;
import com.h6ah4i.android.media.MediaButtonReceiverRegistration;
import com.h6ah4i.android.media.MediaButtonRegistrar;
import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.albumart.AudioEffectIntents;
import com.h6ah4i.android.music_visualizer.albumart.KeyHandler;
import com.h6ah4i.android.music_visualizer.albumart.KeyListener;
import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.TapHandler;
import com.h6ah4i.android.music_visualizer.audioeffect.AudioEffectSessionManager;
import com.h6ah4i.android.music_visualizer.core.Availability;
import com.h6ah4i.android.music_visualizer.core.VisualizerApplication;
import com.h6ah4i.android.music_visualizer.mediasession.BuiltInPlayerMediaSession;
import com.h6ah4i.android.music_visualizer.notification.NotificationController;
import com.h6ah4i.android.music_visualizer.playback.PlayerHost;
import com.h6ah4i.android.music_visualizer.playback.PlayerLocator;
import com.h6ah4i.android.music_visualizer.playback.TunnelPlayer;
import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.music_visualizer.playing_queue.JsonQueueStorage;
import com.h6ah4i.android.music_visualizer.playing_queue.MediaPlayingQueueShuffler;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueListener;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueManager;
import com.h6ah4i.android.music_visualizer.playing_queue.QueueStorage;
import com.h6ah4i.android.music_visualizer.remote_control.AlbumArtRemoteController;
import com.h6ah4i.android.music_visualizer.scrobble.ScrobbleListener;
import com.h6ah4i.android.resources3.StringResources;

public class BuiltInPlayerService extends Service {
    static final String TAG = BuiltInPlayerService.class.getSimpleName();

    // Bit flags for refreshStates()
    private static final int REFRESH_PLAYING_MODE = 1;
    /**
     * The flags are separate bits so that callers can OR them together: refreshAll passes 1|4 = 5
     * when idle, and adds 2 for 7 while playing.
     */
    private static final int REFRESH_META = 1 << 1;
    private static final int REFRESH_PLAY_STATE = 1 << 2;

    public static final int NOTIFICATION_ID = 100;

    // Debug flag
    private static final boolean DEBUG_ENABLED = false;

    // Components
    BuiltInPlayerService self = this;
    /**
     * The same binder instance is returned from every onBind call.
     */
    private final IBinder binder = new ServiceBridge(this);
    public PlaybackEngine playbackEngine;
    PlayingQueueManager playingQueue;

    // media information
    TrackMetadata currentMediaInfo = new TrackMetadata();

    /**
     * Every status intent goes through this manager, so broadcasts stay inside the app process. It
     * is set in onCreate, so no broadcast can be sent before that.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Created together with the engine in createPlayer, and its playlist and cursor are cleared in
     * releasePlayer.
     */
    private PlayingQueueNavigator queueNavigator;
    /**
     * Holds the ServiceReceiver that registerAuxReceiver subscribes to auxiliary-effect updates,
     * so unregisterAuxReceiver can remove that same instance later.
     */
    private BroadcastReceiver playingModeReceiver;

    // Other components
    private AudioEffectSessionManager auxiliaryEffect;
    /**
     * Filled lazily by getSettings from the application's PlayerState and then reused.
     */
    private PlayerState playbackSettings;

    // Media controllers
    public NotificationController notificationController;
    AlbumArtRemoteController remoteController;
    public BuiltInPlayerMediaSession mediaSession;
    private ScrobbleListener playbackHistory;
    /**
     * One receiver registered under five filters by registerReceivers; its event handler is
     * detached before it is unregistered.
     */
    private BuiltInPlayerReceiver headsetReceiverRegistry;

    // AUX Audio effect parameters
    int auxId = 0;
    /**
     * The last auxiliary effect id and send level received. updateMediaInfo applies them again on
     * every track change.
     */
    float auxSendLevel = 0f;

    /**
     * Records the mode the current effect session was opened with, because closing the session
     * needs that same mode.
     */
    private int audioEffectMode = 0;

    // Listeners
    private KeyListener keyPressListener = new PlayerControlCallbacks(this);
    /**
     * These callback objects are built with the service and handed to the queue and the engine;
     * onDestroy sets them to null.
     */
    private PlayingQueueListener queueListener =
            new PlayingQueueCallbacks(this);
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener =
            new SeekCompleteHandler(this);
    private MediaPlayer.OnPreparedListener preparedListener =
            new PreparedHandler(this);
    private MediaPlayer.OnErrorListener errorListener =
            new ErrorHandler(this);
    private PlayerControl playbackCallbacks = new PlaybackCallbacks(this);


    // Media button event handling
    KeyHandler mediaButtonHandler = new KeyHandler();
    /**
     * Fan-out point for player events. Controllers add themselves in their start methods and
     * remove themselves in their stop methods.
     */
    PlaybackListenerDispatcher listenerRegistry;

    /**
     * The key listener is attached at construction, before onCreate, so mediaButtonHandler can
     * forward keys as soon as it receives them.
     */
    public BuiltInPlayerService() {
        mediaButtonHandler.setListener(keyPressListener);
        listenerRegistry = new PlaybackListenerDispatcher();
    }

    /**
     * Adds the PLAYER_SERVICE flag to the shared TunnelPlayer. It does nothing when there is no
     * host or no player. closeAudioSession removes the same flag.
     */
    private void openAudioSession() {
        PlayerHost playerHost = PlayerLocator.fromContext(this);
        if (playerHost != null) {
            TunnelPlayer tunnelPlayer = playerHost.getPlayer();
            if (tunnelPlayer != null) {
                tunnelPlayer.addSessionFlag(TunnelPlayer.PLAYER_SERVICE);
            }
        }
    }

    private void closeAudioSession() {
        PlayerHost playerHost = PlayerLocator.fromContext(this);
        if (playerHost != null) {
            TunnelPlayer tunnelPlayer = playerHost.getPlayer();
            if (tunnelPlayer != null) {
                tunnelPlayer.removeSessionFlag(TunnelPlayer.PLAYER_SERVICE);
            }
        }
    }

    private MediaSessionCompat getMediaSession() {
        return mediaSession.session;
    }

    private TrackMetadata getCurrentMediaInfo() {
        return currentMediaInfo;
    }


    /**
     * Creates the media session and adds it as a player listener; stopMediaSession reverses both
     * steps.
     */
    private void startMediaSession() {
        mediaSession = new BuiltInPlayerMediaSession(
                this.getApplicationContext(), this);
        listenerRegistry.addListener(mediaSession);
    }

    /**
     * The listener is removed before destroy so that no dispatch reaches a destroyed session. The
     * field is nulled so a second call does nothing.
     */
    private void stopMediaSession() {
        if (mediaSession != null) {
            listenerRegistry.removeListener(mediaSession);
            mediaSession.destroy();
            mediaSession = null;
        }
    }

    private void startNotificationController() {
        notificationController = new NotificationController(
                this.getApplicationContext(), self);
        listenerRegistry.addListener(notificationController);
    }

    private void stopNotificationController() {
        if (notificationController != null) {
            listenerRegistry.removeListener(notificationController);
            notificationController.destroy();
            notificationController = null;
        }
    }

    /**
     * Builds a MEDIA_BUTTON PendingIntent aimed at the player's receiver component. The remote
     * client is registered only when the controller allows it and has an AudioManager. The
     * controller is added as a listener in every case.
     */
    private void startRemoteController() {
        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
        intent.setComponent(BuiltInPlayerMediaButtonEventReceiver.MEDIA_BUTTON_COMPONENT);
        PendingIntent componentMediaButtonReceiver = PendingIntent.getBroadcast(
                this.getApplicationContext(), 0, intent, 0);

        remoteController = new AlbumArtRemoteController(
                getApplicationContext(), self);

        AlbumArtRemoteController controller = remoteController;
        if (controller.canRegister()) {
            AudioManager audioManager = controller.audioManager;
            if (audioManager != null) {
                controller.remoteClient = new MediaButtonReceiverRegistration(componentMediaButtonReceiver);
                controller.remoteClient.client.initialize();
                MediaButtonRegistrar.register(audioManager, controller.remoteClient);
                AlbumArtImageManager.getInstance(controller.getContext()).addListener(controller);
            }
        }

        listenerRegistry.addListener(remoteController);
    }

    /**
     * releaseRemoteClient runs after the listener is removed, and the field is nulled so repeated
     * calls do nothing.
     */
    private void stopRemoteController() {
        if (remoteController != null) {
            listenerRegistry.removeListener(remoteController);
            remoteController.releaseRemoteClient();
            remoteController = null;
        }
    }

    private void startPlaybackHistory() {
        playbackHistory = new ScrobbleListener(
                this.getApplicationContext(), self);
        listenerRegistry.addListener(playbackHistory);
    }

    private void stopPlaybackHistory() {
        if (playbackHistory != null) {
            listenerRegistry.removeListener(playbackHistory);
            playbackHistory = null;
        }
    }

    /**
     * Returns null both before creation and after onDestroy has marked the queue closed. Callers
     * must check for null; playUri and selectQueueItem do.
     */
    public final PlayingQueueManager getPlayingQueue() {
        PlayingQueueManager pq = playingQueue;

        if (pq != null) {
            if (pq.isClosed()) {
                pq = null;
            }
        }

        return pq;
    }

    /**
     * Copies the metadata into currentMediaInfo, so the caller keeps its own object. It reapplies
     * the aux effect for the new track, then informs listeners and local receivers.
     */
    private void updateMediaInfo(TrackMetadata mediaInfo) {
        currentMediaInfo.assignFrom(mediaInfo);
        setAuxLevel(auxId, auxSendLevel);
        listenerRegistry.dispatchInfoChanged(mediaInfo);
        broadcastMetaChanged(mediaInfo);
    }

    /**
     * Each listener gets its own try block, so one listener that throws is reported and the
     * remaining listeners are still called.
     */
    private void notifyMediaInfoChanged(TrackMetadata mediaInfo) {
        PlaybackListenerDispatcher dispatcher = listenerRegistry;
        int size = dispatcher.listeners.size();
        for (int i = 0; i < size; i++) {
            PlayerListener listener = (PlayerListener) dispatcher.listeners.get(i);
            try {
                listener.onInfoChanged(mediaInfo);
            } catch (RuntimeException e) {
                PlaybackListenerDispatcher.reportError("onMediaInfoChanged()", listener, e);
            }
        }
        broadcastMetaChanged(mediaInfo);
    }


    protected final void notifyListeners() {
        PlaybackListenerDispatcher dispatcher = listenerRegistry;
        int size = dispatcher.listeners.size();
        for (int i = 0; i < size; i++) {
            dispatcher.listeners.get(i);
        }
    }

    private void refreshListeners() {
        notifyListeners();
    }

    /**
     * Scrobble settings are refreshed first so the history listener reacts to the pause under the
     * current preference. The position is then stored in the queue so a later prepare can resume
     * from it.
     */
    private void notifyMediaPause(int reason) {
        updatePlaybackHistorySettings();
        long position = getPosition();
        listenerRegistry.dispatchPause(reason, position);
        playingQueue.setPlaybackPosition(position);
        broadcastPlayingState(false);
    }

    /**
     * Same steps as notifyMediaPause but with an inline loop; here reason appears only in the
     * error report text.
     */
    private void dispatchMediaPause(int reason) {
        long position = getPosition();
        PlaybackListenerDispatcher dispatcher = listenerRegistry;
        int size = dispatcher.listeners.size();
        for (int i = 0; i < size; i++) {
            PlayerListener listener = (PlayerListener) dispatcher.listeners.get(i);
            try {
                listener.onPause(position);
            } catch (RuntimeException e) {
                PlaybackListenerDispatcher.reportError("onMediaPause(reason = " + reason + ", position = " + position + ")", listener, e);
            }
        }
        playingQueue.setPlaybackPosition(position);
        broadcastPlayingState(false);
    }

    /**
     * Same as pausePlayer, which skips the call when no engine exists.
     */
    private void pausePlaybackNow() {
        pausePlayer();
    }

    private void pausePlayer() {
        PlaybackEngine engine = playbackEngine;
        if (engine != null) {
            engine.pausePlayback();
        }
    }

    /**
     * Unlike pausePlayer, this and skipToNext dereference playbackEngine without a null check.
     */
    private void skipToPrevious() {
        playbackEngine.playPreviousItem();
    }

    private void skipToNext() {
        playbackEngine.playNextItem();
    }

    /**
     * When the main player is prepared, it pauses if isStartPending reports true and starts
     * otherwise. When the player is neither prepared nor preparing, it starts playback from
     * scratch. During preparation it only flips the engine's startPending flag.
     */
    private void togglePlayback() {
        if (playbackEngine == null)
            return;

        PlaybackEngine engine = playbackEngine;
        GaplessMediaPlayer mainPlayer = engine.current;
        if (mainPlayer.isPrepared()) {
            if (mainPlayer.isStartPending()) {
                engine.pausePlayback();
            } else {
                engine.start();
            }
        } else if (!mainPlayer.isPreparing()) {
            engine.startPlayback();
        } else {
            engine.startPending = !engine.startPending;
        }
    }

    private void startPlayer() {
        if (playbackEngine != null) {
            playbackEngine.start();
        }
    }

    /**
     * Uses STREAM_MUSIC and a partial wake lock. It wires the seek, error and prepared listeners
     * and the control callbacks, and turns autoStart off. The effect session is opened on the new
     * engine before the fields are assigned.
     */
    private void createPlayer() {
        Context applicationContext = getApplicationContext();
        PlayingQueueNavigator navigator = new PlayingQueueNavigator(getPlayingQueue());
        PlaybackEngine mediaPlayer = new PlaybackEngine(applicationContext, navigator,
                applicationContext.getString(StringResources.info_unknown));
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.seekCompleteListener = seekCompleteListener;
        mediaPlayer.errorListener = errorListener;
        mediaPlayer.preparedListener = preparedListener;
        mediaPlayer.control = playbackCallbacks;

        mediaPlayer.autoStart = false;

        // The chosen mode is stored so releasePlayer and updateAudioEffects can close the session
        // with the same mode later.
        audioEffectMode = computeAudioEffectMode();
        startAudioEffect(mediaPlayer, audioEffectMode);
        playbackEngine = mediaPlayer;
        queueNavigator = navigator;
    }

    /**
     * The effect session is closed while the engine can still report its audio session id, then
     * the mode is reset to TYPE_NONE. An IllegalStateException from release is logged, and cleanup
     * continues.
     */
    private void releasePlayer() {
        if (playbackEngine == null)
            return;

        stopAudioEffect(playbackEngine, audioEffectMode);
        audioEffectMode = AudioEffectIntents.TYPE_NONE;

        try {
            playbackEngine.release();
        } catch (IllegalStateException e) {
            Log.e(TAG, "onReleaseMediaPlayer", e);
        }
        // Dropping the navigator's playlist and cursor keeps them from holding on to queue data
        // after the engine is gone.
        PlayingQueueNavigator navigator = queueNavigator;
        navigator.playlist = null;
        navigator.cursor = null;
        queueNavigator = null;
        playbackEngine = null;
    }

    /**
     * Stops the player if it is playing, and otherwise resets it. If either call throws, the error
     * is logged and a reset is tried; a second failure is ignored.
     */
    private void safeStop() {
        PlaybackControl mediaPlayer = playbackEngine;

        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                } else {
                    mediaPlayer.reset();
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "safeStop()", e);
                try {
                    mediaPlayer.reset();
                } catch (Exception e2) {
                    // ignore
                }
            }
        }
    }

    /**
     * Clears the shown metadata even when no player exists.
     */
    private void stopAndReset() {
        PlaybackControl mediaPlayer = this.playbackEngine;
        clearMediaInfo();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    private void clearMediaInfo() {
        currentMediaInfo.assignFrom(TrackMetadata.DEFAULT);
    }

    private void resetEffects() {
        notificationController.reset();
    }

    /**
     * The position is read before safeStop stops or resets the player. It is then saved with a
     * paused state, the queue state and the shuffle order, and the service stops itself.
     */
    private void saveStateAndStop() {
        long position = getPosition();
        safeStop();

        notificationController.reset();

        try {
            PlayingQueueManager pq = getPlayingQueue();
            synchronized (pq) {
                // Java monitors are reentrant, so the inner synchronized blocks on the same pq do
                // not block the thread that already holds the outer one.
                synchronized (pq) {
                    pq.currentState.playPause = 0;
                }
                pq.setPlaybackPosition(position);
                synchronized (pq) {
                    pq.persistState(pq.currentState);
                }
                synchronized (pq) {
                    // The shuffle order is saved only when both a shuffler and a storage exist.
                    // Pending changes are applied first, then it is written through a StateBundle
                    // into the queue storage.
                    if (pq.mediaPlayingQueueShuffler != null && pq.queueStorage != null) {
                        MediaPlayingQueueShuffler model = pq.mediaPlayingQueueShuffler;
                        QueueStorage store = pq.queueStorage;
                        model.applyPending();
                        StateBundle holder = new StateBundle();
                        model.shuffler.save(holder);
                        store.save(holder.values);
                    }
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "stop() - saving current states" + e.toString());
        }
        stopSelf();
    }

    /**
     * Sent on the local manager, carrying "repeatMode" and "shuffleMode" int extras.
     */
    private void broadcastPlayingMode(int repeatMode, int shuffleMode) {
        Intent intent = new Intent();
        intent.setAction(MusicIntents.PACKAGE_NAME + ".playingmodechanged");
        intent.putExtra("repeatMode", repeatMode);
        intent.putExtra("shuffleMode", shuffleMode);
        sendBroadcastIntent(intent);
    }


    /**
     * Metadata is rebroadcast only while the engine reports it is playing; the playing mode and
     * play state are always sent.
     */
    private void refreshAll() {
        int flags = REFRESH_PLAYING_MODE | REFRESH_PLAY_STATE;
        if (playbackEngine != null && playbackEngine.isPlaying()) {
            flags |= REFRESH_META;
        }

        refreshStates(flags);
    }

    /**
     * Returns 0 when there is no engine, for example after releasePlayer, so broadcasts made
     * during teardown still get a value.
     */
    final long getPosition() {
        if (playbackEngine == null)
            return 0;
        else
            return playbackEngine.getCurrentPosition();
    }

    private void sendPlayPause() {
        dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    private void sendNext() {
        dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    private void sendPrevious() {
        dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    /**
     * Listens only for ACTION_AUXILIARY_EFFECT_INFO_UPDATED on the local manager. The receiver
     * passes matching intents to onAuxiliaryEffectIntent.
     */
    private void registerAuxReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioEffectSessionManager.ACTION_AUXILIARY_EFFECT_INFO_UPDATED);

        ServiceReceiver receiver = new ServiceReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        playingModeReceiver = receiver;
    }

    private void unregisterAuxReceiver() {
        if (playingModeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playingModeReceiver);
            playingModeReceiver = null;
        }
    }

    /**
     * Missing extras read as id 0 and level 0.0. The effect is reapplied only when one of the two
     * values changes, so a repeated identical update does nothing.
     */
    final void onAuxiliaryEffectIntent(Intent intent) {
        if (intent.getAction().equals(AudioEffectSessionManager.ACTION_AUXILIARY_EFFECT_INFO_UPDATED)) {
            int id = intent.getIntExtra(AudioEffectSessionManager.EXTRA_AUXILIARY_EFFECT_ID, 0);
            float sendLevel = intent.getFloatExtra(AudioEffectSessionManager.EXTRA_AUXILIARY_SENDLEVEL, 0.0F);
            if (auxId != id || auxSendLevel != sendLevel) {
                auxId = id;
                auxSendLevel = sendLevel;
                setAuxLevel(id, sendLevel);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The order matters. createPlayer reads getPlayingQueue, so the queue must exist first. The
     * controllers register with listenerRegistry before refreshAll broadcasts the initial state.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        auxiliaryEffect = new AudioEffectSessionManager(this.getApplicationContext());

        // The queue starts with the stored repeat and shuffle modes, and JSON-backed storage built
        // on the same settings object.
        this.playingQueue = new PlayingQueueManager(this.getApplicationContext(),
                new JsonQueueStorage(this.getSettings()),
                this.getSettings().getRepeatMode(), this.getSettings().getShuffleMode());
        PlayingQueueManager pq = this.playingQueue;
        PlayingQueueListener listener = this.queueListener;
        // The queue listener is assigned while holding the queue's lock, the same lock the other
        // code in this class takes before reading or changing the queue's fields.
        synchronized (pq) {
            pq.listener = listener;
        }

        openAudioSession();
        createPlayer();

        registerReceivers();
        startMediaSession();
        registerMediaButton();
        startNotificationController();
        startRemoteController();
        startPlaybackHistory();
        registerAuxReceiver();

        // initialize the player's handler and headset receiver
        PlaybackEngine engine = playbackEngine;
        // The engine is brought up step by step here. It gets a PlayerHandler and a
        // HeadsetReceiver for plug and becoming-noisy broadcasts, registered only when the engine
        // has a context.
        engine.checkState(1);
        engine.playerHandler = new PlayerHandler(engine);
        engine.lifecycle = 2;
        engine.checkState(2);
        engine.lifecycle = 3;
        engine.headsetReceiver = new HeadsetReceiver(engine);
        HeadsetReceiver headsetReceiver = engine.headsetReceiver;
        Context engineContext = engine.context;
        if (engineContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.HEADSET_PLUG");
            filter.addAction("android.media.AUDIO_BECOMING_NOISY");
            engineContext.registerReceiver(headsetReceiver, filter);
        }
        // Prepares the data source returned for index 0 right away, so the player is ready when
        // the first command arrives.
        engine.prepareSource(engine.requestDataSource(0).uri, false, 0);

        refreshAll();
    }

    /**
     * Closes the audio session and stops and releases the player first, so that no playback
     * remains once the queue is closed below.
     */
    @Override
    public void onDestroy() {
        closeAudioSession();
        safeStop();
        releasePlayer();

        try {
            if (this.playingQueue != null) {
                PlayingQueueManager pq = this.playingQueue;
                // Observers are unregistered, the cursor is closed and the client is released,
                // each only if present. Failures from closing the cursor or releasing the client
                // are swallowed. The finally block marks the queue closed even if an observer
                // fails to unregister.
                synchronized (pq) {
                    try {
                        ContentResolver contentResolver = pq.context.getContentResolver();
                        if (pq.queueChangeObserver != null) {
                            contentResolver.unregisterContentObserver(pq.queueChangeObserver);
                            pq.queueChangeObserver = null;
                        }
                        if (pq.queueItemsObserver != null) {
                            contentResolver.unregisterContentObserver(pq.queueItemsObserver);
                            pq.queueItemsObserver = null;
                        }
                        try {
                            if (pq.queueCursor != null) {
                                pq.queueCursor.close();
                                pq.queueCursor = null;
                            }
                        } catch (Exception e) {
                            // ignore
                        }
                        try {
                            if (pq.client != null) {
                                pq.client.release();
                                pq.client = null;
                            }
                        } catch (Exception e) {
                            // ignore
                        }
                    } finally {
                        pq.closed = true;
                    }
                }
            }
        } finally {
            // Runs even if closing the queue throws, so getPlayingQueue never hands out the old
            // queue after destroy.
            this.playingQueue = null;
        }

        if (mediaButtonHandler != null) {
            mediaButtonHandler.setListener(null);
            mediaButtonHandler.destroy();
            mediaButtonHandler = null;
        }

        if (auxiliaryEffect != null) {
            auxiliaryEffect.destroy();
            auxiliaryEffect = null;
        }

        unregisterMediaButton();
        stopPlaybackHistory();
        stopNotificationController();
        stopRemoteController();
        unregisterAuxReceiver();
        stopMediaSession();
        unregisterReceivers();

        // Passing true also removes the foreground notification.
        stopForeground(true);

        // The listener fields are dropped last so that no callback objects stay referenced from
        // the destroyed service.
        errorListener = null;
        seekCompleteListener = null;
        keyPressListener = null;
        queueListener = null;
        playbackCallbacks = null;

        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * A null intent, for example from a sticky restart, gives START_NOT_STICKY, as does a missing
     * command or "stop". Any other command returns START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return (intent != null ? handleCommand(intent) : false) ? START_STICKY : START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Registers one receiver for headset plug, becoming noisy, the public command action, routed
     * media buttons and the local command action. The third argument is true for the first three
     * filters and false for the last two.
     */
    private void registerReceivers() {
        headsetReceiverRegistry = new BuiltInPlayerReceiver();
        headsetReceiverRegistry.setEventHandler(new MediaButtonHandler(this));

        BuiltInPlayerReceiver receiver = headsetReceiverRegistry;

        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        receiver.registerFilter(this, headsetFilter, true);

        IntentFilter noisyFilter = new IntentFilter();
        noisyFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
        receiver.registerFilter(this, noisyFilter, true);

        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction(MusicIntents.PACKAGE_NAME + ".musicservicecommand");
        receiver.registerFilter(this, commandFilter, true);

        IntentFilter mediaButtonFilter = new IntentFilter();
        mediaButtonFilter.addAction(BuiltInPlayerMediaButtonEventReceiver.ROUTED_MEDIA_BUTTON_ACTION);
        receiver.registerFilter(this, mediaButtonFilter, false);

        IntentFilter localCommandFilter = new IntentFilter();
        localCommandFilter.addAction(MusicIntents.PACKAGE_NAME + ".localmusicservicecommand");
        receiver.registerFilter(this, localCommandFilter, false);
    }

    /**
     * Unregisters from both the context and the LocalBroadcastManager so that every filter
     * registration is undone. If either call fails, a warning is logged and the other call still
     * runs.
     */
    private void unregisterReceivers() {
        if (headsetReceiverRegistry != null) {
            headsetReceiverRegistry.setEventHandler(null);
            BuiltInPlayerReceiver receiver = headsetReceiverRegistry;
            try {
                unregisterReceiver(receiver);
            } catch (RuntimeException e) {
                Log.w(BuiltInPlayerReceiver.TAG, "onUnregister() - global");
            }
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            } catch (RuntimeException e) {
                Log.w(BuiltInPlayerReceiver.TAG, "onUnregister() - local");
            }
            headsetReceiverRegistry = null;
        }
    }

    protected static boolean shouldUseFallback() {
        return false;
    }

    /**
     * The legacy AudioManager media-button registration is used only when the media session
     * reports that it is not supported.
     */
    private static boolean needsLegacyMediaButtonReceiver() {
        return !BuiltInPlayerMediaSession.isSupported();
    }

    private int getRepeatMode() {
        return getSettings().getRepeatMode();
    }

    private int getShuffleMode() {
        return getSettings().getShuffleMode();
    }

    private Availability getServiceConfig() {
        return ((VisualizerApplication) getApplicationContext()).createServiceConfig();
    }

    private void refreshPlayer() {
        playbackEngine.swapPlaybackSources();
    }

    /**
     * Clears the metadata and resets the player before starting the item. Failures are logged
     * rather than thrown, and nothing happens when there is no engine.
     */
    private void playTrack(long itemId) {
        PlaybackControl mediaPlayer = playbackEngine;

        if (mediaPlayer != null) {
            try {
                clearMediaInfo();

                mediaPlayer.reset();
                mediaPlayer.playAtTime(itemId);
            } catch (RuntimeException e) {
                Log.e(TAG, "playOne", e);
            }
        }
    }

    /**
     * Each set bit sends one broadcast. The play state sent is isStartPending, which is false when
     * no engine exists.
     */
    private void refreshStates(int mode) {
        if ((mode & REFRESH_PLAYING_MODE) != 0) {
            broadcastPlayingMode(getRepeatMode(), getShuffleMode());
        }

        if ((mode & REFRESH_META) != 0) {
            broadcastMetaChanged(this.currentMediaInfo);
        }

        if ((mode & REFRESH_PLAY_STATE) != 0) {
            PlaybackControl mediaPlayer = playbackEngine;
            broadcastPlayingState(mediaPlayer != null ? mediaPlayer.isStartPending() : false);
        }
    }

    private void seekPlayer(int position) {
        playbackEngine.seekTo(position);
    }


    /**
     * Puts the single URI into the queue through putSources, then plays the queue's current item.
     * A null URI or a closed queue does nothing.
     */
    private void playUri(Uri uri) {
        PlayingQueueManager pq = getPlayingQueue();

        if (uri != null && pq != null) {
            pq.putSources(new Uri[]{uri});
            playTrack(pq.getCurrentItemId());
        }
    }

    /**
     * Re-registers the media button and the remote control client on every resume.
     * remoteController must not be null here.
     */
    final boolean resumeAudio() {
        // Each resume re-registers the media button receiver and the remote client. It then
        // refreshes the scrobble preference, the auto-start flag and the effect mode.
        registerMediaButton();

        AlbumArtRemoteController controller = remoteController;
        if (controller.canRegister()) {
            AudioManager audioManager = controller.audioManager;
            if (audioManager != null) {
                MediaButtonRegistrar.register(audioManager, controller.remoteClient);
            }
        }

        updatePlaybackHistorySettings();

        // autoStart follows the availability reported by the application's service config.
        // createPlayer always starts the engine with it off.
        playbackEngine.autoStart = isFeatureEnabled();

        updateAudioEffects(playbackEngine);
        return true;
    }

    private boolean isFeatureEnabled() {
        return ((VisualizerApplication) getApplicationContext()).createServiceConfig().isAvailable();
    }

    /**
     * Only 0 and 1 are accepted; any other value throws IllegalArgumentException, which
     * handleCommand catches and logs. Nothing changes when the stored mode already matches.
     */
    private void setShuffleMode(int shuffleMode) {
        switch (shuffleMode) {
            case 0:
            case 1:
                break;
            default:
                throw new IllegalArgumentException("Invalid shuffle mode: " + shuffleMode);
        }

        if (getSettings().getShuffleMode() != shuffleMode) {
            getSettings().setShuffleMode(shuffleMode);

            PlayingQueueManager pq = getPlayingQueue();
            if (pq != null) {
                synchronized (pq) {
                    if (pq.orderMode != shuffleMode) {
                        pq.orderMode = shuffleMode;
                        // A change is marked pending only when the new order mode is non-zero;
                        // switching back to 0 clears the flag.
                        pq.orderChangePending = (pq.orderMode != 0);
                    }
                }
            }

            refreshShuffle(shuffleMode);
        }
    }

    /**
     * The player sources are swapped before the broadcast, and the stored repeat mode is sent with
     * the new shuffle mode.
     */
    private void refreshShuffle(int shuffleMode) {
        refreshPlayer();

        broadcastPlayingMode(getSettings().getRepeatMode(), shuffleMode);
    }

    /**
     * Accepts 0, 1 and 2. The setting is written only on a change, and the queue's copy is updated
     * under its lock.
     */
    private void setRepeatMode(int repeatMode) {
        switch (repeatMode) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                throw new IllegalArgumentException("Invalid repeat mode: " + repeatMode);
        }

        if (this.getRepeatMode() != repeatMode) {
            this.getSettings().setRepeatMode(repeatMode);

            PlayingQueueManager pq = this.getPlayingQueue();
            if (pq != null) {
                synchronized (pq) {
                    if (pq.repeatMode != repeatMode) {
                        pq.repeatMode = repeatMode;
                    }
                }
            }

            applyRepeat(repeatMode);
        }
    }

    /**
     * Only mode 2 makes the engine loop; modes 0 and 1 both turn looping off. Any other value
     * leaves looping alone but still swaps sources and broadcasts.
     */
    private void applyRepeat(int repeat) {
        switch (repeat) {
            case 0:
                playbackEngine.setLooping(false);
                break;

            case 1:
                playbackEngine.setLooping(false);
                break;

            case 2:
                playbackEngine.setLooping(true);
                break;

            default:
                // ignore
                break;
        }

        playbackEngine.swapPlaybackSources();

        broadcastPlayingMode(repeat, this.getShuffleMode());
    }

    /**
     * Reports the start of the track already stored in currentMediaInfo at the current position,
     * then broadcasts playing = true.
     */
    private void notifyCurrentMediaStart() {
        TrackMetadata mediaInfo = currentMediaInfo;
        long position = getPosition();
        listenerRegistry.dispatchStart(mediaInfo, position);

        broadcastPlayingState(true);
    }

    /**
     * Inline version of the start dispatch: each listener is guarded, so one that throws is
     * reported and the rest still receive onStart.
     */
    private void notifyMediaStart(TrackMetadata mediaInfo) {
        long position = getPosition();
        PlaybackListenerDispatcher dispatcher = listenerRegistry;
        int size = dispatcher.listeners.size();
        for (int i = 0; i < size; i++) {
            PlayerListener listener = (PlayerListener) dispatcher.listeners.get(i);
            try {
                listener.onStart(mediaInfo, position);
            } catch (RuntimeException e) {
                PlaybackListenerDispatcher.reportError("onMediaStart()", listener, e);
            }
        }

        broadcastPlayingState(true);
    }

    /**
     * Like notifyMediaPause, it refreshes scrobble settings before listeners hear of the resume,
     * but the position is not saved to the queue.
     */
    private void notifyMediaResume(int reason) {
        updatePlaybackHistorySettings();
        long position = getPosition();
        listenerRegistry.dispatchResume(reason, position);

        broadcastPlayingState(true);
    }

    private void dispatchMediaResume(int reason) {
        long position = getPosition();
        PlaybackListenerDispatcher dispatcher = listenerRegistry;
        int size = dispatcher.listeners.size();
        for (int i = 0; i < size; i++) {
            PlayerListener listener = (PlayerListener) dispatcher.listeners.get(i);
            try {
                listener.onResume(position);
            } catch (RuntimeException e) {
                PlaybackListenerDispatcher.reportError("onMediaResume(reason = " + reason + ", position = " + position + ")", listener, e);
            }
        }

        broadcastPlayingState(true);
    }

    final void broadcastPlayingState(boolean playing) {
        broadcastPlayState(playing, getPosition());
    }

    private void notifyMediaStop() {
        listenerRegistry.dispatchStop();
        broadcastPlayState(false, getPosition());
    }

    private void dispatchMediaStop() {
        PlaybackListenerDispatcher dispatcher = listenerRegistry;
        int size = dispatcher.listeners.size();
        for (int i = 0; i < size; i++) {
            PlayerListener listener = (PlayerListener) dispatcher.listeners.get(i);
            try {
                listener.onStop();
            } catch (RuntimeException e) {
                PlaybackListenerDispatcher.reportError("onMediaStop()", listener, e);
            }
        }
        broadcastPlayState(false, getPosition());
    }

    /**
     * Listeners receive the actual position, while local receivers are sent position 0.
     */
    private void notifyLoopPoint() {
        long position = getPosition();
        listenerRegistry.dispatchLoopPoint(position);
        broadcastPosition(0);
    }

    private void dispatchLoopPoint() {
        long position = getPosition();
        PlaybackListenerDispatcher dispatcher = listenerRegistry;
        int size = dispatcher.listeners.size();
        for (int i = 0; i < size; i++) {
            PlayerListener listener = (PlayerListener) dispatcher.listeners.get(i);
            try {
                listener.onLoopPoint();
            } catch (RuntimeException e) {
                PlaybackListenerDispatcher.reportError("onMediaLoopPoint(position  = " + position + ")", listener, e);
            }
        }
        broadcastPosition(0);
    }

    /**
     * Each listener receives onPreChangeAudioFocus with the given mode; a listener that throws is
     * reported and the loop continues.
     */
    private void notifyAudioFocusPre(int mode) {
        PlaybackListenerDispatcher dispatcher = listenerRegistry;
        int size = dispatcher.listeners.size();
        for (int i = 0; i < size; i++) {
            PlayerListener listener = (PlayerListener) dispatcher.listeners.get(i);
            try {
                listener.onPreChangeAudioFocus(mode);
            } catch (RuntimeException e) {
                PlaybackListenerDispatcher.reportError("onMediaPreChangeAudioFocus()", listener, e);
            }
        }
    }

    private void notifyAudioFocusChange(int mode) {
        PlaybackListenerDispatcher dispatcher = listenerRegistry;
        int size = dispatcher.listeners.size();
        for (int i = 0; i < size; i++) {
            PlayerListener listener = (PlayerListener) dispatcher.listeners.get(i);
            try {
                listener.onPreChangeAudioFocus(mode);
            } catch (RuntimeException e) {
                PlaybackListenerDispatcher.reportError("onMediaPreChangeAudioFocus()", listener, e);
            }
        }
    }

    /**
     * Clears the metadata and resets the player before playAtTime. A RuntimeException is logged
     * and not passed on.
     */
    private void playTrackFromStart(long itemId) {
        PlaybackControl mediaPlayer = playbackEngine;

        if (mediaPlayer != null) {
            try {
                clearMediaInfo();

                mediaPlayer.reset(); // reset media player
                mediaPlayer.playAtTime(itemId);
            } catch (RuntimeException e) {
                Log.e(TAG, "playOne", e);
            }
        }
    }

    /**
     * Sent locally with a boolean "playing" and a long "position" extra.
     */
    final void broadcastPlayState(boolean playing, long position) {
        Intent intent = new Intent();
        intent.setAction(MusicIntents.PACKAGE_NAME + ".playstatechanged");
        intent.putExtra("playing", playing);
        intent.putExtra("position", position);
        this.sendBroadcastIntent(intent);
    }

    /**
     * When playback continues, receivers get position 0; otherwise they get a stopped state at
     * position 0.
     */
    private void setPlayingState(boolean completed, boolean continued) {
        listenerRegistry.dispatchCompletion(completed);

        if (continued) {
            broadcastPosition(0);
        } else {
            broadcastPlayState(false, 0);
        }
    }

    /**
     * Same result as setPlayingState, with an inline loop in which a listener that throws is
     * reported and skipped.
     */
    private void onCompletion(boolean completed, boolean continued) {
        PlaybackListenerDispatcher dispatcher = listenerRegistry;
        int size = dispatcher.listeners.size();
        for (int i = 0; i < size; i++) {
            PlayerListener listener = (PlayerListener) dispatcher.listeners.get(i);
            try {
                listener.onCompletion(completed);
            } catch (RuntimeException e) {
                PlaybackListenerDispatcher.reportError("onMediaCompletion()", listener, e);
            }
        }

        if (continued) {
            broadcastPosition(0);
        } else {
            broadcastPlayState(false, 0);
        }
    }

    /**
     * Local "trackpossync" broadcast with a long "position" extra.
     */
    final void broadcastPosition(long position) {
        Intent intent = new Intent();
        intent.setAction(MusicIntents.PACKAGE_NAME + ".trackpossync");
        intent.putExtra("position", position);
        this.sendBroadcastIntent(intent);
    }

    /**
     * Returns false only when the command extra is missing or is "stop"; onStartCommand turns that
     * into START_NOT_STICKY. A RuntimeException from any command is logged and the method still
     * returns true.
     */
    protected final boolean handleCommand(Intent intent) {
        String command = intent.getStringExtra("command");

        if (command == null) {
            return false;
        } else {
            try {
                if (command.equals("refreshAll")) {
                    refreshAll();
                } else if (command.equals("refreshPos")) {
                    broadcastCurrentPosition();
                } else if (command.equals("play")) {
                    // A data URI has priority, then a non-zero queueItemId; with neither, the
                    // current track is resumed.
                    Uri uri = intent.getData();
                    long itemId = intent.getLongExtra("queueItemId", 0);

                    if (uri != null) {
                        playUri(uri);
                    } else if (itemId != 0) {
                        selectQueueItem(itemId);
                    } else {
                        startPlayer();
                    }
                } else if (command.equals("pause")) {
                    pausePlayer();
                } else if (command.equals("togglepause")) {
                    togglePlayback();
                } else if (command.equals("previous")) {
                    skipToPrevious();
                } else if (command.equals("next")) {
                    skipToNext();
                } else if (command.equals("stop")) {
                    // The service is stopping, so returning false keeps onStartCommand from asking
                    // for a sticky restart.
                    saveStateAndStop();
                    return false;
                } else if (command.equals("seek")) {
                    // A missing or negative position is ignored. Otherwise the long is narrowed to
                    // int before seeking.
                    long pos = intent.getLongExtra("position", -1);
                    if (pos >= 0) {
                        seekPlayer((int) pos);
                    }
                } else if (command.equals("setRepeat")) {
                    int repeat = intent.getIntExtra("repeatMode", -1);

                    // Without an explicit repeatMode extra the mode cycles 0 to 1 to 2, and any
                    // other value wraps to 0.
                    if (repeat == -1) {
                        int repeatMode = getRepeatMode();
                        switch (repeatMode) {
                            case 0:
                                repeat = 1;
                                break;
                            case 1:
                                repeat = 2;
                                break;
                            default:
                                repeat = 0;
                                break;
                        }
                    }

                    setRepeatMode(repeat);
                } else if (command.equals("setShuffle")) {
                    int shuffleMode = intent.getIntExtra("shuffleMode", -1);

                    // Without an explicit shuffleMode extra, 0 becomes 1 and every other value
                    // becomes 0.
                    if (shuffleMode == -1) {
                        int currentShuffleMode = getShuffleMode();
                        switch (currentShuffleMode) {
                            case 0:
                                shuffleMode = 1;
                                break;
                            default:
                                shuffleMode = 0;
                                break;
                        }
                    }

                    setShuffleMode(shuffleMode);
                } else if (command.equals("updateAudioEffectsSettings")) {
                    updateAudioEffects(playbackEngine);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "onMusicServiceCommandReceived() " + intent.toString(), e);
            }
        }

        return true;
    }

    /**
     * Looping is applied to every prepared player, but the saved position is restored only on the
     * current one. The seek happens only when the position is above 0 and less than the duration.
     * For example, a saved 90000 with a duration of 60000 does not seek.
     */
    private void onPrepared(MediaPlayer player) {
        PlaybackEngine pe = this.playbackEngine;
        pe.setLooping(getSettings().getRepeatMode() == 2);

        if (pe.isCurrentPlayerOf(player)) {
            long position = this.playingQueue.getPlaybackPosition();
            if (position > 0) {
                try {
                    if (position < player.getDuration()) {
                        pe.seekTo((int) position);
                    }
                } catch (RuntimeException e) {
                    Log.w(TAG, "onPrepared() - failed to seek");
                }
            }
        }
    }

    /**
     * Events from a player other than the current one are not broadcast, so only the current
     * track's position reaches receivers.
     */
    private void onSeekComplete(MediaPlayer player) {
        if (this.playbackEngine != null && this.playbackEngine.isCurrentPlayerOf(player)) {
            broadcastCurrentPosition();
        }
    }

    /**
     * Only the listed media and volume keys, and the headset hook, reach the listener, and only on
     * ACTION_DOWN. Every RuntimeException raised while handling is swallowed.
     */
    private void handleKeyEvent(KeyEvent event) {
        KeyHandler handler = mediaButtonHandler;
        KeyListener listener = handler.getListener();

        try {
            int action = event.getAction();
            int keyCode = event.getKeyCode();

            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if ((action == KeyEvent.ACTION_DOWN) && (listener != null)) {
                        listener.onKeyDown(keyCode);
                    }
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        TapHandler tapHandler = handler.tapHandler;
                        int tapCount = tapHandler.cancelPendingTaps();
                        // The previous event's time is used only when cancelPendingTaps() reported a
                        // tap count above zero.
                        KeyEvent prevEvent = (tapCount > 0) ? handler.pendingKeyEvent : null;
                        long prevDownTime = (prevEvent != null) ? prevEvent.getDownTime() : 0;
                        handler.pendingKeyEvent = null;

                        // taps further apart than 300 ms start a new sequence
                        if (event.getDownTime() >= prevDownTime + 300L) {
                            tapCount = 0;
                        }

                        // The first tap is sent with 1 and the second with 2, and each is kept as
                        // the pending event. A third tap calls onMultiTap without a new sendTap,
                        // and pendingKeyEvent stays null.
                        if (tapCount == 0) {
                            handler.pendingKeyEvent = event;
                            tapHandler.sendTap(event, 1);
                        } else if (tapCount == 1) {
                            handler.pendingKeyEvent = event;
                            tapHandler.sendTap(event, 2);
                        } else if (tapCount == 2) {
                            KeyListener l = handler.getListener();
                            if (l != null) {
                                event.getKeyCode();
                                l.onMultiTap();
                            }
                        }
                    }

                    // The hook key is also passed to onKeyDown on every press, in addition to the
                    // tap handling above.
                    if ((action == KeyEvent.ACTION_DOWN) && (listener != null)) {
                        listener.onKeyDown(keyCode);
                    }
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            // ignore
        }
    }

    final void updateAudioEffects(PlaybackControl mediaPlayer) {
        if (mediaPlayer == null)
            return;

        // The mode is recomputed from settings on each call. A session is closed and reopened only
        // when the mode differs, so repeated calls with unchanged settings do nothing.
        final int newMode = computeAudioEffectMode();

        // The old session must be closed with the mode it was opened with, before audioEffectMode
        // is overwritten.
        if (newMode != audioEffectMode) {
            stopAudioEffect(mediaPlayer, audioEffectMode);
            audioEffectMode = newMode;
            startAudioEffect(mediaPlayer, audioEffectMode);
        }
    }

    /**
     * If the player throws IllegalStateException when asked for its session id, -1 is passed to
     * openSession after the error is logged. stopAudioEffect does the same for closeSession.
     */
    private void startAudioEffect(PlaybackControl mediaPlayer, int mode) {
        if (mediaPlayer != null) {
            int audioSessionId;
            try {
                audioSessionId = mediaPlayer.getAudioSessionId();
            } catch (IllegalStateException e) {
                audioSessionId = -1;
                Log.e(TAG, "startFX", e);
            }

            AudioEffectIntents.openSession(this.getApplicationContext(), mode, audioSessionId);
        }
    }

    private void stopAudioEffect(PlaybackControl mediaPlayer, int mode) {
        if (mediaPlayer != null) {
            int audioSessionId;
            try {
                audioSessionId = mediaPlayer.getAudioSessionId();
            } catch (IllegalStateException e) {
                audioSessionId = -1;
                Log.e(TAG, "stopFX", e);
            }

            AudioEffectIntents.closeSession(this.getApplicationContext(), mode, audioSessionId);
        }
    }

    /**
     * A null argument is replaced by TrackMetadata.DEFAULT, so receivers always get the full set
     * of extras.
     */
    final void broadcastMetaChanged(TrackMetadata mediaInfo) {
        if (mediaInfo == null) {
            mediaInfo = TrackMetadata.DEFAULT;
        }

        // send broadcast event
        Intent intent = new Intent();
        intent.setAction(MusicIntents.PACKAGE_NAME + ".metachanged");
        intent.putExtra("track", mediaInfo.title);
        intent.putExtra("artist", mediaInfo.artist);
        intent.putExtra("album", mediaInfo.album);
        intent.putExtra("duration", mediaInfo.duration);
        intent.putExtra("songId", mediaInfo.id);
        intent.putExtra("albumId", mediaInfo.albumId);
        intent.putExtra("media_uri", mediaInfo.uri);
        this.sendBroadcastIntent(intent);
    }

    private void sendBroadcastIntent(Intent intent) {
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * The headset hook is left out here because handleKeyEvent handles its taps; every other key
     * code goes to dispatchMediaKey.
     */
    private void handleMediaKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
                break;

            default:
                dispatchMediaKey(keyCode);
                break;
        }
    }

    /**
     * Key codes not listed here are ignored. The stop key saves state and stops the service, in
     * the same way as the "stop" command.
     */
    final void dispatchMediaKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlayback();
                break;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
                skipToNext();
                break;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                skipToPrevious();
                break;

            case KeyEvent.KEYCODE_MEDIA_STOP:
                saveStateAndStop();
                break;

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                startPlayer();
                break;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                pausePlayer();
                break;

            default:
                break;
        }
    }

    /**
     * Playback starts only when the queue reports that seekToItemId succeeded; an unknown id
     * leaves the current track alone.
     */
    private void selectQueueItem(long queueItemId) {
        PlayingQueueManager pq = getPlayingQueue();

        if (pq != null) {
            if (pq.seekToItemId(queueItemId)) {
                playTrack(pq.getCurrentItemId());
            }
        }
    }

    /**
     * Attaches the auxiliary effect with the given send level.
     */
    final void setAuxLevel(int id, float level) {
        PlaybackControl player = playbackEngine;
        if (player == null) {
            return;
        }
        try {
            // Nothing is applied while the player is not playing. updateMediaInfo calls this again
            // on each track change with the stored values.
            if (!player.isPlaying()) {
                return;
            }

            if (id != 0) {
                float finalLevel = 0f;

                // Levels below 0.0001 are treated as a send level of exactly zero, so they skip
                // the power formula.
                if (level < 0.0001f) {
                    finalLevel = 0f;
                } else {
                    // The level maps to a gain exponent over a 32 dB range. For example, a level
                    // of 1.0 gives 10^0 = 1.0, and a level of 0.5 gives 32 × -0.5 / 20 = -0.8, so
                    // 10^-0.8 ≈ 0.158.
                    float dbGain = 32.f * (level - 1.0f) / 20.0f;
                    finalLevel = (float) Math.pow(10f, dbGain / 1.0f);
                }

                player.attachAuxEffect(id);
                player.setAuxEffectSendLevel(finalLevel);
            } else {
                // Id 0 detaches the effect, sets the send level to zero and restores full left and
                // right volume.
                player.attachAuxEffect(0);
                player.setAuxEffectSendLevel(0.0f);
                player.setVolume(1.0f, 1.0f);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "onAttachAuxiliaryAudioEffects(" + id + ")", e);
        }
    }

    protected static void noOp() {
    }

    final void broadcastCurrentPosition() {
        broadcastPosition(getPosition());
    }

    /**
     * Cached after the first call, so every later call returns the same PlayerState object.
     */
    final PlayerState getSettings() {
        if (playbackSettings == null) {
            playbackSettings = ((VisualizerApplication) getApplicationContext()).getPlayerState();
        }
        return playbackSettings;
    }

    /**
     * Copies the scrobbling preference into the history listener. When scrobbling is disabled, it
     * sends play state 3 for the current track and clears the pending and current tracks.
     */
    final void updatePlaybackHistorySettings() {
        ScrobbleListener history = playbackHistory;
        history.playing = getSettings().isScrobblingEnabled();
        if (!history.playing) {
            history.sendPlayState(3, history.currentTrack);
            history.pendingTrack.assignFrom(TrackMetadata.DEFAULT);
            history.currentTrack = null;
        }
    }

    /**
     * Returns the audio effect mode from the settings.
     */
    private int computeAudioEffectMode() {
        PlayerState prefs = getSettings();

        int mode;

        // A system effect type falls back to TYPE_INTERNAL when system effects are not available
        // on this device.
        if (prefs.isAudioEffectsEnabled()) {
            mode = prefs.getAudioEffectsType();
            if ((mode == AudioEffectIntents.TYPE_SYSTEM) && (!AudioEffectIntents.isSystemAudioEffectsAvailable(this))) {
                mode = AudioEffectIntents.TYPE_INTERNAL;
            }
        } else {
            mode = AudioEffectIntents.TYPE_NONE;
        }

        return mode;
    }

    /**
     * Uses the AudioManager media-button API only when needsLegacyMediaButtonReceiver is true;
     * unregisterMediaButton checks the same condition.
     */
    final void registerMediaButton() {
        if (needsLegacyMediaButtonReceiver()) {
            AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

            if (am != null) {
                am.registerMediaButtonEventReceiver(BuiltInPlayerMediaButtonEventReceiver.MEDIA_BUTTON_COMPONENT);
            }
        }
    }

    private void unregisterMediaButton() {
        if (needsLegacyMediaButtonReceiver()) {
            AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

            if (am != null) {
                am.unregisterMediaButtonEventReceiver(BuiltInPlayerMediaButtonEventReceiver.MEDIA_BUTTON_COMPONENT);
            }
        }
    }

    private static void ignore() {
    }

    private NotificationController getNotificationController() {
        return notificationController;
    }

    private AlbumArtRemoteController getRemoteController() {
        return remoteController;
    }

    /**
     * Returns 0 when no engine exists rather than asking a released player.
     */
    private int getAudioSessionId() {
        return playbackEngine == null ? 0 : playbackEngine.getAudioSessionId();
    }

    private Context getAppContext() {
        return this.getApplicationContext();
    }

    /**
     * Reads isStartPending, the same value refreshStates broadcasts as the play state; it is false
     * without an engine.
     */
    private boolean isPlayerActive() {
        PlaybackControl mediaPlayer = playbackEngine;
        return mediaPlayer != null ? mediaPlayer.isStartPending() : false;
    }
}
