/*
 * Controls a player app by sending explicit command intents to its player service and follows it
 * by receiving its broadcasts. onBroadcast parses track, album art, repeat, shuffle, status and
 * position extras into playbackState and notifies the listener only of values that changed.
 * Outgoing commands convert the app's repeat and shuffle constants into the player's numbers, and
 * incoming ones are converted back. Between position broadcasts, the position is estimated from
 * the last reported value and the elapsed wall-clock time. A broadcast that carries no art bitmap
 * schedules, through StateHandler, a delayed clearing of the art.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control.players;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.ext_player_control.BasePlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.PlaybackState;
import com.h6ah4i.android.utils.BitmapUtils;

public class PowerampPlayerControl extends BasePlayerControl {
    public static final String PACKAGE_NAME = "com.maxmpz.audioplayer";
    private static final String TAG = PowerampPlayerControl.class.getSimpleName();
    /**
     * ApplyStateTask calls applyState through this reference.
     */
    final PowerampPlayerControl self = this;
    /**
     * Wall-clock milliseconds at the last position broadcast; -1 until the first one, which makes
     * syncPosition report 0 while playing.
     */
    private long positionTimestamp = -1;
    /**
     * Position in milliseconds from the last position broadcast; syncPosition adds the elapsed
     * time to it.
     */
    private long lastPosition = 0;
    /**
     * Package-private so ApplyStateTask can read it; getPlaybackState() returns this same object.
     */
    PlaybackState playbackState = new PlaybackState();
    /**
     * Scratch track reused for every broadcast: it is filled from the extras, compared with
     * playbackState.track and then handed to setTrack, which does not keep it because
     * PlaybackState.setTrack passes it to assignFrom.
     */
    private TrackMetadata pendingTrack = new TrackMetadata();
    /**
     * Runs updateAlbumArt after a delay when a broadcast arrives without an art bitmap.
     */
    private StateHandler updateHandler = new StateHandler(this);

    public PowerampPlayerControl(Context context) {
        super(PlayerType.POWERAMP, context);
    }

    private void postApplyState() {
        post(new ApplyStateTask(this));
    }

    // Estimates the current position from the last synced position and the elapsed time.
    private void syncPosition() {
        // supportsPlayState() is true here, so this is always playbackState.playState.
        final int playState = getPlayState();

        switch (playState) {
            case PlaybackState.STATE_STOPPED:
                playbackState.position = 0;
                break;

            case PlaybackState.STATE_PLAYING:
                long time = System.currentTimeMillis();
                // Reports 0 before the first position broadcast, or when the clock now reads
                // earlier than the stored timestamp.
                if (lastPosition < 0 || positionTimestamp < 0 || positionTimestamp > time) {
                    playbackState.position = 0;
                } else {
                    // For example, if 30000 ms was reported at time 1000000 and it is now 1004500,
                    // the estimate is 34500 ms, capped at the track duration.
                    long elapsed = time - positionTimestamp;
                    playbackState.position = Math.min(playbackState.track.duration, elapsed
                    + lastPosition);
                }
                break;

            // A paused player keeps the last stored position.
            case PlaybackState.STATE_PAUSED:
                // do nothing
                break;

            case PlaybackState.STATE_INVALID:
                playbackState.position = -1;
                break;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Sends the intent with startService; with no context the command is dropped, and any
     * exception is logged and swallowed, so a command can fail without the caller knowing.
     */
    private void sendCommand(Intent intent) {
        final Context context = getContext();
        if (context != null) {
            try {
                context.startService(intent);

            } catch (Exception e) {
                Log.w(TAG, "sendCommand()", e);
            }
        }
    }

    /**
     * Converts the app's repeat constants into the player's numbers: OFF gives 0, ONE gives 1 and
     * ALL gives 3. Anything else throws IllegalArgumentException before an intent is sent.
     */
    private static int toCommandMode(int mode) {
        int mapedMode;

        switch (mode) {
            case PlaybackState.REPEAT_OFF:
                mapedMode = 0;
                break;
            case PlaybackState.REPEAT_ONE:
                mapedMode = 1;
                break;
            case PlaybackState.REPEAT_ALL:
                mapedMode = 3;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return mapedMode;
    }

    /**
     * Converts the player's numbers into the app's repeat constants: 0 gives OFF, both 1 and 2
     * give ONE, and 3 gives ALL. Any other number throws, and onBroadcast catches that, so the
     * later fields of that broadcast are skipped.
     */
    private static int fromRepeatMode(int mode) {
        int mapedMode;

        switch (mode) {
            case 0:
                mapedMode = PlaybackState.REPEAT_OFF;
                break;
            case 1:
                mapedMode = PlaybackState.REPEAT_ONE;
                break;
            case 2:
                mapedMode = PlaybackState.REPEAT_ONE;
                break;
            case 3:
                mapedMode = PlaybackState.REPEAT_ALL;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return mapedMode;
    }

    private static int toCommandShuffleMode(int mode) {
        int shuffleMode;

        switch (mode) {
            case PlaybackState.SHUFFLE_OFF:
                shuffleMode = 0;
                break;
            case PlaybackState.SHUFFLE_ON:
                shuffleMode = 1;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return shuffleMode;
    }

    /**
     * 0 gives SHUFFLE_OFF and 1 to 4 all give SHUFFLE_ON; any other number throws inside
     * onBroadcast's try block.
     */
    private static int fromShuffleMode(int mode) {
        int state;
        switch (mode) {
            case 0:
                state = PlaybackState.SHUFFLE_OFF;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                state = PlaybackState.SHUFFLE_ON;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return state;
    }

    @Override
    public final void onRefresh() {
        // Sends command 16 with no extras.
        sendCommand(16);
    }

    /**
     * Runs from StateHandler DELAY_MS after an art broadcast that had no bitmap. It clears the art
     * on the shared pendingTrack and reports the track only if this makes it differ from the
     * stored one.
     */
    public final void updateAlbumArt() {
        final PlaybackState st = playbackState;
        final TrackMetadata newTrack = pendingTrack;

        newTrack.setAlbumArt((Bitmap) null);

        if (!newTrack.equals(st.track)) {
            st.setTrack(newTrack);
            setTrack(newTrack);
        }
    }

    @Override
    public final boolean usesBroadcastReceiver() {
        return true;
    }

    @Override
    public final void destroy() {
        // The handler is stopped before super.destroy(), so a queued art update cannot run against
        // a control being torn down.
        if (updateHandler != null) {
            updateHandler.destroy();
        }
        super.destroy();
    }

    @Override
    public final void addIntentActions(IntentFilter filter) {
        filter.addAction("com.maxmpz.audioplayer.TRACK_CHANGED");
        filter.addAction("com.maxmpz.audioplayer.AA_CHANGED");
        filter.addAction("com.maxmpz.audioplayer.STATUS_CHANGED");
        filter.addAction("com.maxmpz.audioplayer.PLAYING_MODE_CHANGED");
        filter.addAction("com.maxmpz.audioplayer.TPOS_SYNC");
    }

    /**
     * Every command travels in the "cmd" extra of an API_COMMAND intent to Poweramp's player
     * service.
     */
    private static Intent buildCommandIntent(int cmd) {
        final Intent intent = new Intent(PACKAGE_NAME + ".API_COMMAND").setComponent(
                new ComponentName(PACKAGE_NAME, PACKAGE_NAME + ".player.PlayerService"));
        intent.putExtra("cmd", cmd);
        return intent;
    }

    private void sendCommand(int cmd) {
        sendCommand(buildCommandIntent(cmd));
    }

    /**
     * Takes an app repeat constant and sends command 8 with the converted value in the "repeat"
     * extra.
     */
    @Override
    public final void setRepeatMode(int repeat) {
        final Intent intent = buildCommandIntent(8);
        final int newRepeat = toCommandMode(repeat);
        sendCommand(intent.putExtra("repeat", newRepeat));
    }

    /**
     * Returns the next app mode in the cycle rather than a player number; for example REPEAT_ALL
     * gives REPEAT_OFF. setRepeatMode then does the conversion.
     */
    @Override
    public final int toPlayerRepeat(int repeat) {
        return nextRepeatMode(repeat);
    }

    @Override
    public final void setPosition(long newPosition) {
        // Milliseconds are truncated to whole seconds for the "pos" extra; for example 12999 ms is
        // sent as 12.
        final int newPositionSec = (int) (newPosition / 1000);

        sendCommand(buildCommandIntent(15).putExtra("pos", newPositionSec));
    }

    @Override
    public final void seekBy(long diff) {
        // Refreshes the estimated position first, so the offset applies to where playback is now
        // rather than to the last broadcast.
        syncPosition();

        // Capped at the duration: a position of 60000 ms plus 15000 ms on a 70000 ms track gives
        // 70000 ms, sent as 70 seconds.
        final long newPosition = Math.min(playbackState.position + diff,
                playbackState.track.duration);

        final int newPositionSec = (int) (newPosition / 1000);

        sendCommand(buildCommandIntent(15).putExtra("pos",
                newPositionSec));
    }

    @Override
    public final void setShuffleMode(int newMode) {
        final Intent intent = buildCommandIntent(9);
        final int newPAMode = toCommandShuffleMode(newMode);
        sendCommand(intent.putExtra("shuffle", newPAMode));
    }

    @Override
    public final boolean supportsShuffle() {
        return true;
    }

    /**
     * Returns the opposite app shuffle constant; setShuffleMode converts it into the player's
     * number.
     */
    @Override
    public final int toPlayerShuffle(int mode) {
        return toggleShuffle(mode);
    }

    @Override
    public final void previous() {
        // The state is read before the command is sent. When the player was not playing, command
        // 1, the same command playPause sends, follows the skip.
        boolean paused = (getPlayState() != PlaybackState.STATE_PLAYING);
        sendCommand(5);

        if (paused) {
            sendCommand(1);
        }
    }

    @Override
    public final void next() {
        boolean paused = (getPlayState() != PlaybackState.STATE_PLAYING);
        sendCommand(4);

        if (paused) {
            sendCommand(1);
        }
    }

    @Override
    public final void stop() {
        sendCommand(14);
    }

    @Override
    public final void playPause() {
        sendCommand(1);
    }

    @Override
    public final boolean supportsPlayState() {
        return true;
    }

    /**
     * Goes through post(), so it throws before setUp() or after destroy().
     */
    @Override
    public final void requestUpdate() {
        post(new ApplyStateTask(this));
    }

    @Override
    public final void onBroadcast(Intent intent) {
        final String action = intent.getAction();
        final Bundle extras = intent.getExtras();
        final PlaybackState st = playbackState;
        final TrackMetadata newTrack = pendingTrack;

        // Broadcasts without an action or extras are ignored.
        if (action == null || extras == null)
            return;

        try {
            boolean aaChanged = false;

            // Whichever of the five actions arrives, a "track" bundle refills pendingTrack. The
            // duration arrives in seconds and is stored in milliseconds, so 245 becomes 245000. A
            // missing bundle makes getLong throw, and the catch below absorbs it.
            if (extras.containsKey("track")) {
                final Bundle bundle = extras.getBundle("track");

                newTrack.setId(bundle.getLong("realId"));
                newTrack.setTitle(bundle.getString("title"));
                newTrack.setAlbum(bundle.getString("album"));
                newTrack.setArtist(bundle.getString("artist"));
                newTrack.setDuration(bundle.getInt("dur") * 1000L);
            }

            if (action.equals("com.maxmpz.audioplayer.AA_CHANGED")) {
                final Bitmap bmp = extras.getParcelable("aaBitmap");

                // Every art broadcast cancels a pending delayed clear, so only the latest
                // broadcast without a bitmap can lead to clearing.
                updateHandler.removeMessages(StateHandler.MSG_UPDATE_ALBUM_ART);

                if (bmp != null) {
                    // A bitmap equal to the one already stored changes nothing.
                    if (!BitmapUtils.isSameBitmap(st.track.getAlbumArt(), bmp)) {
                        newTrack.storeAlbumArt(bmp);
                        aaChanged = true;
                    }
                } else {
                    updateHandler.sendEmptyMessageDelayed(StateHandler.MSG_UPDATE_ALBUM_ART,
                            StateHandler.DELAY_MS);
                }
            }

            // The track is reported when the art changed or when any other field of pendingTrack
            // differs from the stored track.
            if (aaChanged || !newTrack.equals(st.track)) {
                st.setTrack(newTrack);
                setTrack(newTrack);
            }

            if (extras.containsKey("repeat")) {
                final int newRepeat = fromRepeatMode(extras.getInt("repeat"));

                if (newRepeat != st.repeatMode) {
                    st.setRepeatMode(newRepeat);
                    notifyRepeat(newRepeat);
                }
            }

            if (extras.containsKey("shuffle")) {
                final int newShuffleMode = fromShuffleMode(extras.getInt("shuffle"));
                if (newShuffleMode != st.shuffleMode) {
                    st.setShuffleMode(newShuffleMode);
                    notifyShuffle(newShuffleMode);
                }
            }

            // Both extras must be present. Status 1 becomes paused or playing according to
            // "paused", and any other status becomes stopped; the listener hears only a changed
            // value.
            if (extras.containsKey("status") && extras.containsKey("paused")) {
                int newState;
                final int status = extras.getInt("status");
                switch (status) {
                    case 1:
                        final boolean paused = extras.getBoolean("paused");
                        newState = paused ? PlaybackState.STATE_PAUSED : PlaybackState.STATE_PLAYING;
                        break;
                    default:
                        newState = PlaybackState.STATE_STOPPED;
                        break;
                }

                if (newState != st.playState) {
                    st.setPlayState(newState);
                    notifyPlayState(newState);
                }
            }

            if (extras.containsKey("pos")) {
                // Seconds become milliseconds. The value and the current time become the new base
                // for syncPosition's estimate.
                final long newPosition = extras.getInt("pos") * 1000L;
                final long timestamp = System.currentTimeMillis();

                Log.i(TAG, "position = " + newPosition);

                positionTimestamp = timestamp;
                lastPosition = newPosition;
                playbackState.position = newPosition;

                notifyPosition(newPosition);

            }

        } catch (Exception e) {
            // Any exception ends handling of this broadcast, but updates already applied to
            // playbackState and notifications already sent stay in effect.
            Log.w(TAG, "onHandleBroadcast", e);
        }
    }

    @Override
    public final PlaybackState getPlaybackState() {
        return playbackState;
    }

    @Override
    public final boolean supportsRepeatMode() {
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

    @Override
    public final long getPosition() {
        // Reading the position overwrites playbackState.position with the fresh estimate.
        syncPosition();
        return playbackState.position;
    }

    @Override
    public final int getRepeatMode() {
        return playbackState.repeatMode;
    }

    @Override
    public final int getShuffleMode() {
        return playbackState.shuffleMode;
    }
}
