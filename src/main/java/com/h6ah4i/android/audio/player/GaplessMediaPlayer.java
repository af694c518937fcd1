/*
 * Wraps one android MediaPlayer in a state machine that adds one-at-a-time seeking, a deferred
 * start, gapless hand-off to a second GaplessMediaPlayer and loop detection. setDataSource resets,
 * registers this object for every MediaPlayer callback, fills TrackMetadata and calls
 * prepareAsync; onPrepared then applies the stored aux-effect settings and notifies. The state int
 * combines flag bits with a small ordinal, and the query methods test flags rather than whole
 * values. A chained next player is handed to MediaPlayer.setNextMediaPlayer by reflection when
 * that method exists; otherwise onCompletion starts it itself. Each MediaPlayer callback is passed
 * on to the listener set through the matching setter, with the extended listener interfaces
 * detected by instanceof.
 */
package com.h6ah4i.android.audio.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.h6ah4i.android.metadata.MediaMetadataUtils;
import com.h6ah4i.android.metadata.MetadataOptions;
import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.utils.ReflectUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class GaplessMediaPlayer implements MediaPlayer.OnCompletionListener,
				  MediaPlayer.OnErrorListener,
				  MediaPlayer.OnInfoListener,
				  MediaPlayer.OnPreparedListener,
				  MediaPlayer.OnSeekCompleteListener,
				  MediaPlayerApi
{
	private static final boolean DEBUG = false;
	
	/**
	 * Flag bits sit above STATE_MASK, so each STATE_ constant is an ordinal in the low four bits
	 * plus flags; isPrepared, isStartPending and isSeekLocked test only the flags.
	 */
	private static final int FLAG_PREPARED = 0x10000;
	private static final int FLAG_START_PENDING = 0x20000;
	private static final int FLAG_PAUSED = 0x40000;
	private static final int FLAG_SEEK_LOCKED = 0x80000;
	private static final int FLAG_STOPPED = 0x100000;
	private static final int FLAG_ERROR = 0x200000;
	
	public static final int STATE_MASK = 0x0000000F;
	public static final int STATE_IDLE = 0x0;
	public static final int STATE_PREPARING = 0x1;
	public static final int STATE_PREPARED = FLAG_PREPARED | 0x2;
	/**
	 * Example: STATE_STARTED is 0x10000 | 0x20000 | 0x3 = 0x30003, so it counts as prepared and
	 * start-pending; STATE_STOPPED and STATE_COMPLETED_WITH_NEXT lack FLAG_PREPARED, so startAt
	 * does nothing in them.
	 */
	public static final int STATE_STARTED = FLAG_PREPARED | FLAG_START_PENDING | 0x3;
	public static final int STATE_NEXT_SET = FLAG_PREPARED | FLAG_START_PENDING | FLAG_PAUSED | 0x4;
	public static final int STATE_PAUSED =  FLAG_PREPARED | 0x5;
	public static final int STATE_STOPPED = FLAG_STOPPED | 0x6;
	/**
	 * FLAG_SEEK_LOCKED in the completed states makes getCurrentPosition report 0 instead of asking
	 * the player.
	 */
	public static final int STATE_COMPLETED = FLAG_PREPARED | FLAG_SEEK_LOCKED | FLAG_STOPPED | 0x7;
	public static final int STATE_COMPLETED_WITH_NEXT = FLAG_PAUSED | FLAG_SEEK_LOCKED | FLAG_STOPPED | 0x8;
	public static final int STATE_RELEASED = 0x9;
	public static final int STATE_ERROR =  FLAG_ERROR | 0xa;

	
	/**
	 * Sentinel for seekPosition and queuedSeekPosition meaning no seek; hasPendingSeek treats any
	 * value of 0 or more as a seek.
	 */
	private static final int NO_POSITION = -1;
	private static final int LOOP_OFFSET_MS = 1000;
	private static final int MAX_PREPARE_RETRIES = 2;

	
	private static final boolean DEBUG_VERBOSE = false;
	
	/**
	 * MediaPlayer.setNextMediaPlayer looked up by reflection on API 16 (JELLY_BEAN) and later;
	 * null when absent, in which case onCompletion starts the next player itself.
	 */
	private static final Method setNextMethod;
	static {
		Method method = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				method = MediaPlayer.class.getMethod("setNextMediaPlayer", MediaPlayer.class);
			} catch (Exception e) {
			}
		}
		setNextMethod = method;
	}
	
	/**
	 * Log tag made unique per instance by its identity hash.
	 */
	private final String tag;
	
	// MediaPlayer
	MediaPlayer player;
	/**
	 * Current STATE_ value; after construction it changes only through setState, which notifies
	 * stateListener.
	 */
	private int state;
	
	// Settings
	private float auxSendLevel;
	/**
	 * Aux settings are stored and reapplied in onPrepared, because they reach the player only once
	 * it is prepared.
	 */
	private int auxEffectId;
	private boolean looping;
	private String cacheDir;
	/**
	 * True when either system property asks for it; it is only set on API 21 and later, so
	 * needsLoopHandler is true only below API 14.
	 */
	private boolean useAwesomePlayer;
	
	// Data source
	Uri dataUri;
	TrackMetadata dataSourceInfo;
	/**
	 * seekPosition is the seek in flight; queuedSeekPosition holds the latest seek requested while
	 * one is in flight.
	 */
	int seekPosition;
	int queuedSeekPosition;
	
	private MetadataOptions mediaCache;
	
	// Listeners
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnErrorListener errorListener;
	MediaPlayer.OnInfoListener infoListener;
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnSeekCompleteListener seekCompleteListener;
	OnStateChangeListener stateListener;
	OnLoopListener loopListener;
	
	// gapless next track handling
	GaplessMediaPlayer nextPlayer;
	/**
	 * Set when chaining through setNextMediaPlayer threw, so onCompletion must start nextPlayer
	 * itself.
	 */
	boolean nextPreparePending;
	
	// loop handling
	private LoopHandler loopHandler;
	
	// miscellaneous
	private int prepareRetries;
	
	public GaplessMediaPlayer(String cacheDir) {
		this.state = STATE_IDLE;
		this.auxEffectId = 0;
		this.auxSendLevel = 0.0f;
		this.seekPosition = NO_POSITION;
		this.queuedSeekPosition = NO_POSITION;
		this.dataSourceInfo = new TrackMetadata();
		this.looping = false;
		this.useAwesomePlayer = false;
		this.prepareRetries = 0;
		this.tag = GaplessMediaPlayer.class.getSimpleName() + " [" + System.identityHashCode(this) + "]";
		
		// configure AwesomePlayer state from the system properties
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final boolean stagefrightUseAwesome = ReflectUtils.getSystemPropertyBoolean(
					getClass().getClassLoader(),
					"media.stagefright.use-awesome", false);
			final boolean persistUseAwesome = ReflectUtils.getSystemPropertyBoolean(
					getClass().getClassLoader(),
					"persist.sys.media.use-awesome", false);

			this.useAwesomePlayer = stagefrightUseAwesome || persistUseAwesome;
		}

		// create the MediaPlayer instance
		this.player = new MediaPlayer();
		this.cacheDir = cacheDir;

		// loopHandler exists only when needsLoopHandler holds, and cancelLoopMessages and
		// scheduleLoopCheck use it only behind the same check.
		if (needsLoopHandler()) {
			this.loopHandler = new LoopHandler(this);
		}
	}
	
	/**
	 * True for STATE_STARTED and STATE_NEXT_SET, the only constants carrying FLAG_START_PENDING.
	 */
	final boolean isPlaybackState() {
		return ((state & FLAG_START_PENDING) != 0);
	}

	private boolean hasPendingSeek() {
		return (seekPosition >= 0);
	}

	private GaplessMediaPlayer getNext() {
		return nextPlayer;
	}
	
	private void notifyState(int state, int extra) {
		setState(this, state, extra);
	}

	/**
	 * Posts MSG_LOOP to fire when the current pass should end: with duration 180000 and position
	 * 175500 the message runs in 4500 ms and LoopHandler then calls notifyLoopCallback. Nothing is
	 * posted when not playing or when the position is negative.
	 */
	private void scheduleLoopCheck(MediaPlayer player) {
		// push a loop message into message queue
		if (needsLoopHandler() && player.isLooping()) {
			final int position = player.getCurrentPosition();
			final int duration = player.getDuration();
			int remaining = -1;

			if (player.isPlaying() && position >= 0) {
				remaining = Math.max(0, duration - position);
			}

			if (remaining >= 0) {
				loopHandler.sendMessageDelayed(loopHandler
						.obtainMessage(LoopHandler.MSG_LOOP), remaining);
			}
		}
	}

	/**
	 * Rethrows a RuntimeException raised by the platform call so applyNextPlayer can catch it and
	 * fall back; other failures are only logged. Only to be called when setNextMethod is non-null.
	 */
	private void setNextMediaPlayer(MediaPlayer player, MediaPlayer nextPlayer) {
		try {
			this.setNextMethod.invoke(player, nextPlayer);
		} catch (IllegalAccessException e) {
			Log.e(tag, "InvocationTargetException()", e);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			} else {
				Log.e(tag, "InvocationTargetException()", e);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}
	
	/**
	 * Rejects chaining to itself; nextPreparePending is cleared before applyNextPlayer, which sets
	 * it again if chaining fails. A null argument unchains.
	 */
	final void setNextPlayer(GaplessMediaPlayer nextPlayer) {
		if (nextPlayer == this) throw new IllegalArgumentException();
		this.nextPlayer = nextPlayer;
		this.nextPreparePending = false;

		applyNextPlayer();
	}
	
	/**
	 * Notifies only on a real change and passes the wrapped MediaPlayer rather than this wrapper;
	 * extra carries the start or pause offset, the paused flag on completion or the error code.
	 */
	private static void setState(GaplessMediaPlayer player, int state, int extra) {
		if (player.state != state) {
			player.state = state;
			
			if (player.stateListener != null) {
				player.stateListener.onStateChanged(player.player, state, extra);
			}
		}
	}

	private void setLoopListener(OnLoopListener loopListener) {
		this.loopListener = loopListener;
	}
	
	private void setStateListener(OnStateChangeListener stateListener) {
		this.stateListener = stateListener;
	}

	private void prepareSource(TrackMetadata info) {
		if (info == null) {
			info = dataSourceInfo;
			info.assignFrom(TrackMetadata.DEFAULT);
			info.setUri(dataUri);
		}
		
		if (dataUri != null) {
			final Uri uri = info.uri;
		}
	}

	private static MediaPlayer getPlayerOf(GaplessMediaPlayer player) {
		return (player == null) ? null : player.player;
	}

	private static boolean hasNextMediaPlayerApi() {
		return setNextMethod != null;
	}
	
	private MediaPlayer getMediaPlayer() {
		return this.player;
	}

	private void setStateSimple(int state) {
		setState(this, state, 0);
	}

	private Uri getDataUri() {
		return this.dataUri;
	}

	private TrackMetadata getDataSourceInfo() {
		return this.dataSourceInfo;
	}

	private void resetPlayer() {
		cancelLoopMessages();
		
		player.reset();
		looping = false;

		dataUri = null;
		dataSourceInfo.assignFrom(TrackMetadata.DEFAULT);

		nextPlayer = null;
	}

	private boolean retryPrepare() {
		boolean success = false;

		if (this.prepareRetries < MAX_PREPARE_RETRIES) {
			this.prepareRetries++;

			try {
				player.prepareAsync();
				success = true;
			} catch (IllegalStateException e) {
				/* ignore exception */
			}
		}

		return success;
	}

	private int getLoopRemaining() {
		final int duration = getDuration();
		final int position = getCurrentPosition();
		final int seek_pos = seekPosition;
		final int seek_pos_queued = queuedSeekPosition;

		int remaining = -1;

		if (duration >= 0 && position >= 0 && !isSeekLocked()) {
			int end = position;
			int seekEnd = seek_pos;

			if (seek_pos != NO_POSITION) {
				end = position + LOOP_OFFSET_MS;
			}

			if (seek_pos_queued != NO_POSITION) {
				seekEnd = seek_pos + LOOP_OFFSET_MS;
			}

			end = Math.max(Math.max(end, seekEnd), seek_pos_queued);

			remaining = Math.max(0, duration - end);
		}

		return remaining;
	}

	private boolean isStandardApi() {
		return (Build.VERSION.SDK_INT >= 14) && !useAwesomePlayer;
	}
	
	private boolean isAwesomeApi() {
		return (Build.VERSION.SDK_INT >= 21) && useAwesomePlayer;
	}
	
	private boolean needsLoopHandler() {
		return !isStandardApi() && !isAwesomeApi();
	}
	
	private void cancelLoopMessages() {
		if (needsLoopHandler()) {
			loopHandler.removeMessages(LoopHandler.MSG_LOOP);
		}
	}
	
	/**
	 * Re-run whenever nextPlayer or looping changes; passing null to the platform clears an
	 * earlier chain. Without the reflected method nothing happens here and onCompletion starts the
	 * next player.
	 */
	final void applyNextPlayer() {
		if (hasNextMediaPlayerApi()) {
			MediaPlayer nextPlayer = this.nextPlayer != null ? this.nextPlayer.player
					: null;

			if (useAwesomePlayer && looping) {
				// don't chain the next player while looping
				nextPlayer = null;
			}

			try {
				setNextMediaPlayer(player, nextPlayer);
			} catch (RuntimeException e) {
				// fall back to starting the next player from onCompletion()
				nextPreparePending = true;
			}
		}
	}

	@Override
	public final void setVolume(float left, float right) {
		player.setVolume(left, right);
	}

	public final void pauseAt(int offset) {
		cancelLoopMessages();
		
		if (player.isPlaying()) {
			player.pause();
		}
		
		
		// The state changes even if the player was not playing; leaving a start-pending state here
		// stops onSeekComplete from starting playback after a pending seek.
		setState(this, STATE_PAUSED, offset);
	}

	@Override
	public final void setWakeMode(Context context, int flags) {
		player.setWakeMode(context, flags);
	}

	public final void setDataSource(Context ctx, Uri uri) {
		// Resetting first drops the previous source, chain and seeks and leaves the state IDLE
		// before the new source is set.
		reset();
		
		// An IOException or NullPointerException from these steps leaves the player IDLE; since
		// reset already set IDLE, no state change is reported.
		try {
			MediaPlayer player = this.player;

			// register callbacks
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnSeekCompleteListener(this);
			player.setOnInfoListener(this);
			player.setOnErrorListener(this);

			// Metadata options are created once per instance, from the first context given.
			if (mediaCache == null) {
				mediaCache = MediaMetadataUtils.createOptions(ctx);
			}

			dataUri = uri;

			// Metadata is filled before the player gets the source, so it is ready when onPrepared
			// hands it to an OnPreparedWithSourceListener.
			MediaMetadataUtils.fillFromUri(dataSourceInfo, ctx, uri, cacheDir, mediaCache);

			// prepare dataSource
			player.setDataSource(ctx, uri);

			// prepare the player
			player.prepareAsync();

			// onPrepared acts only in this state.
			setState(this, GaplessMediaPlayer.STATE_PREPARING, 0);
		} catch (IOException e) {
			// suppress exceptions when failure
			setState(this, GaplessMediaPlayer.STATE_IDLE, 0);
		} catch (NullPointerException e) {
			// suppress exceptions when failure
			setState(this, GaplessMediaPlayer.STATE_IDLE, 0);
		}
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
	public final void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		this.infoListener = listener;
	}

	@Override
	public final void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		this.preparedListener = listener;
	}

	@Override
	public final void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
		this.seekCompleteListener = listener;
	}

	public final void notifyLoopCallback() {
		MediaPlayer player = this.player;
		// A loop is reported only while still looping and playing, so a stale MSG_LOOP after a
		// pause or after looping is turned off does nothing.
		if (player.isLooping() && player.isPlaying() && loopListener != null) {
			loopListener.onLoop();
		}
	}

	@Override
	public final void setAuxEffectSendLevel(float level) {
		this.auxSendLevel = level;
		
		// When not yet prepared, onPrepared applies the stored level.
		if (isPrepared()) {
			player.setAuxEffectSendLevel(this.auxSendLevel);
		}
	}


	/**
	 * Acts only in states with FLAG_PREPARED. With a seek in flight the player is not started
	 * here; the start-pending flag of STATE_STARTED makes onSeekComplete start it once the seeks
	 * finish. offset is reported as the state extra.
	 */
	public final void startAt(int offset) {
		cancelLoopMessages();

		if (isPrepared()) {
			if (!hasPendingSeek()) {
				player.start();
				scheduleLoopCheck(player);
			}
			
			setState(this, GaplessMediaPlayer.STATE_STARTED, offset);
		}
	}
	
	@Override
	public final void setLooping(boolean looping) {
		player.setLooping(looping);
		this.looping = looping;
		
		// applyNextPlayer runs again because chaining is dropped while looping when
		// useAwesomePlayer is set; loop messages are then rescheduled from the current position.
		applyNextPlayer();
		cancelLoopMessages();
		
		if (looping && isPrepared() && player.isPlaying()) {
			scheduleLoopCheck(player);
		}
	}
	
	@Override
	public final void seekTo(int msec) {
		cancelLoopMessages();
		
		// Only one seek runs at a time and later requests overwrite queuedSeekPosition: with
		// seekTo(1000) in flight, seekTo(2000) then seekTo(3000) leaves only 3000 to run after
		// 1000 completes.
		if (!hasPendingSeek()) {
			seekPosition = msec;
			player.seekTo(msec);
		} else {
			queuedSeekPosition = msec;
		}
	}

	public final boolean isPrepared() {
		return (state & FLAG_PREPARED) != 0;
	}

	@Override
	public final void setAudioSessionId(int sessionId) {
		player.setAudioSessionId(sessionId);
	}

	public final boolean isPreparing() {
		return state == STATE_PREPARING;
	}
	
	@Override
	public final void setAudioStreamType(int streamtype) {
		player.setAudioStreamType(streamtype);
	}

	public final boolean isSeekLocked() {
		return (state & FLAG_SEEK_LOCKED) != 0;
	}

	@Override
	public final void attachAuxEffect(int effectId) {
		this.auxEffectId = effectId;

		// Effect id 0 means no effect and is not attached.
		if (this.auxEffectId != 0 && isPrepared()) {
			player.attachAuxEffect(this.auxEffectId);
		}
	}

	@Override
	public final int getCurrentPosition() {
		// Stays -1 outside prepared and playback states or when the player throws; with seeks
		// pending it reports the larger one, so 5000 in flight and 2000 queued gives 5000.
		int position = NO_POSITION;

		if (isPrepared() || isPlaybackState()) {
			try {
				if (hasPendingSeek()) {
					// report the pending seek position
					position = Math.max(seekPosition, queuedSeekPosition);
				} else if (isSeekLocked()) {
					// return the beginning of the file (if seek lock)
					position = 0;
				} else {
					position = player.getCurrentPosition();
				}
			} catch (Exception e) {
				/* suppress exceptions */
			}
		}

		return position;
	}

	@Override
	public final int getDuration() {
		// Stays -1 when not prepared or playing, or when the player throws.
		int duration = -1;

		if (isPrepared() || isPlaybackState()) {
			try {
				duration = player.getDuration();
			} catch (Exception e) {
				/* suppress exceptions */
			}
		}
		return duration;
	}
	
	@Override
	public final boolean isStartPending() {
		return (state & FLAG_START_PENDING) != 0;
	}

	@Override
	public final boolean isLooping() {
		return player.isLooping();
	}

	@Override
	public final void start() {
		startAt(0);
	}

	@Override
	public final void pause() {
		pauseAt(0);
	}

	@Override
	public final void stop() {
		// STOPPED lacks FLAG_PREPARED, so startAt is ignored until the source is prepared again;
		// pending seeks are dropped.
		player.stop();
		cancelLoopMessages();
		setState(this, STATE_STOPPED, 0);
		
		seekPosition = NO_POSITION;
		queuedSeekPosition = NO_POSITION;
	}

	@Override
	public final void reset() {
		// cancel the pending messages
		cancelLoopMessages();

		// reset the MediaPlayer
		player.reset();

		looping = false;

		dataUri = null;
		dataSourceInfo.assignFrom(TrackMetadata.DEFAULT);

		nextPlayer = null;
		
		seekPosition = NO_POSITION;
		queuedSeekPosition = NO_POSITION;

		// IDLE is set last, so stateListener hears of it only after every field is cleared.
		setState(this, STATE_IDLE, 0);
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		// A finished track has no pending seek left.
		seekPosition = NO_POSITION;
		queuedSeekPosition = NO_POSITION;

		final GaplessMediaPlayer next;
		cancelLoopMessages();

		// When useAwesomePlayer is set and looping, a completion only marks a loop; the state and
		// the chain are left as they are.
		if (isAwesomeApi() && looping) {
			// handle looping
			notifyLoopCallback();
		} else {
			final GaplessMediaPlayer nextPlayer = this.nextPlayer;
			final boolean nextPreparePending = this.nextPreparePending;

			// The fields are cleared before use, so the next player is started and reported only
			// once.
			this.nextPlayer = null;
			this.nextPreparePending =  false;

			// The next player is started here only when the platform cannot chain or chaining
			// failed; otherwise the platform starts it itself.
			if (!hasNextMediaPlayerApi() || nextPreparePending) {
				// handle gapless playback
				if (nextPlayer != null) {
					nextPlayer.startAt(0);
				}
			}
			final int paused;
			// The paused extra is 1 when a pause was requested before the completion arrived.
			if (state == STATE_PAUSED) {
				paused = 1;
			} else {
				paused = 0;
			}

			next = nextPlayer;

			if (next != null) {
				setState(this, STATE_COMPLETED_WITH_NEXT, paused);
				// This follows startAt(0), so the next player ends in STATE_NEXT_SET, which still
				// counts as prepared and start-pending.
				setState(next, STATE_NEXT_SET, 0);
			} else {
				setState(this, STATE_COMPLETED, paused);
			}

			// notify the completion to callee
			if (completionListener != null) {
				// Listeners implementing OnCompletionWithNextListener also receive the next
				// MediaPlayer, or null when none follows.
				if (completionListener instanceof OnCompletionWithNextListener) {
					((OnCompletionWithNextListener) completionListener).onCompletionWithNext(
							player, next != null ? next.player : null);
				} else {
					completionListener.onCompletion(player);
				}
			}
		}
	}


	@Override
	public final boolean onError(MediaPlayer player, int what, int extra) {
		boolean processed = true;

		// ignore MEDIA_ERROR_UNKNOWN / MEDIA_ERROR_SYSTEM error
		// when state is preparing
		boolean ignore = isPreparing() && (what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
				&& (extra == Integer.MIN_VALUE);

		// An ignored error returns true, so it is reported as handled with no state change.
		if (!ignore) {
			cancelLoopMessages();

			// When error occurs during preparing,
			// lets try again ...
			if (!isPreparing() || !retryPrepare()) {
				// While preparing, retryPrepare reissues prepareAsync up to MAX_PREPARE_RETRIES
				// (2) times, counted in prepareRetries; only when it declines or fails does the
				// state become ERROR, with what as extra.
				setState(this, STATE_ERROR, what);
				
				// notify the error to callee
				if (errorListener != null) {
					processed = errorListener.onError(player, what, extra);
				} else {
					// Returning false when no listener is set lets MediaPlayer go on to call
					// onCompletion, as it does for unhandled errors.
					processed = false;
				}
			}
		}

		return processed;
	}

	@Override
	public final boolean onInfo(MediaPlayer player, int what, int extra) {
		boolean processed = false;

		// notify the info to callee
		if (infoListener != null) {
			processed = infoListener.onInfo(player, what, extra);
		}

		return processed;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		// Only a PREPARING player reacts, so a prepared callback that arrives in any other state
		// is ignored.
		if (state == STATE_PREPARING) {
			setState(this, STATE_PREPARED, 0);
			
			if (auxEffectId != 0) {
				player.attachAuxEffect(auxEffectId);
			}

			player.setAuxEffectSendLevel(auxSendLevel);

			if (preparedListener != null) {
				if (preparedListener instanceof OnPreparedWithSourceListener) {
					((OnPreparedWithSourceListener) preparedListener).onPreparedWithSource(
							player, dataSourceInfo);
				} else {
					preparedListener.onPrepared(player);
				}
			}
		}
	}

	@Override
	public final void onSeekComplete(MediaPlayer player) {
		// A queued seek becomes the new in-flight seek and the listener call is skipped, so
		// seekCompleteListener hears only about the last seek of a burst.
		final int seek_pos = seekPosition;
		final int seek_pos_queued = queuedSeekPosition;

		seekPosition = NO_POSITION;
		queuedSeekPosition = NO_POSITION;

		if (seek_pos_queued >= 0) {
			seekPosition = seek_pos_queued;
			player.seekTo(seek_pos_queued);
		}

		if (seek_pos_queued == NO_POSITION) {
			// A seek completion with no seek requested through seekTo is, on the standard API,
			// taken as the platform's own loop rewind and reported through notifyLoopCallback.
			if (seek_pos == NO_POSITION) {
				if (isStandardApi()) {
					notifyLoopCallback();
				}
			} else if (seekCompleteListener != null) {
				seekCompleteListener.onSeekComplete(player);
			}
		}

		// starting play back
		if (!hasPendingSeek() && isStartPending()) {
			try {
				if (!this.player.isPlaying()) {
					this.player.start();
				}
			} catch (RuntimeException e) {
				// suppress exceptions
			}
		}

		// Loop messages are rescheduled from the new position.
		cancelLoopMessages();

		if (this.player.isPlaying()) {
			scheduleLoopCheck(this.player);
		}
	}

	@Override
	public final void release() {
		// The loop handler goes first so no queued MSG_LOOP calls into the player once it is
		// released.
		if (loopHandler != null) {
			loopHandler.release();
			loopHandler = null;
		}
		
		if (player != null) {
			player.reset();
			player.release();
			player = null;
		}

		nextPlayer = null;

		dataUri = null;
		
		seekPosition = NO_POSITION;
		queuedSeekPosition = NO_POSITION;

		completionListener = null;
		errorListener = null;
		preparedListener = null;
		stateListener = null;
		
		// player is now null, so the instance must not be used again.
		setState(this, STATE_RELEASED, 0);
	}

	@Override
	public final int getAudioSessionId() {
		return player.getAudioSessionId();
	}
}
