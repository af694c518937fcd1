/*
 * Plays audio through two GaplessMediaPlayer instances that share one audio session: current plays
 * the navigator's item at offset 0, and next is loaded with the item at offset 1. When next is
 * ready it is either chained onto current for a gapless handoff or swapped in to take its place.
 * Player callbacks arrive through small static handler classes that forward to private methods.
 * Results go out to the PlayerControl and to the client's MediaPlayer listeners. Next is prepared
 * about five seconds before current is due to end, using delayed MSG_PREPARE_NEXT messages on the
 * PlayerHandler, and audio focus is requested before a prepared current player is started and
 * abandoned when playback stops.
 */
package com.h6ah4i.android.audio.player;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import com.h6ah4i.android.metadata.TrackMetadata;

public class PlaybackEngine implements PlaybackControl {
    static final String TAG = PlaybackEngine.class.getSimpleName();
    protected static final boolean DEBUG = false;
    /**
     * Mode values are chained from zero: MODE_NONE 0, MODE_SINGLE 1, MODE_ALL 2.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = MODE_NONE + 1;
    public static final int MODE_ALL = MODE_SINGLE + 1;

    public Context context;
    public GaplessMediaPlayer current;
    GaplessMediaPlayer next;
    /**
     * Lifecycle stage: 1 after the constructor, 2 while init runs, 3 once startUp has run, and 4
     * after releaseResources; checkState throws IllegalStateException when a step finds any other
     * stage.
     */
    public int lifecycle = 0;
    /**
     * Last state code stored by setPendingState on a STATE_PAUSED event; requestState and
     * tryStartAt test their transition against it, and tryAcquireFocus and every stop/reset path
     * set it back to 0.
     */
    int pendingState = 0;
    /**
     * Last extra value from a STATE_STARTED event that came after a handoff; it is also forwarded
     * to control.handleFocusChange.
     */
    int pendingEvent = 0;
    /**
     * Set by prepareSource (from its autoStart argument) or by start() while current is still
     * loading; onCurrentPrepared consumes it, and the stop/reset paths clear it.
     */
    public boolean startPending;
    /**
     * Start argument kept with startPending and passed to startAtPosition once current reports
     * prepared; onCurrentPrepared resets it to 0.
     */
    int pendingStart = 0;
    private boolean looping;
    /**
     * Only gates scheduleAutoStart and stopIfAutoStart; when false, both do nothing.
     */
    public boolean autoStart = false;
    /**
     * True while the players run at the duck level; a later focus gain then restores
     * leftVolume/rightVolume instead of requesting a start.
     */
    private boolean ducked = false;
    public MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnCompletionListener completionListener;
    public MediaPlayer.OnErrorListener errorListener;
    public MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    MediaPlayer.OnInfoListener infoListener;
    protected AudioManager audioManager;
    public HeadsetReceiver headsetReceiver;
    public PlayerHandler playerHandler;
    /**
     * Starts at FOCUS_LOST; setFocusState ignores writes of the same value, so the control hears
     * only real changes.
     */
    private int focusState = FOCUS_LOST;
    /**
     * One shared item that requestDataSource refills on each call, so callers must read its uri
     * and position before asking for another offset.
     */
    private MediaItem mediaItem = new MediaItem();
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    /**
     * Level applied to both channels when ducking; it is never written after initialisation, so it
     * stays at DUCK_VOLUME (0.2).
     */
    private float volume = DUCK_VOLUME;
    private float playbackRate = 1.0f;
    /**
     * Zero means no effect; attachAuxEffect and applyOptions only attach a non-zero id.
     */
    private int auxEffectId = 0;
    /**
     * Receives source, start, pause, playing-state and focus notifications; every call site checks
     * it for null first.
     */
    public PlayerControl control;
    private TrackNavigator navigator;
    /**
     * Set by prepareNextUri when next gets a source: true means next should be chained onto
     * current, false means it is swapped in and started from the top.
     */
    boolean gapless;
    /**
     * Marks that the current player was already reported as started by a handoff, so its own
     * STATE_STARTED event is sent to setPendingEvent instead of starting the control a second
     * time.
     */
    boolean nextStarted = false;
    /**
     * Each handler keeps a reference to the engine and forwards one player callback to a private
     * method; createPlayer installs these same instances on both players, and isCurrentOrNext
     * later tells the two apart.
     */
    private OnPreparedWithSourceListener preparedHandler = new PreparedHandler(this);
    private OnCompletionWithNextListener completionHandler = new CompletionHandler(this);
    private MediaPlayer.OnSeekCompleteListener seekHandler = new SeekCompleteHandler(this);
    private MediaPlayer.OnInfoListener infoHandler = new InfoHandler(this);
    private OnLoopListener loopListener = new StopCallbackHandler(this);
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusHandler(this);
    private MediaPlayer.OnErrorListener errorHandler = new ErrorHandler(this);
    private OnStateChangeListener stateListener = new MediaInfoHandler(this);
    /**
     * Stop reasons chain from 0: NONE 0, USER 1, FOCUS 2, HEADSET_DETACHED 3, COMPLETE 4.
     */
    static final int STOP_REASON_NONE = 0;
    static final int STOP_REASON_USER = STOP_REASON_NONE + 1;
    static final int STOP_REASON_FOCUS = STOP_REASON_USER + 1;
    static final int STOP_REASON_HEADSET_DETACHED = STOP_REASON_FOCUS + 1;
    static final int STOP_REASON_COMPLETE = STOP_REASON_HEADSET_DETACHED + 1;
    /**
     * FOCUS_LOST (-1) and FOCUS_GAINED (1) have the same values as AudioManager.AUDIOFOCUS_LOSS
     * and AUDIOFOCUS_GAIN, so onAudioFocusChange can handle platform focus codes and these
     * constants in one switch.
     */
    protected static final int FOCUS_LOST = -1;
    protected static final int FOCUS_NONE = FOCUS_LOST + 1;
    protected static final int FOCUS_GAINED = FOCUS_NONE + 1;
    /**
     * How long before current's end the next source is handed to the next player; prepareNext
     * subtracts it from the remaining time.
     */
    protected static final int PREPARE_LEAD_MS = 5000;
    private static final float DUCK_VOLUME = 0.2f;
    /**
     * Delay for the MSG_SEEK that scheduleAutoStart posts.
     */
    private static final int SEEK_DELAY_MS = 500;

