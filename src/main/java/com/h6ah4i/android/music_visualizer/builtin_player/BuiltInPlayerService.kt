/*
 * Runs the built-in music player as a media-session service: onCreate wires up the setting store,
 * queue manager and extensions, builds the player and session, then replays start commands that
 * arrived before the player was ready. Intents go from onStartCommand through handleOnStartCommand
 * into onMusicServiceCommandReceived, which drives the player. The handle* and onMediaPlayer*
 * entry points fan events out to every registered extension and then to the bridge, through
 * coroutines started with e_2.L(this).launch. Repeat and shuffle modes live in statesStore and are
 * translated to the player's numbering, and artwork loads asynchronously into currentMediaInfo.
 * cleanupAll tears everything down in a fixed order and runs from both stop and onDestroy.
 */
package com.h6ah4i.android.music_visualizer.builtin_player

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle

import androidx.annotation.Keep

import analytics.ServiceEventTracker

import audioextension.AudioExtension

import c7.p_2

import com.bumptech.glide.e_2

import diagnostics.ExtensionErrorReporter

import extension.ExtensionsManager
import extension.PlayerExtensionHost

import g6.l_2
import g6.o1_2
import g6.p1_2
import g6.y1
import g6.z1_2

import imageloading.AlbumArtImageOptions

import k4.g
import k4.x0_2
import k4.y0_2
import k4.z0_2

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import mediainfo.MediaInfo

import musicservice.MusicServiceBase

import n4.o_2

import pendingintent.PendingIntentFactory

import playercontrol.PlayerControls

import q4.k0_2
import q4.q_2
import q4.r
import q4.u_2

import servicelocator.ServiceLocator

import sessionextension.SessionExtension

import settingstore.PreferenceSettingStore

import w2.e0_2

@Keep
class BuiltInPlayerService : MusicServiceBase(), PlayerExtensionHost {
    companion object {
        private const val LOG_TAG = "PlayerService"
    }

    /**
     * Assigned in onCreate and used again in onDestroy, so onDestroy must not run without an
     * earlier onCreate.
     */
    private lateinit var tracker: ServiceEventTracker

    /**
     * After onCreateMediaPlayer, _player and _exoPlayer refer to the same k0_2 instance. Both are
     * null before creation and after onReleaseMediaPlayer, and getPlayer and getExoPlayer throw
     * through !! in that state.
     */
    var _player: z0_2? = null
    var _exoPlayer: r? = null
    /**
     * Stays false until the coroutine launched at the end of onCreate runs. Until then
     * onStartCommand queues only media-button and control-command intents and drops any other
     * action.
     */
    var playerPrepared: Boolean = false
    private var lastMediaNotification: o1_2? = null
    /**
     * Filled only while playerPrepared is false, then replayed once in arrival order and cleared
     * by the coroutine at the end of onCreate.
     */
    val pendingStartCommands = ArrayList<PendingStartCommand>()

    lateinit var mediaSession: z1_2
    lateinit var queueManager: BuiltInPlayerQueueManager
    lateinit var queueInternal: BuiltInPlayerQueue
    override lateinit var settingStore: BuiltInPlayerSettingStore
    lateinit var extensionsManager: ExtensionsManager
    lateinit var notificationHelper: p1_2
    /**
     * Starts as MediaInfo.EMPTY and is replaced only through updateCurrentMediaInfo.
     * notifyAllPlayerStates skips the metadata push while it is still EMPTY.
     */
    var currentMediaInfo: MediaInfo = MediaInfo.EMPTY

    /**
     * Pairs the artwork source, either a Uri or a ByteArray, with the job loading it. This lets a
     * repeat request for the same source be skipped and a stale load be cancelled.
     */
    private var pendingAlbumArtLoadingJob: Pair<Any, Job>? = null
    private lateinit var playerListener: x0_2

