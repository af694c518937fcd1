/*
 * Mirrors the built-in player's state into an Android media session on API 21 and up. Player
 * callbacks become PlaybackStateCompat updates, and track info is copied into one shared
 * TrackMetadata that is published to the session. Publishing is delayed through
 * MediaSessionHandler, which calls publishMetadata 500 ms after the last request, while album-art
 * results cancel that pending update and publish at once. Session commands go out through
 * MediaButtonCallback. onDispose undoes the constructor's setup in reverse dependency order.
 */
package com.h6ah4i.android.music_visualizer.mediasession;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.ImageResult;
import com.h6ah4i.android.music_visualizer.albumart.ResultListener;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer.builtin_player.PlayerListener;
import com.h6ah4i.android.music_visualizer.core.PendingIntentFactory;
import com.h6ah4i.android.music_visualizer.core.PendingIntentIds;

public final class BuiltInPlayerMediaSession extends PlayerListener implements ResultListener {
    /**
     * PAUSED_ACTIONS and STOPPED_ACTIONS hold the same mask, so pause and stop advertise the same
     * transport actions, and only playing differs.
     */
    private static final long PLAYING_ACTIONS = 50L;
    private static final long PAUSED_ACTIONS = 52L;
    private static final long STOPPED_ACTIONS = 52L;
    private static final int UPDATE_DELAY_MS = 500;
    /**
     * Package-private so MediaSessionHandler can read it when the delayed update fires; this one
     * object is overwritten in place by setMetadata and updateArtwork, so its contents at publish
     * time are what goes out.
     */
    TrackMetadata metadata;
    /**
     * Null below API 21 and after onDispose; setPlaybackState and setActive check for that, but
     * publishMetadata does not, so it must only run while the session exists.
     */
    public MediaSessionCompat session;
    private static final String TAG = "MusicVisualizerBuiltInPlayerMediaSession";
    
    private MediaButtonCallback callback;
    private MediaSessionHandler handler;

    public BuiltInPlayerMediaSession (final Context context, final BuiltInPlayerService service) {
        super(context, service);
        this.metadata = new TrackMetadata();
        
        // Below API 21 the session, callback and handler stay null, which is why each player
        // callback below checks isSupported before touching them.
        if (isSupported()) {
            Context context2 = getContext();
            this.session = new MediaSessionCompat(context2, TAG);
            this.callback = new MediaButtonCallback(context2);
            // A Handler made with no arguments binds to the constructing thread's looper, so
            // session callbacks arrive on that thread.
            this.session.setCallback(this.callback, new Handler());
            this.session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                    | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            this.handler = new MediaSessionHandler(this);

            // This registration is what makes onResultLoaded fire; onDispose removes it before the
            // session is released.
            AlbumArtImageManager.getInstance(getContext()).addListener(this);
            setActive(true);
        }
    }

    private void updateArtwork (final Bitmap albumArt) {
        this.metadata.setAlbumArt(albumArt);
    }

    private void setPlaybackState (final PlaybackStateCompat state) {
        if (this.session != null) {
            session.setPlaybackState(state);
        }
    }
    
    private static void refreshMetadata (final BuiltInPlayerMediaSession mediaSession) {
        mediaSession.publishMetadata(mediaSession.metadata);
    }

    private void setActive (final boolean active) {
        if (this.session != null) {
            this.session.setActive(active);
        }
    }

    private void setMetadata (final TrackMetadata metadata2) {
        this.metadata.assignFrom(metadata2);
    }

    /**
     * LOLLIPOP is API level 21.
     */
    public static boolean isSupported() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Same setup as the constructor, returning early below API 21.
     */
    private void initSession() {
        if (!isSupported()) {
            return;
        }
        Context context = getContext();
        this.session = new MediaSessionCompat(context, TAG);
        this.callback = new MediaButtonCallback(context);
        this.session.setCallback(this.callback, new Handler());
        this.session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        this.handler = new MediaSessionHandler(this);
        AlbumArtImageManager.getInstance(getContext()).addListener(this);
        this.setActive(true);
    }

    private PendingIntent getPendingIntent() {
        Context context = getContext();
        PendingIntentIds.from(context);
        PendingIntentIds.getBroadcastBaseId();
        PendingIntentFactory pendingIntentFactory = PendingIntentFactory.getFactory(context);
        return pendingIntentFactory.getPendingIntent(200);
    }

    private AlbumArtImageManager getAlbumArtImageManager() {
        return AlbumArtImageManager.getInstance(this.getContext());
    }

    private MediaSessionCompat getSession() {
        return this.session;
    }

