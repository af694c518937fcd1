/*
 * Builds the notification for Jelly Bean up to just before Lollipop. The collapsed content is the
 * same normal-layout RemoteViews as on Honeycomb. When a medium or large layout is requested, a
 * second RemoteViews in that layout is built and attached as the expanded view.
 */
package com.h6ah4i.android.music_visualizer.notification.maker;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.core.PendingIntentFactory;
import com.h6ah4i.android.resources3.DrawableIds;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class JellyBeanNotificationMaker extends RemoteViewsNotificationMaker {
    private static Notification buildJellyBeanNotification(Context context, int msgBase,
            int showButtons, TrackMetadata metadata, boolean updateTickerText, boolean isPlaying,
            int expandedLayout, int iconBackground, AlbumArtViewState albumArtViewState) {
        // The collapsed view always uses LAYOUT_NORMAL, whatever expandedLayout is.
        RemoteViews rv = buildRemoteViews(context, msgBase, showButtons, metadata,
                LAYOUT_NORMAL, iconBackground, isPlaying, albumArtViewState);

        PendingIntentFactory intentFactory = PendingIntentFactory.getFactory(context);

        PendingIntent notificationPendingIntent = intentFactory.getPendingIntent(msgBase + 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context).setContent(rv);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setContentIntent(notificationPendingIntent);
        notificationBuilder = notificationBuilder.setSmallIcon(DrawableIds.ic_status_app)
                .setTicker(updateTickerText ? formatTickerText(context, metadata) : null);

        // mark as ongoing
        notificationBuilder.setOngoing(true);

        Notification notification = notificationBuilder.build();

        notification.audioStreamType = AudioManager.STREAM_MUSIC;

        // With LAYOUT_NORMAL no expanded view is attached. Medium or large builds one whose art
        // follows showInExpandedView instead of showInNormalView, and any other value makes
        // buildRemoteViews throw IllegalArgumentException.
        if (expandedLayout != LAYOUT_NORMAL) {
            // Assigned on the built notification, after build(), so it replaces whatever expanded
            // view the builder produced.
            notification.bigContentView = buildRemoteViews(context, msgBase, showButtons,
                    metadata, expandedLayout, iconBackground, isPlaying, albumArtViewState);
        }

        return notification;
    }

    @Override
    public Notification createNotification(Context context, int msgBase, int showButtons,
            TrackMetadata metadata, boolean updateTickerText, boolean isPlaying, int layout, int iconBackground,
            AlbumArtViewState albumArtViewState, MediaSessionCompat session) {
        // The layout argument arrives here as expandedLayout.
        return buildJellyBeanNotification(context, msgBase, showButtons, metadata,
                updateTickerText, isPlaying, layout, iconBackground, albumArtViewState);
    }
}