    private static class ErrorHandler implements MediaPlayer.OnErrorListener {
        private final PlaybackEngine ref;

        private ErrorHandler(PlaybackEngine ref) {
            this.ref = ref;
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            return ref.dispatchError(mediaPlayer, what, extra);
        }
    }

    private static class InfoHandler implements MediaPlayer.OnInfoListener {
        private final PlaybackEngine ref;

        private InfoHandler(PlaybackEngine ref) {
            this.ref = ref;
        }

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            return ref.dispatchInfo(mediaPlayer, what, extra);
        }
    }

    private static class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
        private final PlaybackEngine ref;

        private AudioFocusHandler(PlaybackEngine ref) {
            this.ref = ref;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Passes updateVolume true, so focus changes from AudioManager are acted on;
            // setFocusState passes false, so changes it records only reach the control.
            ref.onAudioFocusChange(focusChange, true);
        }
    }

    private static class StopCallbackHandler implements OnLoopListener {
        private final PlaybackEngine ref;

        private StopCallbackHandler(PlaybackEngine ref) {
            this.ref = ref;
        }

        @Override
        public void onLoop() {
            // A player's loop is reported to the control as a start.
            ref.notifyAutoStart();
        }
    }

    private static class MediaInfoHandler implements OnStateChangeListener {
        private final PlaybackEngine ref;

        private MediaInfoHandler(PlaybackEngine ref) {
            this.ref = ref;
        }

        @Override
        public void onStateChanged(MediaPlayer mp, int state, int extra) {
            ref.onMediaInfo(mp, state, extra);
        }
    }

    private static class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {
        private final PlaybackEngine ref;

        private SeekCompleteHandler(PlaybackEngine ref) {
            this.ref = ref;
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            ref.dispatchSeekComplete(mp);
        }
    }

    private static class PreparedHandler implements OnPreparedWithSourceListener {
        private final PlaybackEngine ref;

        private PreparedHandler(PlaybackEngine ref) {
            this.ref = ref;
        }

        @Override
        public void onPreparedWithSource(MediaPlayer mp, TrackMetadata info) {
            ref.onPrepared(mp, info);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // A prepare callback without source information is handled with TrackMetadata.DEFAULT
            // as its metadata.
            ref.onPrepared(mp, TrackMetadata.DEFAULT);
        }
    }

    private static class CompletionHandler implements OnCompletionWithNextListener {
        private final PlaybackEngine ref;

        private CompletionHandler(PlaybackEngine ref) {
            this.ref = ref;
        }

        @Override
        public void onCompletionWithNext(MediaPlayer mp, MediaPlayer next) {
            ref.onCompletion(mp, next);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // A null next tells onCompletion that no player took over, so it prepares the
            // following item instead of swapping.
            ref.onCompletion(mp, null);
        }
    }

    /**
     * Builds a player whose callbacks all go to this engine's shared handler instances; both
     * current and next come from here.
     */
    private GaplessMediaPlayer createPlayer(String logTag) {
        GaplessMediaPlayer result = new GaplessMediaPlayer(logTag);
        result.preparedListener = preparedHandler;
        result.completionListener = completionHandler;
        result.seekCompleteListener = seekHandler;
        result.infoListener = infoHandler;
        result.errorListener = errorHandler;
        result.stateListener = stateListener;
        result.loopListener = loopListener;
        return result;
    }

    /**
     * Leaves lifecycle at 1; init (which runs startUp) must follow before playback, because
     * playerHandler and the headset receiver are only created there.
     */
    public PlaybackEngine(Context ctx, TrackNavigator navigator, String name) {
        this.context = ctx;
        this.navigator = navigator;
        audioManager = (AudioManager) ctx
                .getSystemService(Context.AUDIO_SERVICE);
        current = createPlayer(name);
        next = createPlayer(name);
        // Gives next the same audio session as current, so session-wide effects and the session id
        // reported by getAudioSessionId cover both players.
        next.setAudioSessionId(current.player.getAudioSessionId());
        lifecycle = 1;
    }

    /**
     * Requires lifecycle 1, creates the PlayerHandler that prepareNext and the stop paths post to,
     * then moves to stage 2 and runs startUp.
     */
    private void init() {
        checkState(1);
        playerHandler = createPlayerHandler();
        lifecycle = 2;
        startUp();
    }

    /**
     * Resets both players while keeping audio focus, then loads the navigator's item at offset 0
     * with autoStart set, so playback begins once it is prepared.
     */
    public final void startPlayback() {
        releasePlayback(true);
        prepareSource(requestDataSource(0).uri, true, 1);
    }

    private Context getContext() {
        return context;
    }

    public final void checkState(int st) {
        if (lifecycle != st)
            throw new IllegalStateException("Unexpected state: " + PlaybackHelper.describeState(lifecycle));
    }

    private PlayerHandler createPlayerHandler() {
        return new PlayerHandler(this);
    }

    /**
     * Requires stage 2; it registers for headset plug and becoming-noisy broadcasts and loads the
     * offset-0 item without starting it.
     */
    private void startUp() {
        checkState(2);
        lifecycle = 3;
        headsetReceiver = new HeadsetReceiver(this);
        HeadsetReceiver receiver = headsetReceiver;
        Context context = this.context;
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.HEADSET_PLUG");
            filter.addAction("android.media.AUDIO_BECOMING_NOISY");
            context.registerReceiver(receiver, filter);
        }
        // autoStart false: current is only loaded here, and a later start() or prepare() starts
        // it.
        prepareSource(requestDataSource(0).uri, false, 0);
    }

    /**
     * Tears everything down and ends at lifecycle 4. The focus listener is unregistered first
     * because that needs audioManager and focusListener, which are nulled further down.
     */
    private void releaseResources() {
        unregisterFocusListener();
        if (headsetReceiver != null) {
            HeadsetReceiver receiver = headsetReceiver;
            Context context = this.context;
            if (context != null) {
                context.unregisterReceiver(receiver);
                // The receiver's player reference is cleared so it no longer reaches this engine
                // after unregistering.
                receiver.playerRef.clear();
            }
            headsetReceiver = null;
        }

        if (current != null) {
            current.release();
            current = null;
        }

        if (next != null) {
            next.release();
            next = null;
        }

        if (playerHandler != null) {
            playerHandler.release();
            playerHandler = null;
        }

        // Dropping the control and every listener means no player callback can reach a client
        // after release.
        control = null;
        preparedHandler = null;
        completionHandler = null;
        seekHandler = null;
        infoHandler = null;
        errorHandler = null;
        stateListener = null;
        loopListener = null;
        preparedListener = null;
        completionListener = null;
        seekCompleteListener = null;
        infoListener = null;
        errorListener = null;
        focusListener = null;
        audioManager = null;
        context = null;
        navigator = null;

        // Reset flags
        looping = false;
        startPending = false;
        lifecycle = 4;
    }

    @Override
    public final int getAudioSessionId() {
        // Returns 0 once the players have been released.
        return current == null ? 0 : current.player.getAudioSessionId();
    }

    @Override
    public final void setAudioSessionId(int sessionId) {
        if (next != null) {
            next.setAudioSessionId(sessionId);
        }
        if (current != null) {
            current.setAudioSessionId(sessionId);
        }
    }

    @Override
    public final int getCurrentPosition() {
        return current == null ? -1 : current.getCurrentPosition();
    }

    @Override
    public final int getDuration() {
        return current == null ? -1 : current.getDuration();
    }

    @Override
    public final boolean isPlaying() {
        return current == null ? false : current.isPrepared();
    }

    @Override
    public final boolean isPrepared() {
        return current == null ? false : current.isPrepared();
    }

    @Override
    public final boolean isStartPending() {
        return current == null ? false : current.isStartPending();
    }

    @Override
    public final boolean isPaused() {
        // Prepared with no start pending counts as paused.
        return isPrepared() && !isStartPending();
    }

    @Override
    public final float getVolume() {
        // Only the left channel volume is reported.
        return leftVolume;
    }

    @Override
    public final void setPositionMicros(long micros) {
        // Microseconds become milliseconds by integer division, e.g. 2,500,999 µs gives 2500 ms.
        seekTo((int) (micros / 1000));
    }

    @Override
    public final void stopPlayback() {
        stop();
    }

    @Override
    public final int getState() {
        // Reports the audio focus state (FOCUS_LOST, FOCUS_NONE or FOCUS_GAINED), not the player's
        // state.
        return focusState;
    }

    @Override
    public final void pause() {
        stopWithReason(STOP_REASON_USER);
    }

    /**
     * Three cases: a prepared player goes through requestState(1), which also gets focus; a player
     * still preparing just marks startPending so onCurrentPrepared starts it; an idle player
     * reloads the current item with autoStart.
     */
    @Override
    public final void start() {
        GaplessMediaPlayer player = this.current;
        if (player.isPrepared()) {
            requestState(1);
        } else if (player.isPreparing()) {
            startPending = true;
        } else {
            startPlayback();
        }
    }

    @Override
    public final void stop() {
        stopCurrent(false);
    }

    /**
     * Nothing happens after release or while a seek holds the lock. After seeking, prepareNext
     * runs again because the time left before the end, and so the prepare-next delay, has changed.
     */
    @Override
    public final void seekTo(int steps) {
        if (current == null || current.isSeekLocked()) {
            return;
        }
        current.seekTo(steps);
        prepareNext(false);
    }

    @Override
    public final void reset() {
        releasePlayback(false);
    }

    @Override
    public final void release() {
        releaseResources();
    }

    /**
     * Storing left and right lets a focus regain undo ducking back to these levels.
     */
    @Override
    public final void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (current != null) {
            current.setVolume(left, right);
        }
        if (next != null) {
            next.setVolume(left, right);
        }
    }

    @Override
    public final boolean isLooping() {
        return looping;
    }

    @Override
    public final void setLooping(boolean looping) {
        // Stored so applyOptions can copy it onto each player as it becomes prepared.
        this.looping = looping;
        current.setLooping(looping);
        next.setLooping(looping);
    }

    @Override
    public final void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public final void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    @Override
    public final void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public final void setWakeMode(Context context, int mode) {
        if (current != null) {
            current.setWakeMode(context, mode);
        }
        if (next != null) {
            next.setWakeMode(context, mode);
        }
    }

    @Override
    public final void setAudioStreamType(int streamType) {
        if (current != null) {
            current.setAudioStreamType(streamType);
        }
        if (next != null) {
            next.setAudioStreamType(streamType);
        }
    }

    /**
     * Only prepared players get the effect now; a player prepared later receives it from
     * applyOptions.
     */
    @Override
    public final void attachAuxEffect(int effectId) {
        this.auxEffectId = effectId;
        if (auxEffectId != 0) {
            if (current != null && current.isPrepared()) {
                current.attachAuxEffect(auxEffectId);
            }
            if (next != null && next.isPrepared()) {
                next.attachAuxEffect(auxEffectId);
            }
        }
    }

    @Override
    public final void setAuxEffectSendLevel(float level) {
        if (current != null) {
            current.setAuxEffectSendLevel(level);
        }
        if (next != null) {
            next.setAuxEffectSendLevel(level);
        }
    }

    /**
     * On success the start flags are stored for onCurrentPrepared. A null uri or a failing
     * setDataSource instead sends TrackMetadata.DEFAULT to the control, and a failure also clears
     * startPending.
     */
    public final void prepareSource(Uri uri, boolean autoStart, int pos) {
        boolean success = false;
        try {
            if (uri != null) {
                current.setDataSource(context, uri);
                startPending = autoStart;
                pendingStart = pos;
                success = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "prepareSource(uri = " + uri + ")", e);
            startPending = false;
        }
        if (!success) {
            notifyMetadata(TrackMetadata.DEFAULT);
        }
    }

    /**
     * Copies the engine's looping flag and aux effect onto a player that has just become prepared.
     */
    final void applyOptions(GaplessMediaPlayer next) {
        next.setLooping(looping);
        if (auxEffectId != 0) {
            next.attachAuxEffect(auxEffectId);
        }
    }

    /**
     * The client's listener hears every prepare, whichever player it came from; a player that is
     * neither current nor next (-1) gets no further handling.
     */
    private void onPrepared(MediaPlayer mp, TrackMetadata info) {
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }

        switch (isCurrentOrNext(mp)) {
        case 0:
            onCurrentPrepared(this.current, info);
            break;

        case 1:
            onNextPrepared(this.next);
            break;
        }
    }

    /**
     * Applies options and publishes metadata; if a start was pending, playback begins only when
     * focus is granted and the control is active.
     */
    private void onCurrentPrepared(GaplessMediaPlayer player, TrackMetadata info) {
        applyOptions(player);
        notifyMetadata(info);
        if (startPending) {
            // The pending values are copied and cleared before starting, so a later prepare of
            // this player cannot start it again.
            int pendingStart = this.pendingStart;
            startPending = false;
            this.pendingStart = 0;
            if (tryAcquireFocus()) {
                startAtPosition(player, pendingStart);
            }
        }
    }

    /**
     * Gapless mode with no seek lock on current links next as current's successor so the platform
     * plays it on without a gap. Otherwise the two players swap at once.
     */
    private void onNextPrepared(GaplessMediaPlayer next) {
        applyOptions(next);
        if (gapless && !this.current.isSeekLocked()) {
            GaplessMediaPlayer cur = this.current;
            if (next == cur) { // Avoid self reference
                throw new IllegalArgumentException();
            }
            // nextPreparePending is cleared before applyNextPlayer so the link is made now instead
            // of waiting for a later prepare.
            cur.nextPlayer = next;
            cur.nextPreparePending = false;
            cur.applyNextPlayer();
        } else {
            // swapPlayers() prepares the following source and so sets gapless anew.
            boolean handOff = gapless;
            swapPlayers();
            notifyMetadata(this.current.dataSourceInfo);
            // handOff holds gapless as it was before the swap; when it was set, the new current is
            // started from position 0.
            if (handOff) {
                startAtPosition(this.current, 0);
            }
        }
    }

    private void setControl(PlayerControl control) {
        this.control = control;
    }

    /**
     * Clears startPending, starts the player at the given value and schedules preparation of the
     * following item.
     */
    final void startAtPosition(GaplessMediaPlayer mp, int pendingStart) {
        startPending = false;
        mp.startAt(pendingStart);
        prepareNext(false);
    }

    /**
     * nextStarted is cleared so the new current's first STATE_STARTED reaches notifyStart.
     */
    final void swapPlayers() {
        nextStarted = false;

        GaplessMediaPlayer prev = current;
        current = next;
        next = prev;
        // The former current becomes the idle next player and is reset quietly.
        PlaybackHelper.resetPlayerQuietly(next);

        // Advancing the navigator by one makes offset 0 name the new current and offset 1 the item
        // after it, which prepareNext then loads or schedules.
        moveToNext();
        prepareNext(false);
    }

    final void notifyMetadata(TrackMetadata info) {
        if (control != null) {
            control.setSource(info);
        }
    }

    /**
     * A null uri leaves both the next player and the gapless flag unchanged.
     */
    private void prepareNextUri(Uri uri, boolean gapless) {
        if (uri != null) {
            next.setDataSource(context, uri);
            this.gapless = gapless;
        }
    }

    /**
     * Completions from a player that is not current are logged and dropped.
     */
    private void onCompletion(MediaPlayer mp, MediaPlayer next) {
        if (!PlaybackHelper.isSamePlayer(current, mp)) {
            Log.d(TAG, "onCompletion() - !!!");
            return;
        }

        // Any scheduled preparation is cancelled first; the branches below decide what to load.
        playerHandler.removeMessages(PlayerHandler.MSG_PREPARE_NEXT);
        // A non-null next means the platform already moved on to the chained player, so the engine
        // swaps its references to match and marks the start as announced.
        if (next != null) {
            swapPlayers();
            notifyMetadata(current.dataSourceInfo);
            notifyStart();
            nextStarted = true;
        } else {
            // fromCompletion true: an item at position 0 is loaded as gapless and any other
            // position is loaded as not gapless (and so is started by swapping), instead of being
            // skipped.
            prepareNext(true);
        }

        // A listener that understands the next player gets the two-player callback; others get the
        // plain one.
        if (completionListener != null) {
            if (completionListener instanceof OnCompletionWithNextListener) {
                ((OnCompletionWithNextListener) completionListener).onCompletionWithNext(mp, next);
            } else {
                completionListener.onCompletion(mp);
            }
        }
    }

    /**
     * The control always hears the change; the player state and volume change only when
     * updateVolume is true and the engine has not been released.
     */
    private void onAudioFocusChange(int focusChange, boolean updateVolume) {
        if (control != null) {
            control.handleFocusChange(focusChange);
        }

        // Focus changes are only acted on when requested by the caller
        if (audioManager == null || !updateVolume) {
            return;
        }

        try {
            switch (focusChange) {
            // Permanent loss stops playback and also gives up the focus request.
            case FOCUS_LOST:
                stopWithReason(PlaybackEngine.STOP_REASON_FOCUS);
                unregisterFocusListener();
                break;

            case FOCUS_GAINED:
                if (ducked) {
                    try {
                        // Ducking is undone to the left and right volumes set before the duck.
                        setVolume(leftVolume, rightVolume);
                    } catch (Exception e) {
                        // Ignoring
                        // soft-failure
                    }
                    ducked = false;
                } else {
                    // Not ducked means focus returned after a stop, so requestState(2) tries to
                    // start again.
                    requestState(2);
                }
                break;

            // A transient loss stops playback but keeps the listener registered, so a later gain
            // can resume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                stopWithReason(PlaybackEngine.STOP_REASON_FOCUS);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                try {
                    // Ducks to the volume field, DUCK_VOLUME (0.2).
                    if (current != null) {
                        current.setVolume(volume, volume);
                    }
                    if (next != null) {
                        next.setVolume(volume, volume);
                    }
                } catch (Exception e) {
                    // Ignoring
                    // soft-failure
                }
                ducked = true;
                break;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "onAudioFocusChange(" + focusChange + ")", e);
        }
    }

    /**
     * Returns true when next is loaded now or was already loading, false when nothing fits or the
     * load was scheduled for later. E.g. duration 200000, position 100000, no seeks: remaining is
     * 100000 - 5000 = 95000, so MSG_PREPARE_NEXT is posted 95000 ms ahead.
     */
    final boolean prepareNext(boolean fromCompletion) {
        playerHandler.removeMessages(PlayerHandler.MSG_PREPARE_NEXT);

        final Uri uri;
        final int offset;
        // uri and position are read at once because the shared MediaItem is overwritten by the
        // next requestDataSource call.
        MediaItem item = requestDataSource(1);
        uri = item.uri;
        offset = item.position;

        // A missing uri or a position of -1 means there is no following item, so next is cleared.
        if (uri == null || offset == -1) {
            next.reset();
            return false;
        }

        boolean gapless;
        // Outside completion, an item at position 1 is not loaded and next is cleared; any other
        // position is prepared for gapless chaining.
        if (!fromCompletion) {
            if (offset == 1) {
                next.reset();
                return false;
            } else {
                gapless = true;
            }
        } else {
            gapless = offset == 0;
        }

        Uri currentPath = next.dataUri;
        boolean isPrepared = next.isPrepared();
        boolean isPreparing = next.isPreparing();
        // Avoid duplicated preparing operations
        if (uri.equals(currentPath) && (isPreparing || isPrepared)) {
            Log.d(TAG, "Already prepared/preparing (uri = " + uri + ")");
            return true;
        }

        // The local named current holds the playback position in milliseconds, not the player
        // field.
        GaplessMediaPlayer cur = current;
        int total = cur.getDuration();
        int current = cur.getCurrentPosition();
        int seekPos = cur.seekPosition;
        int queuedSeekPos = cur.queuedSeekPosition;

        int remaining = -1;
        // Unknown duration or position, or a seek lock, leave remaining at -1, so after the lead
        // it is -5001 and next is loaded at once.
        if (total >= 0 && current >= 0 && !cur.isSeekLocked()) {
            // A running seek counts as one second past the current position, and a queued seek
            // moves the end to the active seek target plus one second. E.g. position 100000 with a
            // seek to 150000: endPos 101000, queuedEndPos 150000, so remaining is total - 150000.
            int endPos = seekPos != -1 ? current + 1000 : current;
            int queuedEndPos = queuedSeekPos != -1 ? seekPos + 1000 : seekPos;

            // Floored at zero, so a position past the reported duration still gives -5000 after
            // the lead and loads next immediately.
            remaining = Math.max(0, total - Math.max(Math.max(endPos, queuedEndPos), queuedSeekPos));
        }

        remaining -= PREPARE_LEAD_MS; // 5000 msec lead
        if (remaining <= 0) {
            prepareNextUri(uri, gapless);
            return true;
        } else {
            // Any earlier message is removed so only one delayed preparation is ever queued.
            PlayerHandler handler = playerHandler;
            handler.removeMessages(PlayerHandler.MSG_PREPARE_NEXT);
            handler.sendEmptyMessageDelayed(PlayerHandler.MSG_PREPARE_NEXT, remaining);
        }
        return false;
    }

    private boolean prepareNextDefault() {
        return prepareNext(false);
    }

    final void notifyStart() {
        if (control != null) {
            control.start();
        }
    }

    /**
     * Playback has ended, so focus is given up and the control is told to pause.
     */
    final void onPlaybackStopped() {
        unregisterFocusListener();
        notifyPause();
    }

    private void notifyPlaying(boolean playing, boolean autoStart) {
        if (control != null) {
            control.setPlaying(playing, autoStart);
        }
    }

    /**
     * Returns 0 for the current player, 1 for next and -1 for any other.
     */
    final int isCurrentOrNext(MediaPlayer mp) {
        if (PlaybackHelper.isSamePlayer(current, mp)) {
            return 0;
        } else if (PlaybackHelper.isSamePlayer(next, mp)) {
            return 1;
        }
        return -1;
    }

    /**
     * Only events from the current player are acted on; events from next or an unknown player are
     * ignored.
     */
    private void onMediaInfo(MediaPlayer mp,
            int state, int extra) {
        switch (isCurrentOrNext(mp)) {
        case 0:
            switch (state) {
            case GaplessMediaPlayer.STATE_STARTED:
                if (!nextStarted) {
                    notifyStart();
                    nextStarted = true;
                } else {
                    setPendingEvent(extra);
                }
                break;

            case GaplessMediaPlayer.STATE_NEXT_SET:
                notifyStart();
                break;

            case GaplessMediaPlayer.STATE_COMPLETED:
                // Completion without a successor reports the playing state from extra and then
                // abandons focus.
                setPlayingState(extra != 0, false);
                onPlaybackStopped();
                break;

            // Completion with a successor keeps focus, since playback carries on in the next
            // player.
            case GaplessMediaPlayer.STATE_COMPLETED_WITH_NEXT:
                setPlayingState(extra != 0, true);
                break;

            case GaplessMediaPlayer.STATE_STOPPED:
                onPlaybackStopped();
                break;

            case GaplessMediaPlayer.STATE_PAUSED:
                setPendingState(extra);
                break;
            }
            break;

        default:
            break;

        }
    }

    /**
     * Returns false, meaning not handled, when no client listener is set.
     */
    private boolean dispatchError(MediaPlayer mp, int what, int extra) {
        return errorListener != null ? errorListener.onError(mp, what, extra)
                : false;
    }

    private boolean dispatchInfo(MediaPlayer mp, int what, int extra) {
        return infoListener != null ? infoListener.onInfo(mp, what, extra)
                : false;
    }

    private void dispatchSeekComplete(MediaPlayer mp) {
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete(mp);
        }
    }

    private PlayerHandler getPlayerHandler() {
        return playerHandler;
    }

    public final boolean isCurrentPlayerOf(MediaPlayer mp) {
        return PlaybackHelper.isSamePlayer(current, mp);
    }

    private boolean isCurrent(MediaPlayer mp) {
        return PlaybackHelper.isSamePlayer(current, mp);
    }

    @Override
    public final boolean isAutoStart() {
        return autoStart;
    }

    @Override
    public final void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * Tells the control the stop reason is USER, then requests permanent music focus. A grant
     * records FOCUS_GAINED with handling off, so only the control is informed. A RuntimeException
     * is logged and counts as not granted.
     */
    private boolean registerFocusListener() {
        boolean result = false;

        try {
            if (audioManager != null) {
                setStopReason(STOP_REASON_USER);
                boolean granted = audioManager.requestAudioFocus(focusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                if (granted) {
                    setFocusState(FOCUS_GAINED, false);
                    result = true;
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "doRegisterAudioFocusListener()", e);
        }

        return result;
    }

    private void cancelSeekMessages() {
        playerHandler.removeMessages(PlayerHandler.MSG_SEEK);
    }

    /**
     * Clears the control's stop reason to -1 and records FOCUS_LOST, again only informing the
     * control; failures are logged.
     */
    private void unregisterFocusListener() {
        try {
            setStopReason(-1);
            if (audioManager != null) {
                audioManager.abandonAudioFocus(focusListener);
            }
            setFocusState(FOCUS_LOST, false);
        } catch (RuntimeException e) {
            Log.e(TAG, "doUnregisterAudioFocusListener()", e);
        }
    }

    /**
     * Cancels pending preparation and posts MSG_START right away.
     */
    public final void notifyPlayerHandler() {
        playerHandler.removeMessages(PlayerHandler.MSG_PREPARE_NEXT);
        playerHandler.sendEmptyMessage(PlayerHandler.MSG_START);
    }

    /**
     * Acts as a toggle: an idle player is reloaded and started, a loading player has its pending
     * start flipped, a playing player is stopped with reason USER, and a prepared but stopped
     * player is asked to start.
     */
    @Override
    public final void prepare() {
        GaplessMediaPlayer player = this.current;
        if (!player.isPrepared()) {
            if (!player.isPreparing()) {
                startPlayback();
            } else {
                startPending = !startPending;
            }
        } else if (player.isPlaybackState()) {
            stopWithReason(STOP_REASON_USER);
        } else {
            requestState(1);
        }
    }

    @Override
    public final boolean isPlayingOrActive() {
        return current == null ? false : current.isPlaybackState();
    }

    private void clearPendingState() {
        pendingState = 0;
    }

    /**
     * Steps the navigator one item forward and returns the new offset-0 item.
     */
    private MediaItem moveToNext() {
        navigator.resolveIndex(1);
        return requestDataSource(0);
    }

    /**
     * Fills and returns the single mediaItem field, so every caller gets the same object. Returns
     * an empty item when the navigator throws; the exception is only logged.
     */
    public final MediaItem requestDataSource(int target) {
        MediaItem item = null;
        try {
            // The navigator's offset argument is one higher than target, so target 0 asks for 1
            // and target 1 asks for 2.
            navigator.nextItem(mediaItem, target + 1);
            item = mediaItem;
        } catch (Exception e) {
            Log.i(TAG, "requestDataSource(target = " + target + ")", e);
            item = new MediaItem();
        }
        return item;
    }

    private MediaItem resolveRequested(int reqOffset) {
        navigator.resolveIndex(reqOffset);
        return requestDataSource(0);
    }

    /**
     * Resets both players keeping focus, steps the navigator forward and loads that item with
     * autoStart.
     */
    public final void playNextItem() {
        releasePlayback(true);
        prepareSource(moveToNext().uri, true, 1);
    }

    private MediaItem resolveAtTime(long posUs) {
        navigator.resolveIndexAtTime(posUs);
        return requestDataSource(0);
    }

    private MediaItem moveToPrevious() {
        navigator.resolveIndex(-1);
        return requestDataSource(0);
    }

    /**
     * Same as playNextItem but steps the navigator back one item.
     */
    public final void playPreviousItem() {
        releasePlayback(true);
        navigator.resolveIndex(-1);
        prepareSource(requestDataSource(0).uri, true, 1);
    }

    /**
     * Picks the item covering the given time, then loads and auto-starts it.
     */
    @Override
    public final void playAtTime(long time) {
        releasePlayback(true);
        navigator.resolveIndexAtTime(time);
        prepareSource(requestDataSource(0).uri, true, 1);
    }

    /**
     * Succeeds only when focus is granted and the control, if any, reports active; a grant also
     * clears pendingState and any queued MSG_SEEK.
     */
    final boolean tryAcquireFocus() {
        if (registerFocusListener()) {
            pendingState = 0;
            cancelSeekMessages();
            return control != null ? control.isActive() : true;
        }
        return false;
    }

    private boolean isControlActive() {
        return control == null ? true : control.isActive();
    }

    private static void noop() {
    }

    final void setPlayingState(boolean state, boolean autoStart) {
        if (control != null) {
            control.setPlaying(state, autoStart);
        }
    }

    /**
     * Brings the players in line with the navigator after its queue changed: if current already
     * has the offset-0 uri only next is reloaded, otherwise playback is rebuilt from the new
     * items.
     */
    public final void swapPlaybackSources() {
        // Each item's uri and position are copied into locals because the second requestDataSource
        // call overwrites the same MediaItem.
        MediaItem currentItem = requestDataSource(0);
        Uri currentUri = currentItem.uri;
        int currentPos = currentItem.position;

        MediaItem nextItem = requestDataSource(1);
        Uri nextUri = nextItem.uri;
        int nextPos = nextItem.position;

        boolean samePath = PlaybackHelper.isSameUri(current, currentUri);
        if (samePath) {
            // Update next player; one now past the end of the queue (position 1) is unchained too
            if (!PlaybackHelper.isSameUri(next, nextUri) || nextPos != 0) {
                current.setNextPlayer(null);
                next.reset();
                prepareNext(false);
            }
        } else {
            // Update current player
            boolean wasPlaying = isPlayingOrActive();

            stopCurrent(true);
            releasePlayback(true);

            boolean autoStart;
            Uri source;
            if (currentUri != null) {
                source = currentUri;
                // The new source auto-starts only at position 0 and only if playback was running;
                // e.g. a current item at position 1 loads paused even while playing.
                autoStart = currentPos == 0 ? wasPlaying : false;
            } else if (nextUri != null) {
                source = nextUri;
                autoStart = nextPos == 0 ? wasPlaying : false;
            } else {
                autoStart = false;
                source = null;
            }
            prepareSource(source, autoStart, 1);
        }
    }

    /**
     * Loads next right away with the offset-1 item, as gapless when its position is 0, without the
     * timing used by prepareNext.
     */
    protected final void prepareNextSource() {
        MediaItem item = requestDataSource(1);
        prepareNextUri(item.uri, item.position == 0);
    }

    private void deferStart(GaplessMediaPlayer player, int position) {
        startPending = false;
        player.startAt(position);
        prepareNext(false);
    }

    /**
     * Maps a state code to the same actions onMediaInfo takes for the current player, without
     * checking which player sent it.
     */
    private void dispatchEvent(int state, int extra) {
        switch (state) {
            case GaplessMediaPlayer.STATE_STARTED:
                if (!nextStarted) {
                    notifyStart();
                    nextStarted = true;
                } else {
                    setPendingEvent(extra);
                }
                break;

            case GaplessMediaPlayer.STATE_NEXT_SET:
                notifyStart();
                break;

            case GaplessMediaPlayer.STATE_COMPLETED:
                setPlayingState(extra != 0, false);
                onPlaybackStopped();
                break;

            case GaplessMediaPlayer.STATE_COMPLETED_WITH_NEXT:
                setPlayingState(extra != 0, true);
                break;

            case GaplessMediaPlayer.STATE_STOPPED:
                onPlaybackStopped();
                break;

            case GaplessMediaPlayer.STATE_PAUSED:
                setPendingState(extra);
                break;
        }
    }

    /**
     * Stores the event and forwards it to the control as a focus change.
     */
    private void setPendingEvent(int event) {
        pendingEvent = event;
        if (control != null) {
            control.handleFocusChange(event);
        }
    }

    /**
     * Does nothing unless autoStart is set; then a true argument posts the delayed MSG_SEEK and
     * false stops with reason HEADSET_DETACHED.
     */
    private void scheduleAutoStart(boolean isAutoStart) {
        if (autoStart) {
            if (isAutoStart) {
                PlayerHandler handler = playerHandler;
                // MSG_SEEK carries STOP_REASON_HEADSET_DETACHED as arg1 and is delayed 500 ms.
                // Earlier queued copies are removed so only one stays pending.
                Message message = handler.obtainMessage(PlayerHandler.MSG_SEEK, STOP_REASON_HEADSET_DETACHED, 0);
                handler.removeMessages(PlayerHandler.MSG_SEEK);
                handler.sendMessageDelayed(message, SEEK_DELAY_MS);
            } else {
                stopWithReason(STOP_REASON_HEADSET_DETACHED);
            }
        }
    }

    private void restart() {
        startPlayback();
    }

    private void notifyAutoStart() {
        if (control != null) {
            control.start();
        }
    }

    private void releaseFocus() {
        unregisterFocusListener();
    }

    @Override
    public final void startAt(int steps) {
        releasePlayback(true);
        navigator.resolveIndex(steps);
        prepareSource(requestDataSource(0).uri, true, 1);
    }

    /**
     * Clears every pending flag and message and resets both players; focus is abandoned unless
     * keepFocus is true.
     */
    private void resetPlayback(boolean keepFocus) {
        ducked = false;
        clearPendingState();
        cancelSeekMessages();
        if (!keepFocus) {
            unregisterFocusListener();
        }
        playerHandler.removeMessages(PlayerHandler.MSG_PREPARE_NEXT);
        PlaybackHelper.resetPlayerQuietly(current);
        PlaybackHelper.resetPlayerQuietly(next);
        gapless = false;
        startPending = false;
        nextStarted = false;
    }

    /**
     * Has effect only while current is in its playback state: queued seek and prepare-next
     * messages are removed and the reason is passed to PlaybackHelper.seekIfPrepared for current.
     */
    public final void stopWithReason(int reason) {
        if (isPlayingOrActive()) {
            cancelSeekMessages();
            playerHandler.removeMessages(PlayerHandler.MSG_PREPARE_NEXT);
            PlaybackHelper.seekIfPrepared(current, reason);
            startPending = false;
        }
    }

    /**
     * Like resetPlayback, except current is stopped rather than reset, so its data source stays
     * loaded.
     */
    private void stopCurrent(boolean keepFocus) {
        ducked = false;
        clearPendingState();
        cancelSeekMessages();
        if (!keepFocus) {
            unregisterFocusListener();
        }
        playerHandler.removeMessages(PlayerHandler.MSG_PREPARE_NEXT);
        current.stop();
        PlaybackHelper.resetPlayerQuietly(next);
        startPending = false;
        gapless = false;
        nextStarted = false;
    }

    private void stopAndUnregister() {
        stopWithReason(STOP_REASON_FOCUS);
        unregisterFocusListener();
    }

    private void stopIfAutoStart() {
        if (autoStart) {
            stopWithReason(STOP_REASON_HEADSET_DETACHED);
        }
    }

    /**
     * Same steps as stopCurrent.
     */
    private void stopAll(boolean keepFocus) {
        ducked = false;
        clearPendingState();
        cancelSeekMessages();
        if (!keepFocus) {
            unregisterFocusListener();
        }
        playerHandler.removeMessages(PlayerHandler.MSG_PREPARE_NEXT);
        current.stop();
        PlaybackHelper.resetPlayerQuietly(next);
        startPending = false;
        gapless = false;
        nextStarted = false;
    }

    /**
     * Same steps as resetPlayback; startPlayback, playNextItem and the other reload paths call it
     * with keepFocus true.
     */
    private void releasePlayback(boolean keepFocus) {
        ducked = false;
        clearPendingState();
        cancelSeekMessages();
        if (!keepFocus) {
            unregisterFocusListener();
        }
        playerHandler.removeMessages(PlayerHandler.MSG_PREPARE_NEXT);
        PlaybackHelper.resetPlayerQuietly(current);
        PlaybackHelper.resetPlayerQuietly(next);
        gapless = false;
        startPending = false;
        nextStarted = false;
    }

    /**
     * Starts only when current is not playing, the transition from pendingState is valid, current
     * is prepared, and focus is acquired; requestedState is passed on as the start argument.
     */
    public final void requestState(int requestedState) {
        if (!isPlayingOrActive() && PlaybackHelper.isValidTransition(pendingState, requestedState)) {
            GaplessMediaPlayer player = current;
            cancelSeekMessages();
            if (player.isPrepared() && !player.isPlaybackState()
                    && tryAcquireFocus()) {
                startAtPosition(player, requestedState);
            }
        }
    }

    private void forceStop(int reason) {
        if (isPlayingOrActive()) {
            cancelSeekMessages();
            playerHandler.removeMessages(PlayerHandler.MSG_PREPARE_NEXT);
            PlaybackHelper.seekIfPrepared(current, reason);
            startPending = false;
        }
    }

    private void seekCurrent(int steps) {
        if (current == null || current.isSeekLocked()) {
            return;
        }
        current.seekTo(steps);
        prepareNext(false);
    }

    /**
     * Same checks and start as requestState.
     */
    private void tryStartAt(int state) {
        if (!isPlayingOrActive() && PlaybackHelper.isValidTransition(pendingState, state)) {
            GaplessMediaPlayer player = current;
            cancelSeekMessages();
            if (player.isPrepared() && !player.isPlaybackState()
                    && tryAcquireFocus()) {
                startAtPosition(player, state);
            }
        }
    }

    /**
     * Stores the state and forwards it to the control's seekTo.
     */
    private void setPendingState(int state) {
        pendingState = state;
        if (control != null) {
            control.seekTo(state);
        }
    }

    private void notifyFocusChange() {
        if (control != null) {
            control.handleFocusChange(focusState);
        }
    }

    private void notifyStop() {
        if (control != null) {
            control.stop();
        }
    }

    private void setStopReason(int reason) {
        if (control != null) {
            control.setStopReason(reason);
        }
    }

    private void notifyControlSeek(int state) {
        if (control != null) {
            control.seekTo(state);
        }
    }

    private void notifyControlEvent(int event) {
        if (control != null) {
            control.handleFocusChange(event);
        }
    }

    /**
     * Goes through setVolume, so unlike the ducking in onAudioFocusChange, leftVolume and
     * rightVolume are overwritten with the duck level.
     */
    private void duckVolume() {
        try {
            setVolume(volume, volume);
        } catch (Exception e) {
            // Ignoring soft-failure
        }
        ducked = true;
    }

    /**
     * Restores to full volume (1.0) on both channels rather than to the stored left/right levels.
     */
    private void restoreVolume() {
        try {
            setVolume(1.0f, 1.0f);
        } catch (Exception e) {
            // Ignoring soft-failure
        }
        ducked = false;
    }

    private void notifyPause() {
        if (control != null) {
            control.pause();
        }
    }

    @Override
    public final boolean isDucked() {
        return ducked;
    }

    /**
     * Delegates to requestState, so the index is checked as a state transition and used as the
     * start argument.
     */
    @Override
    public final void pauseAt(int index) {
        requestState(index);
    }

    @Override
    public final void pausePlayback() {
        stopWithReason(STOP_REASON_USER);
    }

    /**
     * Records the new focus state and passes it to onAudioFocusChange; with handle false only the
     * control is told, and an unchanged state does nothing.
     */
    protected final void setFocusState(int state, boolean handle) {
        if (focusState == state) {
            return;
        }

        focusState = state;
        onAudioFocusChange(state, handle);
    }

    @Override
    public final void setPlaybackRate(float rate) {
        // Clamped into 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0. The value is only kept; it
        // is not applied to the players.
        playbackRate = Math.min(Math.max(rate, 0.0f), 1.0f);
    }

    @Override
    public final float getPlaybackRate() {
        return playbackRate;
    }
}
