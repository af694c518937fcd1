/*
 * Common base for the per-version notification makers: one abstract method that turns the player
 * state into a Notification, plus static helpers that pick album art and format the ticker. Art
 * choice combines the slot index, the layout, and the normal or expanded visibility flag of an
 * AlbumArtViewState.
 */
package com.h6ah4i.android.music_visualizer.notification.maker;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.resources3.StringResources;
import com.h6ah4i.android.utils.BitmapUtils;

public abstract class NotificationMakerBase {
    protected static final int ALBUM_ART_SLOT_1 = 1;
    protected static final int ALBUM_ART_SLOT_2 = 2;
    /**
     * Same values as NotificationFactory's public constants, so caller values compare directly.
     */
    protected static final int LAYOUT_NORMAL = 0;
    protected static final int LAYOUT_MEDIUM = 1;
    protected static final int LAYOUT_LARGE = 2;
    protected static final int ICON_BG_TRANSPARENT = 0;
    protected static final int ICON_BG_DARK = 1;
    protected static final int ICON_BG_LIGHT = 2;
    protected static final int ICON_BG_HOLO = 3;

    public abstract Notification createNotification(Context context, int msgBase, int showButtons,
            TrackMetadata metadata, boolean updateTickerText, boolean isPlaying, int expandedLayout,
            int iconBackground, AlbumArtViewState albumArtViewState, MediaSessionCompat session);

    /**
     * state is used as the slot of the currently shown art; e.g. state 0 with LAYOUT_NORMAL and
     * showInNormalView true yields albumArt1, if valid.
     */
    protected static Bitmap resolveAlbumArt(AlbumArtViewState albumArtViewState, int expandedLayout) {
        int slot = albumArtViewState.state;
        return resolveAlbumArtForState(albumArtViewState, slot, expandedLayout);
    }

    /**
     * LAYOUT_NORMAL checks showInNormalView, and medium and large check showInExpandedView. A
     * hidden view, an unknown layout or a slot other than 0 or 1 gives null. Otherwise the result
     * is whatever BitmapUtils.getValidBitmap returns for that slot's bitmap.
     */
    protected static Bitmap resolveAlbumArtForState(AlbumArtViewState albumArtViewState, int slot,
            int expandedLayout) {
        Bitmap result = null;

        switch (expandedLayout) {
        case LAYOUT_NORMAL:
            if (albumArtViewState.showInNormalView) {
                result = BitmapUtils.getValidBitmap(albumArtViewState.getAlbumArt(slot));
            }
            break;
        case LAYOUT_MEDIUM:
            if (albumArtViewState.showInExpandedView) {
                result = BitmapUtils.getValidBitmap(albumArtViewState.getAlbumArt(slot));
            }
            break;
        case LAYOUT_LARGE:
            if (albumArtViewState.showInExpandedView) {
                result = BitmapUtils.getValidBitmap(albumArtViewState.getAlbumArt(slot));
            }
            break;
        }

        return result;
    }

    protected static String formatTickerText(Context context, TrackMetadata metadata) {
        final String titleFormat = context.getText(StringResources.notification_player_service_ticker)
                .toString();

        // The ticker resource is formatted with the artist first, then the title.
        String tickerText = String.format(titleFormat, metadata.artist, metadata.title);

        return tickerText;
    }
}
