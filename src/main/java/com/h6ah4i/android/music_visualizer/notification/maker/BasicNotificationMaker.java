/*
 * Builds the plain notification used below Honeycomb. It has a fixed title, a line with artist and
 * title, the app's small icon, an optional ticker and a tap action; it is marked ongoing and
 * tagged with the music stream. Buttons, layout, icon background, play state, album art and the
 * media session play no part.
 */
package com.h6ah4i.android.music_visualizer.notification.maker;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.core.PendingIntentFactory;
import com.h6ah4i.android.resources3.DrawableIds;
import com.h6ah4i.android.resources3.StringResources;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class BasicNotificationMaker extends NotificationMakerBase {
    private static Notification buildBasicNotification(Context context, int msgBase,
            TrackMetadata metadata, boolean updateTickerText) {
        Resources res = context.getResources();

        PendingIntentFactory intentFactory = PendingIntentFactory.getFactory(context);

        final String titleFormat = res.getText(
                StringResources.notification_player_service_title)
                .toString();
        final String textFormat = res.getText(
                StringResources.notification_player_service_text)
                .toString();

        String title = String.format(titleFormat);
        // The text resource is formatted with the artist first, then the title.
        String text = String.format(textFormat, metadata.artist, metadata.title);

        // Offset 0 is the request for tapping the notification body; the other makers use offsets
        // 1 to 4 for their buttons.
        PendingIntent notificationPendingIntent = intentFactory.getPendingIntent(msgBase + 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder = notificationBuilder.setSmallIcon(DrawableIds.ic_status_app)
                .setTicker(updateTickerText ? formatTickerText(context, metadata) : null);
        notificationBuilder.setContentIntent(notificationPendingIntent);
        notificationBuilder = notificationBuilder.setContentTitle(title).setContentText(text);

        // mark as ongoing
        notificationBuilder.setOngoing(true);

        Notification notification = notificationBuilder.build();

        // The stream type is set on the built object, after build(), tagging the notification with
        // the music stream.
        notification.audioStreamType = AudioManager.STREAM_MUSIC;

        return notification;
    }

    @Override
    public Notification createNotification(Context context, int msgBase, int showButtons,
            TrackMetadata metadata, boolean updateTickerText, boolean isPlaying, int layout, int iconBackground,
            AlbumArtViewState albumArtViewState, MediaSessionCompat session) {
        // Only context, msgBase, metadata and updateTickerText reach the builder.
        return buildBasicNotification(context, msgBase, metadata, updateTickerText);
    }
}
