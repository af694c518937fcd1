/*
 * Shared builder of the custom notification views for the Honeycomb and Jelly Bean makers. It
 * picks a layout resource from the requested layout, the screen shape and whether usable art
 * exists. It then fills in album art, the icon background, track text and the play/pause icon, and
 * wires the button clicks. showButtons is a bit mask: value 1 enables the click intents and value
 * 2 the album art, so 3 enables both.
 */
package com.h6ah4i.android.music_visualizer.notification.maker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import com.h6ah4i.android.compat2.ScreenConfigCompat;
import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.albumart.RemoteViewsHelper;
import com.h6ah4i.android.music_visualizer.core.PendingIntentFactory;
import com.h6ah4i.android.resources3.DrawableIds;
import com.h6ah4i.android.resources3.LayoutIds;
import com.h6ah4i.android.resources3.StringResources;
import com.h6ah4i.android.resources3.ViewIds;

public abstract class RemoteViewsNotificationMaker extends NotificationMakerBase {
    /**
     * Maps an ICON_BG_ constant to its drawable; any other value throws IllegalArgumentException,
     * which leaves buildRemoteViews without views.
     */
    private static int getIconBackground(int iconBackground) {
        switch (iconBackground) {
        case ICON_BG_TRANSPARENT:
            return DrawableIds.notify_panel_notification_icon_bg_transparent;
        case ICON_BG_DARK:
            return DrawableIds.notify_panel_notification_icon_bg_dark;
        case ICON_BG_LIGHT:
            return DrawableIds.notify_panel_notification_icon_bg_light;
        case ICON_BG_HOLO:
            return DrawableIds.notify_panel_notification_icon_bg_holo;
        default:
            throw new IllegalArgumentException();
        }
    }

    protected static RemoteViews buildRemoteViews(Context context, int msgBase, int showButtons,
            TrackMetadata metadata, int layout, int iconBackground, boolean isPlaying, AlbumArtViewState albumArtViewState) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();

        // Art of the currently shown slot; it decides the large layout variant and is the only art
        // set below API 14.
        Bitmap effectiveBitmap = resolveAlbumArt(albumArtViewState, layout);

        int rvLayout = 0;
        boolean albumArtLayout = false;

        switch (layout) {
        case LAYOUT_NORMAL: {
            final int smallestScreenWidth = ScreenConfigCompat.getSmallestScreenWidthDp(context, config);

            // 0 means the smallest screen width is undefined
            if (config.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT
                    && smallestScreenWidth != 0
                    && smallestScreenWidth < 600) {
                // Portrait with a known smallest width under 600 dp, e.g. 360, gets the alternate
                // layout; 600 or more, an undefined width of 0, or landscape get the standard one.
                rvLayout = LayoutIds.notification_normal_alt;
            } else {
                rvLayout = LayoutIds.notification_normal;
            }
            albumArtLayout = true;
            break;
        }
        case LAYOUT_MEDIUM:
            rvLayout = LayoutIds.notification_medium;
            albumArtLayout = true;
            break;
        case LAYOUT_LARGE:
            // Without usable art the large layout falls back to a variant with no art area, and
            // art is then skipped even when bit 2 is set.
            if (effectiveBitmap != null) {
                rvLayout = LayoutIds.notification_large;
                albumArtLayout = true;
            } else {
                rvLayout = LayoutIds.notification_large_no_albumart;
                albumArtLayout = false;
            }
            break;
        default:
            // Unknown layouts throw IllegalArgumentException before any views are made.
            throw new IllegalArgumentException();
        }

        RemoteViews views = new RemoteViews(context.getPackageName(), rvLayout);

        // bit 2: show album art
        if ((showButtons & 2) != 0
                && albumArtLayout) {
            // From API 14 both slots are filled, each by its own visibility rules. The container
            // is told to show child state only when stateChanged is set. Older versions set just
            // the current art into the first view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // API 14
                final Bitmap albumArt1 = resolveAlbumArtForState(albumArtViewState,
                        0, layout);
                final Bitmap albumArt2 = resolveAlbumArtForState(albumArtViewState,
                        1, layout);

                setAlbumArt(views, ViewIds.albumArt1, albumArt1);
                setAlbumArt(views, ViewIds.albumArt2, albumArt2);

                if (albumArtViewState.stateChanged) {
                    RemoteViewsHelper.setDisplayedChild(views,
                            ViewIds.albumArtContainer,
                            albumArtViewState.state);
                }
            } else {
                setAlbumArt(views, ViewIds.albumArt1, effectiveBitmap);
            }
        }

        views.setImageViewResource(ViewIds.notification_icon_bg,
                getIconBackground(iconBackground));

        views.setTextViewText(ViewIds.title, metadata.title);

        String artistAlbum;

        // The medium layout has separate artist and album lines; normal and large join them
        // through one format string, artist first, then album.
        if (layout == LAYOUT_MEDIUM) {
            // Set artist and album names
            views.setTextViewText(ViewIds.text, metadata.artist);
            views.setTextViewText(ViewIds.text2, metadata.album);
        } else {
            // Set artist and album names
            artistAlbum = res.getString(StringResources.notification_player_service_text,
                    metadata.artist, metadata.album);
            views.setTextViewText(ViewIds.text, artistAlbum);
        }
        // Set whether or not bit 1 is on, so the icon shows the play state even when clicks are
        // not wired.
        views.setImageViewResource(ViewIds.buttonPlayPause,
                (isPlaying) ? DrawableIds.notification_ic_button_pause
                        : DrawableIds.notification_ic_button_play);

        // bit 1: show buttons
        if ((showButtons & 1) != 0) {
            // Offsets match the Lollipop maker: 1 previous, 2 next, 3 play/pause, 4 close.
            PendingIntentFactory factory = PendingIntentFactory.getFactory(context);
            PendingIntent prevButtonPi = factory.getPendingIntent(msgBase + 1);
            PendingIntent nextButtonPi = factory.getPendingIntent(msgBase + 2);
            PendingIntent playStopButtonPi = factory.getPendingIntent(msgBase + 3);
            PendingIntent closeButtonPi = factory.getPendingIntent(msgBase + 4);

            views.setOnClickPendingIntent(ViewIds.buttonPrev, prevButtonPi);
            views.setOnClickPendingIntent(ViewIds.buttonPlayPause, playStopButtonPi);
            views.setOnClickPendingIntent(ViewIds.buttonNext, nextButtonPi);
            views.setOnClickPendingIntent(ViewIds.buttonClose, closeButtonPi);
        }

        return views;
    }

	/**
	 * Both art views go through here, handing RemoteViewsHelper the bitmap together with the
	 * transparent icon resource.
	 */
	private static void setAlbumArt(RemoteViews views, int viewId, Bitmap bitmap) {
        RemoteViewsHelper.setImageOrResource(views, viewId, bitmap,
                DrawableIds.ic_notify_transparent_icon);
    }
}
