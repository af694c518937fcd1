/*
 * Base for players that report their state through broadcasts named with an action prefix followed
 * by ".metachanged" or ".playstatechanged". addIntentActions registers those two actions.
 * onBroadcast copies artist, title, album, duration, a playing flag and position from the extras
 * into the shared track and state objects, and calls setTrack, notifyPlayState or notifyPosition
 * only when a value changed. When the track changes, fillFromMediaStore looks the song up in the
 * device MediaStore to attach its content URI, id and album id.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.ext_player_control.util.StringUtils;
import com.h6ah4i.android.text.TextBuilder;

public abstract class BroadcastReceiverPlayer extends BasePlayerControl {

    public final String playerId;
    /**
     * Package-private so PackagePlayerControl can build its command action from it. Under the
     * five-argument constructor it can differ from actionPrefix, which only names the listened-for
     * actions.
     */
    final String packagePrefix;
    private final String actionPrefix;
    public PlaybackState state = new PlaybackState();
    /**
     * Scratch buffer reused by each onBroadcast call; appendLastSegment clears it before writing.
     */
    protected TextBuilder textBuilder = new TextBuilder(32);
    public TrackMetadata track = new TrackMetadata();

    /**
     * Keeps id, package prefix and action prefix separate, for players whose broadcasts use a
     * different prefix than their package.
     */
    public BroadcastReceiverPlayer(int type, Context context, String id, String packageName, String actionPrefix) {
        super(type, context);
        this.playerId = id;
        this.packagePrefix = packageName;
        this.actionPrefix = actionPrefix;
        initPlayState();
    }

    public BroadcastReceiverPlayer(int type, Context context, String id, String packagePrefix) {
        super(type, context);
        this.playerId = id;
        this.packagePrefix = packagePrefix;
        this.actionPrefix = packagePrefix;
        initPlayState();
    }

    public BroadcastReceiverPlayer(int type, Context context, String packagePrefix) {
        super(type, context);
        this.playerId = packagePrefix;
        this.packagePrefix = packagePrefix;
        this.actionPrefix = packagePrefix;
        initPlayState();
    }

    /**
     * Runs from each constructor. supportsPlayState is a virtual call, so a subclass that answers
     * false, as DeferredRefreshPlayer does, starts at play state 3. That changes only when a
     * play-state key arrives in a broadcast.
     */
    private void initPlayState() {
        if (!supportsPlayState()) {
            state.setPlayState(3);
        }
    }

    private String getPackagePrefix() {
        return this.packagePrefix;
    }

    private String getPlayerId() {
        return this.playerId;
    }

    private String getActionPrefix() {
        return this.actionPrefix;
    }

    private TrackMetadata getTrackMetadata() {
        return this.track;
    }

    public static final String META_CHANGED = "metachanged";
    public static final String PLAY_STATE_CHANGED = "playstatechanged";

    /**
     * PREVIOUS, NEXT, STOP and TOGGLE_PAUSE are also the command values PackagePlayerControl sends
     * in its command extra.
     */
    protected static final String PLAY = "play";
    protected static final String PAUSE = "pause";
    protected static final String STOP = "stop";
    protected static final String PREVIOUS = "previous";
    protected static final String NEXT = "next";
    protected static final String TOGGLE_PAUSE = "togglepause";
    protected static final String IS_PLAYING = "isplaying";
    protected static final String PLAYING = "playing";
    protected static final String PLAY_STATE = "playstate";
    protected static final String TRACK = "track";
    protected static final String ARTIST = "artist";
    protected static final String ALBUM = "album";
    protected static final String DURATION = "duration";
    protected static final String POSITION = "position";

    static final String TAG = BroadcastReceiverPlayer.class.getSimpleName();

    /**
     * Matches external audio rows on exact title, album and artist. On a hit it stores the row's
     * content URI, id and album id in track; with no match, the track is left as it was.
     */
    private static long fillFromMediaStore(final Context context, final TrackMetadata track) {
        final Uri targetUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // The sort-order string carries LIMIT 1 after the _ID ordering, so at most the lowest
        // matching id comes back.
        final CursorLoader inLoader = new CursorLoader(
                context, targetUri,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media.TITLE + "=? AND " +
                        MediaStore.Audio.Media.ALBUM + "=? AND " +
                        MediaStore.Audio.Media.ARTIST + "=?",
                new String[]{track.title, track.album, track.artist},
                MediaStore.Audio.Media._ID + " LIMIT 1");

        Cursor cursor = null;
        try {
            // loadInBackground runs the query synchronously on the calling thread, so onBroadcast
            // waits for it.
            cursor = inLoader.loadInBackground();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final long id = cursor.getLong(0);
                    final long albumId = cursor.getLong(1);
                    track.setUri(ContentUris.withAppendedId(targetUri, id));
                    track.setId(id);
                    track.setAlbumId(albumId);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0L;
    }

    /**
     * Leaves only the text after the last dot in the cleared builder. For
     * "com.x.playstatechanged", lastDot is 5 and the length is 22, giving start 6 and count 16,
     * which is "playstatechanged". With no dot, a leading dot or a trailing dot the builder stays
     * empty; a null string throws.
     */
    protected TextBuilder appendLastSegment(final TextBuilder textBuilder, final String segmentString) {
        textBuilder.clear();
        int lastDot = segmentString.lastIndexOf(".");
        if (lastDot > 0 && lastDot < segmentString.length() - 1) {
            textBuilder.appendSubstring(segmentString, lastDot + 1, segmentString.length() - lastDot - 1);
        }
        return textBuilder;
    }

    @Override
    public boolean usesBroadcastReceiver() {
        return true;
    }

    @Override
    public final void onBroadcast(Intent intent) {
        final Bundle extras = intent.getExtras();
        final TextBuilder action = appendLastSegment(textBuilder, intent.getAction());
        final PlaybackState state = this.state;
        final TrackMetadata track = this.track;
        // appendLastSegment returns the textBuilder field itself, so the action text does not pick
        // which keys are read: each key present in the extras is applied.
        if (action != null) {
            if (extras != null) {
                // An exception from reading extras or from the MediaStore lookup is logged, and
                // the remaining updates from this broadcast are skipped.
                try {
                    if (extras.containsKey(ARTIST)) {
                        track.setArtist(StringUtils.emptyIfUnknown(extras.getString(ARTIST)));
                    }
                    if (extras.containsKey(TRACK)) {
                        track.setTitle(StringUtils.emptyIfUnknown(extras.getString(TRACK)));
                    }
                    if (extras.containsKey(ALBUM)) {
                        track.setAlbum(StringUtils.emptyIfUnknown(extras.getString(ALBUM)));
                    }
                    if (extras.containsKey(DURATION)) {
                        track.setDuration(extras.getLong(DURATION));
                    }
                    // Only a track that differs from the stored one, by TrackMetadata.equals,
                    // triggers the MediaStore lookup, state.setTrack and setTrack.
                    if (!track.equals(state.track)) {
                        fillFromMediaStore(getContext(), track);
                        state.setTrack(track);
                        setTrack(track);
                    }

                    // Any of the three keys counts. Play state becomes 1 if any of them is true
                    // and 2 otherwise, e.g. {playing=false, isplaying=true} gives 1. Bundle reads
                    // a non-boolean value under the key as false. notifyPlayState fires only on a
                    // change.
                    if (extras.containsKey(PLAYING) || extras.containsKey(PLAY_STATE) || extras.containsKey(IS_PLAYING)) {
                        final boolean isPlaying = extras.getBoolean(PLAYING, false);
                        final boolean isPlayState = extras.getBoolean(PLAY_STATE, false);
                        final boolean isPlaying2 = extras.getBoolean(IS_PLAYING, false);
                        final int playState = (isPlaying || isPlayState || isPlaying2) ? 1 : 2;
                        if (playState != state.playState) {
                            state.setPlayState(playState);
                            notifyPlayState(playState);
                        }
                    }

                    if (extras.containsKey(POSITION)) {
                        long position = extras.getLong(POSITION);
                        if (position != state.position) {
                            state.position = position;
                            notifyPosition(position);
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "onHandleBroadcast()", e);
                }
            }
        }
    }

    @Override
    public void addIntentActions(IntentFilter intentFilter) {
        // Priority 999 puts this receiver ahead of lower-priority receivers for ordered
        // broadcasts. Each action is the prefix, a dot and META_CHANGED or PLAY_STATE_CHANGED,
        // e.g. "com.x.metachanged".
        intentFilter.setPriority(999);
        intentFilter.addAction(actionPrefix + ".metachanged");
        intentFilter.addAction(actionPrefix + ".playstatechanged");
    }


    @Override
    public final PlaybackState getPlaybackState() {
        return this.state;
    }
}
