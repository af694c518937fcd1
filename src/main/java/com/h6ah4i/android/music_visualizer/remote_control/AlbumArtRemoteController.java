/*
 * Publishes the current track's metadata, full-size album art and playback state through a
 * media-button remote control client, when MediaButtonReceiverRegistration reports support. A
 * client is created by registerRemoteClient and released by releaseRemoteClient or onDispose, and
 * most updates are skipped while none exists. onStart writes artist, album, title and the cached
 * art in one edit, later album-art results replace only the bitmap, and the playback callbacks map
 * to RemoteControlClient play states. albumArt remembers the last bitmap sent, so identical art is
 * not sent again.
 */
package com.h6ah4i.android.music_visualizer.remote_control;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;
import android.util.Log;

import com.h6ah4i.android.media.MediaButtonReceiverRegistration;
import com.h6ah4i.android.media.MediaButtonRegistrar;
import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer.builtin_player.PlayerListener;
import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.ResultListener;
import com.h6ah4i.android.music_visualizer.albumart.ImageResult;
import com.h6ah4i.android.utils.BitmapUtils;

public class AlbumArtRemoteController extends PlayerListener implements ResultListener
{
    final String tag;

    /**
     * Set by registerRemoteClient and cleared by releaseRemoteClient; while it is null, metadata,
     * art and playback-state updates are skipped.
     */
    public MediaButtonReceiverRegistration remoteClient;
    /**
     * Fetched only when the remote client is supported; registration and release both require it
     * to be non-null.
     */
    public AudioManager audioManager;
    /**
     * The last bitmap successfully applied. It is set to null while an edit is in progress, so a
     * failed edit leaves no stale match to suppress a retry.
     */
    private Bitmap albumArt;

