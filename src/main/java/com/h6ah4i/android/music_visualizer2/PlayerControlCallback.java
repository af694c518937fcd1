/*
 * Relays playback events from external player control to the visualizer service, the app-widget
 * manager, the album-art loader and the notifier. Each handler fetches the service and widget
 * manager from the application when it runs and skips whichever is null, so such events are not
 * queued for later. VisualizerSettings.updateSettings always takes all four settings. A handler
 * passes its new value in one position and the current state for the rest, and calls
 * updateAllWidgets only when updateSettings returns true.
 */
package com.h6ah4i.android.music_visualizer2;

import android.graphics.Bitmap;
import android.net.Uri;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.ext_player_control.PlaybackListener;
import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.AlbumArtUtils;
import com.h6ah4i.android.music_visualizer.albumart.ImageResult;
import com.h6ah4i.android.music_visualizer.albumart.LoadHandler;
import com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager;
import com.h6ah4i.android.music_visualizer.widget.VisualizerSettings;

final class PlayerControlCallback implements PlaybackListener {
    private final MusicVisualizerApplication application;

    PlayerControlCallback(MusicVisualizerApplication application) {
        this.application = application;
    }

    @Override
    public final void onPlaybackChanged()
    {
        // Only calls MusicVisualizerApplication.noopReleaseStatic; no service, widget or notifier
        // is told about this event.
        MusicVisualizerApplication.noopReleaseStatic();
    }

    @Override
    public final void onPlayStateChanged(int playState)
    {
        MusicVisualizerApplication app = application.self;
        VisualizerCallbacks service = app.getService();

        if (service != null) {
            service.onPlayStateChanged(playState);
        }

        PlayerControlAppWidgetManager manager = app.getWidgetService();

        if (manager != null) {
            // Only playState 1, the same value as WidgetController.STATE_PLAYING, counts as
            // playing. For example, 0 or any unknown state gives false.
            boolean playing = (playState == 1);
            VisualizerSettings state = manager.settings;
            // Track, showVisualizer and mode are passed back unchanged, so only the second
            // argument carries the new play state.
            if (state.updateSettings(state.trackData, playing, state.showVisualizer, state.mode)) {
                manager.updateAllWidgets();
            }
        }
    }

    @Override
    public final void onPositionChanged(long position)
    {
        VisualizerCallbacks service = application.self.getService();

        if (service != null) {
            service.setPosition(position);
        }
    }