    private void updateCurrentMetadata() {
        this.publishMetadata(metadata);
    }

    @Override
    public final void onPreChangeAudioFocus (int focus) {
    }

    @Override
    public final void onPause(long position) {
        if (isSupported()) {
            PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
            stateBuilder.setActions(PAUSED_ACTIONS);
            stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, position, 1.0f);
            setPlaybackState(stateBuilder.build());
        }
    }

    @Override
    public final void onInfoChanged(TrackMetadata trackMetadata) {
        if (isSupported()) {
            this.setMetadata(trackMetadata);
            // Does not publish at once. handler.scheduleMetadataUpdate() drops any queued update
            // and schedules one 500 ms later, so a burst of changes publishes once.
            this.handler.scheduleMetadataUpdate();
        }
    }

    /**
     * The playing state and active flag are set right away, but the new track's metadata reaches
     * the session only when the handler's 500 ms delay runs out.
     */
    @Override
    public final void onStart(TrackMetadata trackMetadata, long position) {
        if (isSupported()) {
            PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
            stateBuilder.setActions(PLAYING_ACTIONS);
            stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, position, 1.0f);
            setPlaybackState(stateBuilder.build());
            setActive(true);
            setMetadata(trackMetadata);
            handler.scheduleMetadataUpdate();
        }
    }

    @Override
    public final void onResultLoaded(final ImageResult result) {
        // An album-art result publishes immediately, so a queued delayed update is dropped first;
        // metadata copied in by onStart or onInfoChanged goes out now together with the new
        // artwork.
        this.handler.removeMessages(MediaSessionHandler.MSG_UPDATE_METADATA);
        Bitmap bitmap = ImageResult.validBitmap(result.fullBitmap);
        this.updateArtwork(bitmap);
        this.publishMetadata(metadata);
    }

    @Override
    public final void onCompletion(boolean hasError) {
        // Only a completion with an error changes the session; a normal completion leaves the last
        // state in place, and the error state reports position 0.
        if (isSupported() && hasError) {
            PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
            stateBuilder.setActions(STOPPED_ACTIONS);
            stateBuilder.setState(PlaybackStateCompat.STATE_ERROR, 0L, 1.0f);
            stateBuilder.setErrorMessage("An error occurred");
            setPlaybackState(stateBuilder.build());
        }
    }

    @Override
    public final void onResume(long position) {
        if (isSupported()) {
            PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
            stateBuilder.setActions(PLAYING_ACTIONS);
            stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, position, 1.0f);
            setPlaybackState(stateBuilder.build());
            setActive(true);
        }
    }

    @Override
    public final void onDispose() {
        super.onDispose();

        if (isSupported()) {
            // The listener is removed first so a late album-art result cannot call publishMetadata
            // on a released session or a destroyed handler.
            AlbumArtImageManager.getInstance(getContext()).removeListener(this);
        }

        if (this.callback != null) {
            this.callback.destroy();
            this.callback = null;
        }

        if (this.session != null) {
            // setActive checks the session for null, so it has to run before the field is cleared.
            this.setActive(false);
            this.session.release();
            this.session = null;
        }

        if (this.handler != null) {
            this.handler.destroy();
            this.handler = null;
        }
    }

    @Override
    public final void onStop() {
        if (isSupported()) {
            PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
            stateBuilder.setActions(STOPPED_ACTIONS);
            stateBuilder.setState(PlaybackStateCompat.STATE_STOPPED, 0L, 1.0f);
            setPlaybackState(stateBuilder.build());
        }
    }

    @Override
    public final void onLoopPoint() {
    }

    @Override
    public final void onFocusRestored() {
    }

    /**
     * Called from the handler after the delay and from onResultLoaded; the string keys are the
     * values of MediaMetadataCompat's METADATA_KEY constants for title, album, artist, album
     * artist, duration and art.
     */
    final void publishMetadata(TrackMetadata trackMetadata) {
        MediaMetadataCompat metadata2 = new MediaMetadataCompat.Builder().putString("android.media.metadata.TITLE", trackMetadata.title)
                .putString("android.media.metadata.ALBUM", trackMetadata.album)
                .putString("android.media.metadata.ARTIST", trackMetadata.artist).putString
                        ("android.media.metadata.ALBUM_ARTIST", trackMetadata.albumArtist).putLong
                        ("android.media.metadata.DURATION", trackMetadata.duration).putBitmap
                        ("android.media.metadata.ART", trackMetadata.getAlbumArt()).build();
        this.session.setMetadata(metadata2);
    }
}
