/*
 * Builds the notification for Honeycomb up to just before Jelly Bean. A RemoteViews in the normal
 * layout becomes the whole content, and the tap action, small icon, optional ticker and ongoing
 * flag are added around it. The requested layout and the media session are not used. Album art,
 * buttons and the icon background come from the shared RemoteViews builder.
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

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class HoneycombNotificationMaker extends RemoteViewsNotificationMaker {
    private static Notification buildHoneycombNotification(Context context, int msgBase,
            int showButtons, TrackMetadata metadata, boolean updateTickerText, boolean isPlaying,
            int iconBackground, AlbumArtViewState albumArtViewState) {
        // Always LAYOUT_NORMAL, so art here follows showInNormalView, and the orientation and
        // width check picks between the two normal layouts.
        RemoteViews rv = buildRemoteViews(context, msgBase, showButtons, metadata,
                LAYOUT_NORMAL,
                iconBackground, isPlaying, albumArtViewState);

        PendingIntentFactory intentFactory = PendingIntentFactory.getFactory(context);

        PendingIntent notificationPendingIntent = intentFactory.getPendingIntent(msgBase + 0);

        // setContent makes the custom views stand in for the default title and text layout.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context).setContent(rv);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setContentIntent(notificationPendingIntent);
        // A null ticker when updateTickerText is false leaves no ticker text.
        notificationBuilder = notificationBuilder.setSmallIcon(DrawableIds.ic_status_app)
                .setTicker(updateTickerText ? formatTickerText(context, metadata) : null);

        // mark as ongoing
        notificationBuilder.setOngoing(true);

        Notification notification = notificationBuilder.build();

        // Tagged after build(), like the other makers.
        notification.audioStreamType = AudioManager.STREAM_MUSIC;

        return notification;
    }

    @Override
    public Notification createNotification(Context context, int msgBase, int showButtons,
            TrackMetadata metadata, boolean updateTickerText, boolean isPlaying, int layout, int iconBackground,
            AlbumArtViewState albumArtViewState, MediaSessionCompat session) {
        return buildHoneycombNotification(context, msgBase, showButtons, metadata,
                updateTickerText, isPlaying, iconBackground, albumArtViewState);
    }
}
