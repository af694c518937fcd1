/*
 * Builds the notification for Lollipop and later with the platform MediaStyle instead of custom
 * views. Title, artist and album become the text lines, and the album art, or a bundled image,
 * becomes the large icon. Previous, play/pause and next are actions tied to the given media
 * session, and dismissing the notification fires the close request. showButtons, updateTickerText,
 * the layout and the icon background are not used.
 */
package com.h6ah4i.android.music_visualizer.notification.maker;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.session.MediaSession;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.core.PendingIntentFactory;
import com.h6ah4i.android.resources3.DrawableIds;
import com.h6ah4i.android.resources3.StringResources;

@TargetApi(Build.VERSION_CODES.LOLLIPOP) // API 21
public final class LollipopNotificationMaker extends NotificationMakerBase {

    private static final String TAG = "NotificationMakerImplLollipop";
    /**
     * Positions in the action list, in the order the actions are added below: 0 previous, 1
     * play/pause, 2 next; all three stay visible in the compact view.
     */
    private static final int[] COMPACT_ACTION_INDICES = {
            0, 1, 2
    };

    private static Notification buildLollipopNotification(Context context, int msgBase,
            TrackMetadata metaData, boolean isPlaying,
            AlbumArtViewState albumArtViewState, MediaSessionCompat mediaSession) {
        PendingIntentFactory intentFactory = PendingIntentFactory.getFactory(context);

        // Request offsets: 0 tap, 1 previous, 2 next, 3 play/pause, 4 close, the same numbering
        // the RemoteViews builder uses.
        PendingIntent notificationPendingIntent = intentFactory.getPendingIntent(msgBase + 0);
        PendingIntent closeButtonPi = intentFactory.getPendingIntent(msgBase + 4);
        PendingIntent prevButtonPi = intentFactory.getPendingIntent(msgBase + 1);
        PendingIntent nextButtonPi = intentFactory.getPendingIntent(msgBase + 2);
        PendingIntent playStopButtonPi = intentFactory.getPendingIntent(msgBase + 3);

        final String title = metaData.title;
        final String artist = metaData.artist;
        final String album = metaData.album;

        // Chosen as LAYOUT_MEDIUM, so the art depends on showInExpandedView and on the slot in
        // state, never on showInNormalView; e.g. state 1 with expanded art allowed gives
        // albumArt2.
        Bitmap art = resolveAlbumArt(albumArtViewState, LAYOUT_MEDIUM);

        // With no usable art the bundled drawable is decoded instead. A RuntimeException there is
        // logged and art stays null, so the large icon is set to null.
        if (art == null) {
            try {
                art = BitmapFactory.decodeResource(context.getResources(),
                        DrawableIds.ic_notification_material);
            } catch (RuntimeException e) {
                Log.w(TAG, "An exception occurred in createLollipop()", e);
            }
        }

        // Only the icon follows the play state; the action always sends offset 3.
        int playPauseButtonIconId = isPlaying ?
                DrawableIds.notification_ic_button_pause :
                DrawableIds.notification_ic_button_play;

        // The cast relies on MediaSessionCompat returning the framework MediaSession from
        // getMediaSession() on API 21 and later.
        Notification.MediaStyle style =
                new Notification.MediaStyle()
                        .setMediaSession(((MediaSession) mediaSession.getMediaSession()).getSessionToken())
                        .setShowActionsInCompactView(COMPACT_ACTION_INDICES);

        // setOngoing(isPlaying) lets the user dismiss the notification only while not playing, and
        // setAutoCancel(false) keeps it after a tap.
        Notification notification = new Notification.Builder(context)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentTitle(title)
                .setContentText(artist)
                .setSubText(album)
                .setSmallIcon(DrawableIds.ic_status_app)
                .setLargeIcon(art)
                .setShowWhen(false)
                .setOngoing(isPlaying)
                .setStyle(style)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setCategory("transport")
                .setContentIntent(notificationPendingIntent)
                .addAction(
                        DrawableIds.notification_ic_button_prev,
                        context.getString(StringResources.media_control_previous),
                        prevButtonPi)
                .addAction(
                        playPauseButtonIconId,
                        context.getString(StringResources.media_control_play_pause),
                        playStopButtonPi)
                .addAction(
                        DrawableIds.notification_ic_button_next,
                        context.getString(StringResources.media_control_next),
                        nextButtonPi)
                .setDeleteIntent(closeButtonPi)
                .build();

        // Assigned after build(): media usage, music content, no flags.
        notification.audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setFlags(0x0)
                .build();

        return notification;
    }

    @Override
    public Notification createNotification(Context context, int msgBase, int showButtons,
            TrackMetadata metadata, boolean updateTickerText, boolean isPlaying, int layout, int iconBackground,
            AlbumArtViewState albumArtViewState, MediaSessionCompat session) {
        return buildLollipopNotification(context, msgBase, metadata, isPlaying, albumArtViewState,
                session);
    }
}