    /**
     * Holds shuffle mode, repeat mode and audio session id in the app's numbering. The values are
     * written by syncInitialStates and the handle* methods and read with d()!! elsewhere.
     */
    val statesStore: BuiltInPlayerStatesStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BuiltInPlayerStatesStore()
    }

    val bridge: BuiltInPlayerBridge by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BuiltInPlayerBridge(this)
    }

    /**
     * The wrapper, not the raw observer, is what gets added to the store in onCreate and removed
     * in cleanupAll, so both calls must use this same instance.
     */
    private val settingStoreObserver = SettingStoreObserver(this)
    private val wrappedSettingStoreObserver = SettingStoreObserverWrapper(settingStoreObserver)

    private val notificationProvider: l_2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BuiltInPlayerNotificationProvider(this)
    }

    /**
     * The order matters here. The setting store must be assigned before syncInitialStates, and
     * syncInitialStates must run before onCreateMediaPlayer reads statesStore.repeatMode.d()!!.
     * Extensions must be registered before onCreateMediaPlayer, which calls onPlayerCreated on
     * each one. notifyAllPlayerStates calls getPlayer, so it only works once the player exists.
     */
    override fun onCreate() {
        val log = vm.c_2.a
        log.p("PlayerService")
        log.h("onCreate()")

        super.onCreate()

        // install the player library's logger and its log level
        val logger = p_2(1)
        val logLock = o_2.a
        synchronized(logLock) {
            o_2.c = logger
        }
        synchronized(logLock) {
            o_2.b = 2
        }
        tracker = ServiceEventTracker(this)
        tracker.track("service_created")

        setMediaNotificationProvider(notificationProvider)

        // Casts the application object, which throws ClassCastException if the application does
        // not implement BuiltInPlayerSettingStore.Provider; the same holds for the queue manager
        // provider below.
        this.settingStore =
            (applicationContext as BuiltInPlayerSettingStore.Provider).settingStore()
        val preferenceStore = this.settingStore as PreferenceSettingStore
        // The contains check keeps a second onCreate on the same store from registering the
        // observer twice.
        if (!preferenceStore.observers.contains(wrappedSettingStoreObserver)) {
            preferenceStore.observers.add(wrappedSettingStoreObserver)
        }

        syncInitialStates(statesStore, this.settingStore)

        val queueManager =
            (applicationContext as BuiltInPlayerQueueManager.Provider).queueManager()
        this.queueManager = queueManager
        queueInternal = queueManager.queue

        extensionsManager = ExtensionsManager(this)
        val extensionsManager = extensionsManager
        for (extensionProxy in listOf(AudioExtension(this), SessionExtension(this))) {
            extensionsManager.extensions.add(extensionProxy)
        }

        // Each extension's RuntimeException is reported and the loop continues, so one failing
        // extension does not stop the others from being created.
        for (extension in extensionsManager.extensions) {
            try {
                extension.onCreate()
            } catch (e: RuntimeException) {
                ExtensionErrorReporter.report("onCreate()", extension, e)
            }
        }

        onCreateMediaPlayer()
        notifyAllPlayerStates()

        e_2.L(this).launch {
            // replay the start commands that arrived before the player was ready
            playerPrepared = true
            // playerPrepared is set before the replay, so any onStartCommand arriving afterwards
            // goes straight to handleOnStartCommand instead of being queued.
            for (command in pendingStartCommands) {
                handleOnStartCommand(command.intent, command.flags, command.startId, true)
            }
            pendingStartCommands.clear()
        }
    }

    override fun onGetSession(controllerInfo: y1): z1_2 {
        return mediaSession
    }

    /**
     * super.onStartCommand is called inside handleOnStartCommand instead of here, hence the
     * suppressed lint check. A null intent or null action returns START_STICKY without any
     * processing.
     */
    @SuppressLint("MissingSuperCall")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val log = vm.c_2.a
        log.p("PlayerService")
        val b: BaseBundle? = intent?.extras
        b?.keySet()
        log.h("onStartCommand(intent: %s, extras: %s, flags: %d, startId: %d)", intent, b, flags, startId)

        if (intent != null && intent.action != null) {
            if (!playerPrepared) {
                if (intent.action == Intent.ACTION_MEDIA_BUTTON ||
                    intent.action == "com.h6ah4i.android.music_visualizer.builtin_player.intent.action.CONTROL_COMMAND"
                ) {
                    pendingStartCommands.add(PendingStartCommand(flags, startId, intent))
                }
                return START_STICKY
            } else {
                return handleOnStartCommand(intent, flags, startId, false)
            }
        }

        return START_STICKY
    }

    override fun onDestroy() {
        val log = vm.c_2.a
        log.p("PlayerService")
        log.h("onDestroy()")

        tracker.track("service_destroyed")

        cleanupAll()

        super.onDestroy()
    }

    /**
     * Acts only when the headset auto play/pause boolean preference is true. Plugging in calls
     * PlayerControls.playOrResume and unplugging calls A on the player, and a RuntimeException
     * from either is logged rather than thrown.
     */
    override fun onHeadsetConnectionChanged(plugged: Boolean) {
        val booleanPreferences = (settingStore as PreferenceSettingStore).preferences.booleanPreferences()
        val defaultPlay = booleanPreferences.getBoolean(booleanPreferences.keys().headsetAutoPlayPause)
        if (!defaultPlay) return

        try {
            if (plugged) {
                _player?.let { PlayerControls.playOrResume(it) }
            } else {
                _player?.A()
            }
        } catch (e: RuntimeException) {
            val log = vm.c_2.a
            log.p("PlayerService")
            log.f(e, "onHeadsetConnectionChanged(plugged = %b)", plugged)
        }
    }

    override fun onMusicServiceCommandReceived(intent: Intent) {
        // A null or unrecognised command falls through both when blocks and does nothing.
        val command = intent.getStringExtra("command")

        try {
            when (command) {
                "previous" -> _player?.u()
                "resume" -> _player?.let { PlayerControls.playOrResume(it) }
                "togglePause" -> _player?.let { player ->
                    if (player.m()) {
                        player.A()
                    } else {
                        PlayerControls.playOrResume(player)
                    }
                }
                "refreshAll" -> notifyAllPlayerStates()
                "refreshPos" -> notifyPosSync()
                "next" -> _player?.b0()
                "play" -> {
                    // The data URI wins over queueItemId, and a queueItemId of 0 counts as absent.
                    // For example, an intent with both a URI and id 5 plays the URI; with neither,
                    // the player simply resumes.
                    val uri = intent.data
                    val queueItemId = intent.getLongExtra("queueItemId", 0L)

                    if (uri != null) {
                        playWithUri(uri = uri)
                    } else if (queueItemId != 0L) {
                        playQueueItem(queueId = queueItemId)
                    } else {
                        _player?.let { PlayerControls.playOrResume(it) }
                    }
                }
                "seek" -> {
                    // A missing extra defaults to -1, so the seek happens only for an explicit
                    // non-negative position.
                    val position = intent.getLongExtra("position", -1L)
                    if (position >= 0L) {
                        _player?.K(position)
                    }
                }
                "stop" -> stop()
                "pause" -> _player?.A()
                "setRepeat" -> {
                    val player = getPlayer()
                    // Without an extra, the app repeat mode cycles 0→1→2→0. The result is then
                    // mapped to the player's numbering by swapping 1 and 2: for example, a current
                    // mode of 1 becomes 2 and is sent to D as 1. Any other explicit value throws
                    // IllegalStateException, which the catch below logs.
                    var mode = intent.getIntExtra("repeatMode", -1)
                    if (mode == -1) {
                        // cycle to the next repeat mode
                        val currentMode: Int = statesStore.repeatMode.d()!!
                        mode = when (currentMode) {
                            0 -> 1
                            1 -> 2
                            else -> 0
                        }
                    }
                    player.D(
                        when (mode) {
                            0 -> 0
                            1 -> 2
                            2 -> 1
                            else -> throw IllegalStateException()
                        }
                    )
                }
                "setShuffle" -> {
                    val player = getPlayer()
                    // Without an extra, any non-zero current mode becomes 0 and 0 becomes 1. An
                    // explicit value other than 0 or 1 throws, and the catch below logs it.
                    var mode = intent.getIntExtra("shuffleMode", -1)
                    if (mode == -1) {
                        // toggle the current shuffle mode
                        val currentMode: Int = statesStore.shuffleMode.d()!!
                        mode = if (currentMode != 0) 0 else 1
                    }
                    player.o(
                        when (mode) {
                            0 -> false
                            1 -> true
                            else -> throw IllegalStateException()
                        }
                    )
                }
                else -> {}
            }

            // The notification is refreshed only after these six commands, so seek, stop, refresh
            // and mode commands leave it unchanged.
            when (command) {
                "resume", "pause", "previous", "next", "play", "togglePause" -> {
                    val playWhenReady = _player?.m()
                    vm.c_2.a.h(
                        "updateNotification() - onMusicServiceCommandReceived() playWhenReady = %s, command = %s",
                        playWhenReady, command
                    )
                    notificationHelper.a(mediaSession)
                }
                else -> {}
            }
        } catch (e: RuntimeException) {
            val log = vm.c_2.a
            log.p("PlayerService")
            log.f(e, "onMusicServiceCommandReceived() %s", intent)
        }
    }

    /**
     * cleanupAll runs before stopSelf, so the player and session are released even before the
     * system delivers onDestroy.
     */
    internal fun stop() {
        val log = vm.c_2.a
        log.p("PlayerService")
        log.h("stop()")

        cleanupAll()
        stopSelf()
    }

    /**
     * Runs the superclass handling first, then dispatches control commands, then hands every
     * intent to every extension whatever its action. The result is always START_STICKY.
     */
    fun handleOnStartCommand(intent: Intent, flags: Int, startId: Int, resumeCommand: Boolean): Int {
        super.onStartCommand(intent, flags, startId)

        when (intent.action) {
            "com.h6ah4i.android.music_visualizer.builtin_player.intent.action.CONTROL_COMMAND" ->
                onMusicServiceCommandReceived(intent)
        }

        val extensionsManager = extensionsManager
        for (extension in extensionsManager.extensions) {
            try {
                extension.onStartCommand(intent)
            } catch (e: RuntimeException) {
                ExtensionErrorReporter.report("onStartCommand()", extension, e)
            }
        }

        return START_STICKY
    }

    /**
     * Throws through getPlayer when no player exists, which also affects the default arguments of
     * notifyPlayStateChanged and notifyPosSync.
     */
    private fun getCurrentSeekPosition(): Long = getPlayer().e()

    private fun getExoPlayer(): r = _exoPlayer!!

    fun getPlayer(): z0_2 = _player!!

    /**
     * A null source returns null without suspending. Otherwise the coroutine suspends until
     * AlbumArtBitmapTarget resumes the continuation with the Glide result. A source that is
     * neither Uri nor ByteArray throws IllegalStateException.
     */
    suspend fun fetchAlbumArtImageBitmap(artworkSource: Any?): Bitmap? {
        if (artworkSource == null) {
            return null
        }

        return suspendCoroutine { continuation ->
            val requestBuilder = com.bumptech.glide.b_2.d(this).b(this).b()
            val loadRequest = when (artworkSource) {
                is Uri -> requestBuilder.K(artworkSource)
                is ByteArray -> requestBuilder.O(artworkSource)
                else -> throw IllegalStateException()
            }
            val request = loadRequest.D_2(AlbumArtImageOptions.INSTANCE.requestOptions)
            request.I(AlbumArtBitmapTarget(continuation, 0), null, request, gd.a_2.j)
        }
    }

    fun handleMediaInfoChanged(mediaInfo: MediaInfo) {
        var media = mediaInfo
        // The Uri takes precedence over the raw data on both sides, so two infos that both lack
        // artwork compare equal and the current bitmap carries over. For example, a new track from
        // the same album keeps the loaded bitmap instead of briefly publishing none.
        if (media.albumArt == null &&
            (media.artworkUri ?: media.artworkData) ==
            (currentMediaInfo.artworkUri ?: currentMediaInfo.artworkData)
        ) {
            // same artwork as the current media, keep the already loaded thumbnail
            media = media.copy(albumArt = currentMediaInfo.albumArt)
        }

        updateCurrentMediaInfo(media)
        loadAlbumArtThumbnailIfNeed(media)
    }

    /**
     * A request for the source already recorded returns early, even if that job has finished,
     * because the pair is never cleared on completion. A different source cancels the old job, and
     * a null source leaves no job at all.
     */
    private fun loadAlbumArtThumbnailIfNeed(mediaInfo: MediaInfo) {
        val album = mediaInfo.artworkUri ?: mediaInfo.artworkData
        if (pendingAlbumArtLoadingJob?.first == album) {
            return
        }

        pendingAlbumArtLoadingJob?.let { job ->
            job.second.cancel()
        }
        pendingAlbumArtLoadingJob = null

        if (album == null) {
            return
        }

        pendingAlbumArtLoadingJob = Pair(
            album,
            e_2.L(this).launch {
                val albumArt = fetchAlbumArtImageBitmap(album)
                // Copies currentMediaInfo as it is when the load finishes, not the argument, so
                // metadata changes made during the load are kept. A failed load that yields null
                // clears the album art.
                updateCurrentMediaInfo(currentMediaInfo.copy(albumArt = albumArt))
            }
        )
    }

    /**
     * Extensions receive positionInfo.L. The bridge instead gets the player's position, read when
     * notifyPosSync is called.
     */
    fun handleSeekComplete(positionInfo: y0_2) {
        val extensionsManager = extensionsManager
        val positionMs = positionInfo.L

        for (extension in extensionsManager.extensions) {
            try {
                extension.onMediaSeekComplete(positionMs)
            } catch (e: RuntimeException) {
                ExtensionErrorReporter.report("onMediaSeekComplete(position  = ${positionMs})", extension, e)
            }
        }

        notifyPosSync()
    }

    fun handleShuffleModeChanged(shuffleModeEnabled: Boolean) {
        // The statesStore write happens in a launched coroutine, so it lands after this method
        // returns.
        val shuffleMode = if (shuffleModeEnabled) 1 else 0
        e_2.L(this).launch {
            statesStore.shuffleMode.j(shuffleMode)
        }
    }

    /**
     * Inverse of the mapping used when setting the player; swapping 1 and 2 is its own inverse, so
     * player mode 1 becomes app mode 2. An unknown value throws before any coroutine is launched.
     */
    fun handleRepeatModeChanged(newRepeatMode: Int) {
        // player repeat mode -> app repeat mode
        val repeatMode = when (newRepeatMode) {
            0 -> 0
            1 -> 2
            2 -> 1
            else -> throw IllegalStateException()
        }
        e_2.L(this).launch {
            statesStore.repeatMode.j(repeatMode)
        }
    }

    fun handlePlayerStateError() {}

    /**
     * Extensions are notified before the bridge, which then receives true together with the
     * position read at that moment.
     */
    fun onMediaPlayerStart() {
        val ext = extensionsManager
        getCurrentSeekPosition()
        for (extension in ext.extensions) {
            try {
                extension.onMediaStart()
            } catch (e: RuntimeException) {
                ExtensionErrorReporter.report("onMediaStart()", extension, e)
            }
        }
        notifyPlayStateChanged(true)
    }

    fun onMediaPlayerPause() {
        // The position is read once before the loop, so every extension and the bridge see the
        // same value.
        val currentPos = getCurrentSeekPosition()
        val ext = extensionsManager
        for (extension in ext.extensions) {
            try {
                extension.onMediaPause(currentPos)
            } catch (e: RuntimeException) {
                ExtensionErrorReporter.report("onMediaPause(position = ${currentPos})", extension, e)
            }
        }
        notifyPlayStateChanged(false)
    }

    /**
     * Reads the modes from the preferences rather than statesStore. The stored shuffle value is
     * normalised so that only 1 gives 1 and anything else gives 0.
     */
    private fun notifyAllPlayerStates() {
        val helperLoopMode = (settingStore as PreferenceSettingStore).repeatMode()
        val intPreferences = (settingStore as PreferenceSettingStore).preferences.intPreferences()
        val storedShuffleMode = intPreferences.getInt(intPreferences.keys().shuffleMode)

        notifyPlayingModeChanged(
            loopMode = helperLoopMode,
            shuffleMode = if (storedShuffleMode == 1) 1 else 0
        )

        notifyPlayStateChanged(
            playWhenReady = getPlayer().f0()
        )

        if (currentMediaInfo != MediaInfo.EMPTY) {
            notifyMetaDataChanged(mediaInfo = currentMediaInfo)
        }
    }

    /**
     * onReleaseMediaPlayer must run before extensionsManager.dispose, because it still calls
     * onBeforePlayerReleased on every extension. Any Exception while removing and releasing the
     * session is caught, so the steps after it still run.
     */
    private fun cleanupAll() {
        pendingAlbumArtLoadingJob?.let { job ->
            job.second.cancel()
        }

        val exoPlayer = _exoPlayer
        if (exoPlayer != null) {
            exoPlayer.A()
        }

        // Cancels the notification with a null tag and the id stored in mediaNotification.a, then
        // forgets it so a second cleanup skips this step.
        lastMediaNotification?.let { mediaNotification ->
            val notificationManager =
                e0_2(this)
            val tag: String? = null
            val id: Int = mediaNotification.a
            notificationManager.b.cancel(tag, id)
            lastMediaNotification = null
        }

        (settingStore as PreferenceSettingStore).observers.remove(wrappedSettingStoreObserver)

        onReleaseMediaPlayer()

        val session = mediaSession
        try {
            synchronized(z1_2.b) {
                z1_2.c.remove(session.a.h)
            }
            session.a.i()
        } catch (e: Exception) {
        }

        // STOP_FOREGROUND_REMOVE exists from API 24, and older releases use the boolean overload,
        // with true also removing the notification.
        if (Build.VERSION.SDK_INT >= 24) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }

        val manager = queueManager
        // Detaches the queue manager's listener from its player before dropping the reference, so
        // the released player no longer calls back into the manager.
        manager.player?.W(manager.playerListener)
        manager.player = null
        extensionsManager.dispose()
    }

    /**
     * Builds the player, applies the stored repeat and shuffle modes, registers the listener,
     * settles the audio session id, then creates the media session. Extensions hear
     * onPlayerCreated only after the session exists. notificationHelper is assigned last, and
     * onMusicServiceCommandReceived depends on it.
     */
    private fun onCreateMediaPlayer() {
        // player builder: audio attributes with focus handling, becoming-noisy handling, wake mode
        val builder = q_2(this)
        val audioAttributes = g(2, 0, 1, 1, 0)
        aj.a_2.r(!builder.w)
        builder.j = audioAttributes
        builder.k = true
        aj.a_2.r(!builder.w)
        builder.m = true
        aj.a_2.r(!builder.w)
        builder.l = 1
        aj.a_2.r(!builder.w)
        builder.w = true
        this._exoPlayer = k0_2(builder)
        this.playerListener = BuiltInPlayerListener(this, 0)
        val exoPlayer = getExoPlayer() as k0_2

        // The same swap of 1 and 2 as in setRepeat. A stored value outside 0 to 2 throws here and
        // aborts onCreate.
        val repeatMode: Int = statesStore.repeatMode.d()!!
        val exoRepeatMode = when (repeatMode) {
            0 -> 0
            1 -> 2
            2 -> 1
            else -> throw IllegalStateException()
        }
        exoPlayer.D(exoRepeatMode)

        val shuffleMode: Int = statesStore.shuffleMode.d()!!
        val shuffleModeEnabled = when (shuffleMode) {
            0 -> false
            1 -> true
            else -> throw IllegalStateException()
        }
        exoPlayer.o(shuffleModeEnabled)

        exoPlayer.m.a(playerListener)
        // _player is assigned only after the listener is attached.
        this._player = exoPlayer

        val newRExoPlayer = getExoPlayer() as k0_2
        // When the freshly generated id already equals V nothing changes. Otherwise V is
        // overwritten with the new id, or with one obtained in the zero-id branch, and pushed
        // through e1 and m.f.
        var audioSessionId = (getSystemService("audio") as AudioManager).generateAudioSessionId()
        newRExoPlayer.m1()
        if (newRExoPlayer.V != audioSessionId) {
            if (audioSessionId == 0) {
                if (n4.z_2.a < 21) {
                    audioSessionId = newRExoPlayer.V0(0)
                } else {
                    val audioManager = newRExoPlayer.f.getSystemService("audio") as AudioManager?
                    audioSessionId = audioManager?.generateAudioSessionId() ?: -1
                }
            } else if (n4.z_2.a < 21) {
                newRExoPlayer.V0(audioSessionId)
            }
            newRExoPlayer.V = audioSessionId
            newRExoPlayer.e1(1, audioSessionId, 10)
            newRExoPlayer.e1(2, audioSessionId, 10)
            newRExoPlayer.m.f(
                21,
                u_2(audioSessionId, 0)
            )
        }
        val states = statesStore
        val currentExoPlayer = getExoPlayer() as k0_2
        currentExoPlayer.m1()
        // Publishes V as it stands after the block above, which may differ from the id generated
        // at the start.
        states.audioSessionId.j(currentExoPlayer.V)

        val sessionCallback = p_2(1)
        val context = getContext()
        val player = getPlayer()
        aj.a_2.m(player.D0())
        val emptyBundle = Bundle.EMPTY
        val pendingIntentFactory =
            ServiceLocator.from(getContext()).get("pending_intent_factory_service") as PendingIntentFactory
        val pendingIntent = pendingIntentFactory.createPendingIntent(200)
        val bitmapLoader = AlbumArtBitmapLoader(getContext())
        this.mediaSession =
            z1_2(context, "", player, pendingIntent, sessionCallback, emptyBundle, bitmapLoader)

        val ext = extensionsManager
        for (extension in ext.extensions) {
            try {
                extension.onPlayerCreated()
            } catch (e: RuntimeException) {
                ExtensionErrorReporter.report("onPlayerCreated()", extension, e)
            }
        }

        this.notificationHelper = p1_2(this)
    }

    /**
     * Returns early when the player is already gone, so a second cleanupAll, for example from stop
     * followed by onDestroy, skips this whole release.
     */
    private fun onReleaseMediaPlayer() {
        val log = vm.c_2.a
        log.p("PlayerService")
        log.h("onReleaseMediaPlayer")
        if (_player == null) {
            return
        }

        // detach the bridge from the player
        val playerBridge = bridge
        log.c("clearPlayer()")
        val bridgedPlayer = playerBridge.player
        if (bridgedPlayer != null) {
            // Every bridge client has its listener removed and its player cleared before the
            // bridge drops its own reference.
            for (connection in bridgedPlayer.connections) {
                bridgedPlayer.W(connection.client.playerListener)
                connection.client.player = null
            }
            bridgedPlayer.connections.clear()
        }
        playerBridge.player = null

        val ext = extensionsManager
        for (extension in ext.extensions) {
            try {
                extension.onBeforePlayerReleased()
            } catch (e: RuntimeException) {
                ExtensionErrorReporter.report("onBeforePlayerReleased()", extension, e)
            }
        }

        // Extensions were told beforehand, while the player was still usable. Afterwards
        // audioSessionId becomes -1 to signal that no session exists.
        _player?.a()
        _exoPlayer?.a()
        this._player = null
        this._exoPlayer = null

        statesStore.audioSessionId.j(-1)
    }

    private fun playQueueItem(queueId: Long) {
        queueManager.playQueueItem(queueId)
    }

    private fun playWithUri(uri: Uri) {
        // The URI is resolved and played on Dispatchers.IO rather than on the calling thread.
        e_2.L(this).launch(Dispatchers.IO) {
            queueManager.playUri(uri)
        }
    }

    /**
     * The default position is evaluated at call time, before the coroutine launches, so the bridge
     * receives the position from when the change was reported.
     */
    private fun notifyPlayStateChanged(playWhenReady: Boolean, playbackPosition: Long = getCurrentSeekPosition()) {
        e_2.L(this).launch {
            bridge.notifyPlayStateChanged(playWhenReady, playbackPosition)
        }
    }

    private fun notifyPlayingModeChanged(loopMode: Int, shuffleMode: Int) {
        e_2.L(this).launch {
            bridge.notifyPlayingModeChanged(loopMode, shuffleMode)
        }
    }

    private fun notifyMetaDataChanged(mediaInfo: MediaInfo) {
        e_2.L(this).launch {
            bridge.notifyMetaDataChanged(mediaInfo)
        }
    }

    private fun notifyPosSync(position: Long = getCurrentSeekPosition()) {
        e_2.L(this).launch {
            bridge.notifyPosSync(position)
        }
    }

    /**
     * An equal MediaInfo returns false and notifies nobody. Otherwise extensions are told first,
     * then the bridge asynchronously, and the result is true.
     */
    fun updateCurrentMediaInfo(currentMediaInfo: MediaInfo): Boolean {
        if (this.currentMediaInfo == currentMediaInfo) {
            return false
        }

        this.currentMediaInfo = currentMediaInfo

        val ext = extensionsManager
        for (extension in ext.extensions) {
            try {
                extension.onMediaInfoChanged()
            } catch (e: RuntimeException) {
                ExtensionErrorReporter.report("onMediaInfoChanged()", extension, e)
            }
        }

        notifyMetaDataChanged(currentMediaInfo)
        return true
    }

    /**
     * Copies the stored shuffle mode, normalised to 0 or 1, and the stored repeat mode into
     * statesStore before the player is built from them.
     */
    private fun syncInitialStates(
        states: BuiltInPlayerStatesStore,
        store: BuiltInPlayerSettingStore
    ) {
        val preferenceStore = store as PreferenceSettingStore
        val intPreferences = preferenceStore.preferences.intPreferences()
        val storedShuffleMode = intPreferences.getInt(intPreferences.keys().shuffleMode)
        val value = if (storedShuffleMode == 1) 1 else 0

        states.shuffleMode.j(value)

        val m = preferenceStore.repeatMode()
        states.repeatMode.j(m)
    }

    /**
     * Forwarded to the bridge in a launched coroutine, so the effect is applied after this call
     * returns.
     */
    override fun setAuxEffectInfo(effectId: Int, sendLevel: Float) {
        e_2.L(this).launch {
            bridge.setAuxEffectInfo(effectId, sendLevel)
        }
    }

    override fun clearAuxEffectInfo() {
        e_2.L(this).launch {
            bridge.clearAuxEffectInfo()
        }
    }

    /**
     * Reads V after m1() and throws if the player has been released.
     */
    override fun getAudioSessionId(): Int {
        val exoPlayer = getExoPlayer() as k0_2
        exoPlayer.m1()
        return exoPlayer.V
    }

    override fun getContext(): Context = this
}