    @Override
    public final void onTrackChanged(TrackMetadata trackMetadata)
    {
        MusicVisualizerApplication app = application.self;
        VisualizerCallbacks service = app.getService();

        // A null track is not sent to the service, but it still reaches updateSettings and the
        // notifier below.
        if (service != null && trackMetadata != null) {
            service.setTrack(trackMetadata);
        }

        PlayerControlAppWidgetManager manager = app.getWidgetService();

        if (manager != null) {
            VisualizerSettings state = manager.settings;
            if (state.updateSettings(trackMetadata, state.showOverlay, state.showVisualizer, state.mode)) {
                manager.updateAllWidgets();
            }
        }

        AlbumArtImageManager albumArtImageManager = AlbumArtImageManager.getInstance(app);
        // Album art is resolved only for a non-null track. A track that carries a bitmap is loaded
        // directly, with no URI and album id 0.
        if (albumArtImageManager != null && trackMetadata != null) {
            Bitmap albumArtBitmap = trackMetadata.getAlbumArt();
            if (albumArtBitmap != null) {
                albumArtImageManager.load(null, 0L, albumArtBitmap);
            } else {
                Uri trackUri = trackMetadata.uri;
                long albumId = trackMetadata.albumId;
                String filePath = AlbumArtUtils.getFilePath(trackUri);
                // An album-art URI is built only when the track URI gives a file path and albumId
                // is nonzero. With albumId 0, only the track-URI cache check below can find a
                // result.
                Uri albumArtUri = (filePath != null && albumId != 0L) ? AlbumArtImageManager.buildAlbumArtUri(filePath, albumId) : null;
                ImageResult result = null;
                // In this branch albumArtBitmap is always null, so the test reduces to trackUri ==
                // null, which selects the shared EMPTY_RESULT.
                if (trackUri == null && albumArtBitmap == null) {
                    result = AlbumArtImageManager.EMPTY_RESULT;
                }
                // The cache is tried first by track URI, then by album-art URI, and the first
                // non-null result wins.
                if (result == null && trackUri != null) {
                    String key = AlbumArtImageManager.uriToString(trackUri);
                    result = albumArtImageManager.getCachedResult(key, false);
                }
                if (result == null && albumArtUri != null) {
                    String key = AlbumArtImageManager.uriToString(albumArtUri);
                    result = albumArtImageManager.getCachedResult(key, false);
                }
                // On a cache hit, any pending message 0 for the same key is removed before a new
                // one is sent, so at most one stays queued per key. A result whose isValid returns
                // false throws IllegalArgumentException out of this callback, and the notifier
                // update below is then skipped.
                if (result != null) {
                    albumArtImageManager.mHandler.removeMessages(0, result.key);
                    LoadHandler loadHandler = albumArtImageManager.mHandler;
                    if (result == null) {
                        throw new IllegalArgumentException("The argument 'result' can't be null");
                    }
                    if (!result.isValid()) {
                        throw new IllegalArgumentException("The argument 'result' must be cached");
                    }
                    loadHandler.sendMessage(loadHandler.obtainMessage(0, result.key));
                } else {
                    // On a cache miss, a load starts from the track URI and album id, with no
                    // bitmap.
                    albumArtImageManager.load(trackUri, trackMetadata.albumId, null);
                }
            }
        }

        // The notifier gets every track change, including null, after the widget and album-art
        // work.
        if (app.notifier != null) {
            app.notifier.updateState(trackMetadata);
        }
    }

    @Override
    public final void onPlayingChanged(boolean isPlaying)
    {
        VisualizerCallbacks service = application.self.getService();

        if (service != null) {
            // This handler only reaches the service; widgets follow play-state changes through
            // onPlayStateChanged instead.
            service.setControlsEnabled(isPlaying);
        }
    }

    @Override
    public final void onShuffleChanged(int shuffleState)
    {
        MusicVisualizerApplication app = application.self;
        VisualizerCallbacks service = app.getService();

        if (service != null) {
            service.onShuffleModeChanged(shuffleState);
        }

        PlayerControlAppWidgetManager manager = app.getWidgetService();

        if (manager != null) {
            // Any nonzero shuffleState counts as enabled, so 1 and 2 both give true. The flag goes
            // in the third argument of updateSettings.
            boolean enabled = (shuffleState != 0);
            VisualizerSettings state = manager.settings;
            if (state.updateSettings(state.trackData, state.showOverlay, enabled, state.mode)) {
                manager.updateAllWidgets();
            }
        }
    }

    @Override
    public final void onRepeatChanged(int repeatState)
    {
        MusicVisualizerApplication app = application.self;
        VisualizerCallbacks service = app.getService();

        if (service != null) {
            service.onRepeatModeChanged(repeatState);
        }

        PlayerControlAppWidgetManager manager = app.getWidgetService();

        if (manager != null) {
            int type;
            // States 1 and 2 pass through, and 0 or any unknown value becomes 0. These match
            // REPEAT_ONE, REPEAT_ALL and REPEAT_OFF, and NO_REPEAT (-1) also ends up as 0.
            switch (repeatState) {
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 0:
                default:
                    type = 0;
                    break;
            }
            VisualizerSettings state = manager.settings;
            if (state.updateSettings(state.trackData, state.showOverlay, state.showVisualizer, type)) {
                manager.updateAllWidgets();
            }
        }
    }
}
