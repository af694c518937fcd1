/*
 * Control built on PackagePlayerControl that also takes album art from the player's notification.
 * getPackageName() returns a different string from the action package passed to the superclass.
 * onNotification compares the notification's large icon with the current track's art. When they
 * differ, it stores the icon in the inherited track, copies the track into the inherited state and
 * reports it to the listener. supportsNotificationArt() returns true, and onPrepareNotification
 * does nothing.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control.players;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.ext_player_control.PackagePlayerControl;
import com.h6ah4i.android.utils.BitmapUtils;

public final class GoogleMusicPlayerControl extends PackagePlayerControl {
    public static final String PACKAGE_NAME = "com.google.android.music";
    public static final String ACTION_PACKAGE = "com.android.music";
    private static final String GOOGLE_PACKAGE = "com.google.android.music";

    public GoogleMusicPlayerControl(Context context) {
        super(context, PACKAGE_NAME, ACTION_PACKAGE);
    }

    @Override
    public final boolean supportsNotificationArt() {
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void onPrepareNotification() {}

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void onNotification(Notification n) {
        super.onNotification(n);

        Bitmap art2 = n.largeIcon;
        TrackMetadata track = this.track;

        // Does nothing when both bitmaps are null. It updates when only one of them is null or
        // when the bitmaps differ, so a notification without a large icon clears art that the
        // track still has.
        if ((art2 != null || track.getAlbumArt() != null)
                && !BitmapUtils.isSameBitmap(art2, track.getAlbumArt())) {

            track.setAlbumArt(art2);
            // The state is updated before the listener is told, so a listener that reads the state
            // sees the new art.
            state.setTrack(track);
            setTrack(track);
        }
    }

    @Override
    public final String getPackageName() {
        return GOOGLE_PACKAGE;
    }
}
