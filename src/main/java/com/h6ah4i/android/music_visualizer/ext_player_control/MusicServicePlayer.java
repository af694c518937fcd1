/*
 * Controls the app's built-in music service. Commands go out as service intents built by
 * MusicIntents.builtInPlayerIntent and started with startService. The service's replies arrive as
 * local broadcasts, which onBroadcast routes by action to applyMetadata, applyPlayingState or
 * applyModes, all writing into the shared PlaybackState. Position is kept as the last reported
 * value plus the time it arrived; updatePosition extrapolates from these while playing, so
 * getPosition and seekBy work on estimates between broadcasts. requestUpdate posts an
 * UpdateRunnable that pushes the stored state out through applyState.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.ext_player_control.players.PlayerType;
import com.h6ah4i.android.music_visualizer.ext_player_control.util.StringUtils;
import com.h6ah4i.android.music_visualizer.intents.MusicIntents;

public class MusicServicePlayer extends BasePlayerControl {

    private static final String TAG = MusicServicePlayer.class.getSimpleName();
    /**
     * Read directly by UpdateRunnable; getPlaybackState returns this same object.
     */
    PlaybackState state = new PlaybackState();
    final MusicServicePlayer self = this;

    /**
     * Wall-clock time of the last reported position, and that position. A timestamp of -1 means
     * none has arrived yet, and updatePosition then reports 0 while playing.
     */
    private long positionTimestamp = -1L;
    private long basePosition = 0L;

    public MusicServicePlayer(final Context context) {
        super(PlayerType.MUSIC_SERVICE, context);
    }

    private void scheduleRefresh() {
        post(new UpdateRunnable(self));
    }

    // Estimates the current position from the last reported position and its timestamp
    private void updatePosition() {
        // Only state 1 is extrapolated. For example, basePosition 10000 reported 3000 ms ago gives
        // 13000, but with a 12000 ms duration the result is capped at 12000. State 2 keeps the
        // last value, 0 resets it to 0, 3 yields -1, and any other value throws
        // IllegalStateException.
        switch (getPlayState()) {
            case 3:
                state.position = -1L;
                break;
            case 0:
                state.position = 0L;
                break;
            case 1: {
                final long now = System.currentTimeMillis();
                // A timestamp later than now, as after the clock is set back, falls to 0 instead
                // of giving a negative elapsed time.
                if (basePosition >= 0 && positionTimestamp >= 0 && positionTimestamp <= now) {
                    final long elapsed = now - positionTimestamp;
                    state.position = Math.min(state.track.duration, basePosition + elapsed);
                } else {
                    state.position = 0L;
                }
            }
            break;
            case 2:
                break;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A missing key reads as 0. Wire values 0, 1, 2 for repeat and 0, 1 for shuffle map to the
     * same internal numbers, and anything else becomes 0, e.g. repeatMode 5 gives 0. Each mode is
     * stored and notified only when it changed.
     */
    private void applyModes(final Bundle extras) {
        final int repeatMode;
        final int shuffleMode;

        switch (extras.getInt(REPEAT_MODE)) {
            case REPEAT_MODE_NONE:
                repeatMode = 0;
                break;
            case REPEAT_MODE_ALL:
                repeatMode = 1;
                break;
            case REPEAT_MODE_TRACK:
                repeatMode = 2;
                break;
            default:
                repeatMode = 0;
                break;
        }

        switch (extras.getInt(SHUFFLE_MODE)) {
            case SHUFFLE_MODE_NONE:
                shuffleMode = 0;
                break;
            case SHUFFLE_MODE_ON:
                shuffleMode = 1;
                break;
            default:
                shuffleMode = 0;
                break;
        }

        if (state.repeatMode != repeatMode) {
            state.setRepeatMode(repeatMode);
            notifyRepeat(repeatMode);
        }

        if (state.shuffleMode != shuffleMode) {
            state.setShuffleMode(shuffleMode);
            notifyShuffle(shuffleMode);
        }
    }

    @Override
    public final boolean supportsPlayState() {
        return true;
    }

    @Override
    public final boolean usesBroadcastReceiver() {
        return true;
    }

    @Override
    public final PlaybackState getPlaybackState() {
        return state;
    }

    @Override
    public final boolean isTrackLoaded() {
        return true;
    }

    @Override
    public final boolean supportsRepeatMode() {
        return true;
    }

    @Override
    public final boolean supportsShuffle() {
        return true;
    }

    @Override
    public final boolean supportsSeek() {
        return true;
    }

    @Override
    public final boolean supportsPosition() {
        return true;
    }

    /**
     * After the base refresh, sends the refreshAll command to the service; any resulting state
     * reaches this object later through onBroadcast.
     */
    @Override
    public final void refresh() {
        super.refresh();
        sendCommand(REFRESH_ALL);
    }

    /**
     * Recomputes the estimate on each call, so repeated calls during playback return growing
     * values, up to the duration.
     */
    @Override
    public final long getPosition() {
        updatePosition();
        return state.position;
    }

    @Override
    public final int getRepeatMode() {
        return state.repeatMode;
    }

    @Override
    public final int getShuffleMode() {
        return state.shuffleMode;
    }

    private void sendCommand(final String command) {
        startCommand(MusicIntents.builtInPlayerIntent(command));
    }

    /**
     * True only for a non-null state whose track has a URI. applyMetadata and UpdateRunnable use
     * it as the playing flag.
     */
    static boolean hasUri(final PlaybackState state) {
        return state != null && state.track.uri != null;
    }

    private static Intent commandIntent(final String command) {
        return MusicIntents.builtInPlayerIntent(command);
    }

    /**
     * Each command path ends here as a startService call on the player's context.
     */
    private void startCommand(final Intent intent) {
        getContext().startService(intent);
    }


    /**
     * A missing playing key reads as false, giving state 2. State is set before the notifications,
     * and both notifications fire on each call. onBroadcast then refreshes the extrapolation
     * baseline from the same position key.
     */
    private void applyPlayingState(final Bundle extras) {
        final boolean playerPlaying = extras.getBoolean(PLAYING_STATE);
        final long playerPosition = extras.getLong(PLAYING_POSITION);
        final int basePlayState = playerPlaying ? 1 : 2;
        state.setPlayState(basePlayState);
        notifyPosition(playerPosition);
        notifyPlayState(basePlayState);
    }

    /**
     * Overwrites each field of the stored track in place, so keys missing from the broadcast
     * replace the old values: strings become what emptyIfUnknown returns for null, numbers become
     * 0 and the URI null. setTrack runs every time. notifyPlaying fires only when URI presence
     * flips, e.g. from null to a content URI gives notifyPlaying(true).
     */
    private void applyMetadata(final Bundle extras) {
        final String track = extras.getString(TRACK);
        final String album = extras.getString(ALBUM);
        final String artist = extras.getString(ARTIST);
        final long duration = extras.getLong(DURATION);
        final long trackId = extras.getLong(AUDIO_ID);
        final long albumId = extras.getLong(ALBUM_ID);
        final Uri uri = (Uri) extras.getParcelable(URI);

        final TrackMetadata state = this.state.track;

        // Captured before the overwrite so that a change in URI presence can be detected.
        final boolean isPlaying = hasUri(this.state);

        state.setTitle(StringUtils.emptyIfUnknown(track));
        state.setAlbum(StringUtils.emptyIfUnknown(album));
        state.setArtist(StringUtils.emptyIfUnknown(artist));
        state.setDuration(duration);
        state.setId(trackId);
        state.setAlbumId(albumId);
        state.setUri(uri);
        setTrack(state);

        final boolean newPlayingState = hasUri(this.state);

        if (isPlaying != newPlayingState) {
            notifyPlaying(newPlayingState);
        }
    }

    /**
     * Transport methods only send a command. Local state changes only when the service answers
     * with a broadcast.
     */
    @Override
    public final void play() {
        sendCommand(PLAY);
    }

    @Override
    public final void pause() {
        sendCommand(PAUSE);
    }

    @Override
    public final void previous() {
        sendCommand(PREVIOUS);
    }

    @Override
    public final void next() {
        sendCommand(NEXT);
    }

    @Override
    public final void stop() {
        sendCommand(STOP);
    }

    @Override
    public final void playPause() {
        sendCommand(TOGGLE_PAUSE);
    }

    @Override
    public final void requestUpdate() {
        post(new UpdateRunnable(self));
    }


    /**
     * Extras keys and command strings of the built-in service. The same "position" key appears in
     * broadcasts and in seek commands.
     */
    private static final String DURATION = "duration";
    private static final String ALBUM = "album";
    private static final String TRACK = "track";
    private static final String ALBUM_ID = "albumId";
    private static final String ARTIST = "artist";
    private static final String AUDIO_ID = "songId";
    private static final String URI = "media_uri";
    private static final String REPEAT_MODE = "repeatMode";
    private static final String SHUFFLE_MODE = "shuffleMode";
    private static final String PLAY = "play";
    private static final String PAUSE = "pause";
    private static final String PREVIOUS = "previous";
    private static final String NEXT = "next";
    private static final String STOP = "stop";
    private static final String TOGGLE_PAUSE = "togglepause";
    private static final String PLAYING_STATE = "playing";
    private static final String PLAYING_POSITION = "position";
    private static final String REFRESH_ALL = "refreshAll";
    private static final int REPEAT_MODE_NONE = 0;
    private static final int REPEAT_MODE_ALL = 1;
    private static final int REPEAT_MODE_TRACK = 2;
    private static final int SHUFFLE_MODE_NONE = 0;
    private static final int SHUFFLE_MODE_ON = 1;

    /**
     * Only broadcasts with both an action and extras are handled, and the full action string
     * selects one handler. The position block runs for each such broadcast, including
     * ACTION_TRACK_POS_SYNC, which has no handler of its own. For example, a sync carrying 42000
     * stores 42000 and the receipt time as the new baseline.
     */
    @Override
    public final void onBroadcast(Intent intent) {
        final String action = intent.getAction();
        final Bundle extras = intent.getExtras();

        if (action != null && extras != null) {
            if (MusicIntents.ACTION_META_CHANGED.equals(action)) {
                applyMetadata(extras);
            } else if (MusicIntents.ACTION_PLAY_STATE_CHANGED.equals(action)) {
                applyPlayingState(extras);
            } else if (MusicIntents.ACTION_PLAYING_MODE_CHANGED.equals(action)) {
                applyModes(extras);
            }

            if (extras.containsKey(PLAYING_POSITION)) {
                final long position = extras.getLong(PLAYING_POSITION);
                positionTimestamp = System.currentTimeMillis();
                basePosition = position;
                state.position = position;
                notifyPosition(position);
            }
        }
    }

    @Override
    public final void addIntentActions(IntentFilter intentFilter) {
        super.addIntentActions(intentFilter);

        intentFilter.addAction(MusicIntents.ACTION_PLAY_STATE_CHANGED);
        intentFilter.addAction(MusicIntents.ACTION_META_CHANGED);
        intentFilter.addAction(MusicIntents.ACTION_PLAYING_MODE_CHANGED);
        intentFilter.addAction(MusicIntents.ACTION_TRACK_POS_SYNC);
    }

    /**
     * Registering and unregistering both go through LocalBroadcastManager. As a result, only
     * broadcasts sent through it in this process arrive, and the receiver is removed from the same
     * manager it was added to.
     */
    @Override
    protected final void unregisterReceiver(final Context context, final BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    protected final void registerReceiver(final Context context, final BroadcastReceiver receiver, final IntentFilter intentFilter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    @Override
    public final int toPlayerRepeat(final int repeatMode) {
        return nextRepeatMode(repeatMode);
    }

    @Override
    public final int toPlayerShuffle(final int shuffleMode) {
        return toggleShuffle(shuffleMode);
    }

    /**
     * Translates 0, 1 and 2 to the service's repeat values and anything else to REPEAT_MODE_NONE,
     * then sends setRepeat. The stored repeat mode stays unchanged until a playing-mode broadcast
     * reaches applyModes.
     */
    @Override
    public final void setRepeatMode(final int repeatMode) {
        final Intent intent = MusicIntents.builtInPlayerIntent("setRepeat");
        final int innerRepeatMode;
        switch (repeatMode) {
            case 0:
                innerRepeatMode = REPEAT_MODE_NONE;
                break;
            case 1:
                innerRepeatMode = REPEAT_MODE_ALL;
                break;
            case 2:
                innerRepeatMode = REPEAT_MODE_TRACK;
                break;
            default:
                innerRepeatMode = REPEAT_MODE_NONE;
                break;
        }
        intent.putExtra(REPEAT_MODE, innerRepeatMode);
        startCommand(intent);
    }

    /**
     * Uses the same scheme for shuffle: 0 and 1 pass through, and any other value sends
     * SHUFFLE_MODE_NONE.
     */
    @Override
    public final void setShuffleMode(final int shuffleMode) {
        final Intent intent = MusicIntents.builtInPlayerIntent("setShuffle");
        final int innerShuffleMode;
        switch (shuffleMode) {
            case 0:
                innerShuffleMode = SHUFFLE_MODE_NONE;
                break;
            case 1:
                innerShuffleMode = SHUFFLE_MODE_ON;
                break;
            default:
                innerShuffleMode = SHUFFLE_MODE_NONE;
                break;
        }
        intent.putExtra(SHUFFLE_MODE, innerShuffleMode);
        startCommand(intent);
    }

    /**
     * Seeks relative to the freshly updated estimate, capped at the duration. At 118000 with delta
     * 10000 and duration 120000, the seek goes to 120000.
     */
    @Override
    public final void seekBy(long delta) {
        updatePosition();
        sendSeek(Math.min(state.position + delta, state.track.duration));
    }

    @Override
    public final void setPosition(long position) {
        sendSeek(position);
    }

    private void sendSeek(long position) {
        final Intent intent = MusicIntents.builtInPlayerIntent("seek");
        intent.putExtra(PLAYING_POSITION, position);
        startCommand(intent);
    }
}
