/*
 * Static, non-instantiable helper that points the framework MediaSession behind a
 * MediaSessionCompat at a PendingIntent for media-button events; it casts getMediaSession() to the
 * API 21 class, hence the TargetApi annotation.
 */
package com.h6ah4i.android.music_visualizer.mediasession;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class MediaSessionHelper {
    private MediaSessionHelper() {
    }

    private static void setMediaButtonReceiver(MediaSessionCompat mediaSessionCompat
            , PendingIntent mbrIntent) {
        // NOTE: MediaSession.setMediaButtonReceiver() requires API level 21 +
        ((MediaSession) mediaSessionCompat.getMediaSession()).setMediaButtonReceiver(mbrIntent);
    }
}