    public AlbumArtRemoteController(final Context context, final BuiltInPlayerService service) {
        super(context, service);
        this.tag = AlbumArtRemoteController.class.getSimpleName();

        // On unsupported platforms audioManager stays null, which keeps the registration paths
        // from running.
        if (MediaButtonReceiverRegistration.isSupported()) {
            this.audioManager = (AudioManager)this.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Registers only when supported and no client exists yet, so a second call does nothing. The
     * client is initialised before it is handed to MediaButtonRegistrar, and album-art results are
     * subscribed last.
     */
    private void registerRemoteClient(final PendingIntent mediaButtonIntent) {
        if (this.canRegister()) {
            final AudioManager audioManager = this.audioManager;
            if (audioManager != null) {
                this.remoteClient = new MediaButtonReceiverRegistration(mediaButtonIntent);
                this.remoteClient.client.initialize();
                MediaButtonRegistrar.register(audioManager, this.remoteClient);
                this.getAlbumArtImageManager().addListener(this);
            }
        }
    }

    /**
     * Sends a bitmap the caller already has, using the same steps as onResultLoaded. The edit
     * carries only the image and passes false, whereas onStart passes true when writing the whole
     * set.
     */
    private void updateAlbumArt(final Bitmap bitmap) {
        if (this.remoteClient != null && !BitmapUtils.isSameBitmap(this.albumArt, bitmap)) {
            try {
                this.albumArt = null;
                this.remoteClient.editMetadata(false).putBitmap(bitmap).apply();
                this.albumArt = bitmap;
            }
            catch (RuntimeException ex) {
                Log.e(this.tag, "partialUpdateAlbumArt()");
            }
        }
    }

    /**
     * Ignored when unsupported or before a client is registered.
     */
    private void setPlaybackState(final int state) {
        if (MediaButtonReceiverRegistration.isSupported() && this.remoteClient != null) {
            this.remoteClient.client.setPlaybackState(state);
        }
    }

    /**
     * Hands the existing client to MediaButtonRegistrar again without creating a new one.
     */
    private void reregisterRemoteClient() {
        if (MediaButtonReceiverRegistration.isSupported() && this.remoteClient != null) {
            final AudioManager audioManager = this.audioManager;
            if (audioManager != null) {
                MediaButtonRegistrar.register(audioManager, this.remoteClient);
            }
        }
    }

    private AlbumArtImageManager getAlbumArtImageManager() {
        return AlbumArtImageManager.getInstance(this.getContext());
    }

    /**
     * Reads AUDIO_SERVICE again; audioManager is left unchanged when unsupported.
     */
    private void refreshAudioManager() {
        if (MediaButtonReceiverRegistration.isSupported()) {
            this.audioManager = (AudioManager)this.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    private static boolean isSupported() {
        return MediaButtonReceiverRegistration.isSupported();
    }

    /**
     * True only when supported and below API 19.
     */
    private static boolean isLegacyRemoteRequired() {
        return MediaButtonReceiverRegistration.isSupported() && Build.VERSION.SDK_INT < 19;
    }

    @Override
    public final void onPreChangeAudioFocus(final int audioFocusChange) {
        // Only a permanent focus loss reports stopped; other focus changes leave the state as it
        // is here.
        if (MediaButtonReceiverRegistration.isSupported() && audioFocusChange == AudioManager.AUDIOFOCUS_LOSS) {
            this.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
        }
    }

    @Override
    public final void onPause(final long position) {
        this.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
    }

    @Override
    public final void onStart(final TrackMetadata trackMetadata, final long position) {
        if (MediaButtonReceiverRegistration.isSupported() && this.remoteClient != null) {
            Bitmap validBitmap = null;
            try {
                final AlbumArtImageManager media = this.getAlbumArtImageManager();
                // Uses whatever is already cached for the current key instead of waiting for a
                // load; a later onResultLoaded can replace the art.
                final ImageResult cachedResult = media.getCachedResult(media.mCurrentKey, true);
                if (cachedResult != null) {
                    validBitmap = ImageResult.validBitmap(cachedResult.fullBitmap);
                }
                this.albumArt = null;
                this.remoteClient.editMetadata(true).putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, trackMetadata.artist).putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, trackMetadata.album).putString(MediaMetadataRetriever.METADATA_KEY_TITLE, trackMetadata.title).putBitmap(validBitmap).apply();
                this.albumArt = validBitmap;
            }
            catch (Exception ex) {
                Log.d(this.tag, "onMediaStart()");
            }
            this.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        }
    }

    @Override
    public final void onResultLoaded(final ImageResult imageResult) {
        // Uses the full-size bitmap, whereas the notification uses the medium one.
        final Bitmap bitmap = ImageResult.validBitmap(imageResult.fullBitmap);
        if (this.remoteClient != null && !BitmapUtils.isSameBitmap(this.albumArt, bitmap)) {
            try {
                this.albumArt = null;
                this.remoteClient.editMetadata(false).putBitmap(bitmap).apply();
                this.albumArt = bitmap;
            }
            catch (RuntimeException ex) {
                Log.e(this.tag, "partialUpdateAlbumArt()");
            }
        }
    }

    @Override
    public final void onResume(final long position) {
        this.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
    }

    @Override
    public final void onDispose() {
        // Releases the client before clearing audioManager, because releaseRemoteClient needs it
        // to unregister.
        this.releaseRemoteClient();
        this.audioManager = null;
    }

    @Override
    public final void onStop() {
        if (MediaButtonReceiverRegistration.isSupported()) {
            this.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
        }
    }

    /**
     * Does nothing unless a client and audioManager both exist. On success the client is cleared,
     * so canRegister becomes true again, and album-art results stop arriving.
     */
    public final void releaseRemoteClient() {
        if (MediaButtonReceiverRegistration.isSupported() && this.remoteClient != null) {
            final AudioManager audioManager = this.audioManager;
            if (audioManager != null) {
                MediaButtonRegistrar.unregister(audioManager, this.remoteClient);
                this.remoteClient = null;
                this.getAlbumArtImageManager().removeListener(this);
            }
        }
    }

    /**
     * registerRemoteClient checks this, so a client is not registered twice.
     */
    public final boolean canRegister() {
        return MediaButtonReceiverRegistration.isSupported() && this.remoteClient == null;
    }
}
