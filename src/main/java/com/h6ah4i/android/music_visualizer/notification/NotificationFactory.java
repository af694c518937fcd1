/*
 * Static entry point that builds the player notification by passing every call to one maker,
 * chosen once by the running platform version when the class is loaded. The chosen maker decides
 * which arguments matter: newer makers use more of them, and the oldest ignores most. The public
 * layout and icon background constants have the same values as the makers' protected ones, so
 * callers can pass them straight through.
 */
package com.h6ah4i.android.music_visualizer.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.notification.maker.AlbumArtViewState;
import com.h6ah4i.android.music_visualizer.notification.maker.BasicNotificationMaker;
import com.h6ah4i.android.music_visualizer.notification.maker.HoneycombNotificationMaker;
import com.h6ah4i.android.music_visualizer.notification.maker.JellyBeanNotificationMaker;
import com.h6ah4i.android.music_visualizer.notification.maker.LollipopNotificationMaker;
import com.h6ah4i.android.music_visualizer.notification.maker.NotificationMakerBase;

public final class NotificationFactory {
    public static final int VERSION_ONE = 1;
    public static final int VERSION_TWO = 2;
    public static final int LAYOUT_NORMAL = 0;
    public static final int LAYOUT_MEDIUM = 1;
    public static final int LAYOUT_LARGE = 2;
    public static final int ICON_BG_TRANSPARENT = 0;
    public static final int ICON_BG_DARK = 1;
    public static final int ICON_BG_LIGHT = 2;
    public static final int ICON_BG_HOLO = 3;

    private static NotificationMakerBase maker;

    static {
        // Checks run from newest to oldest, so the first match is the most capable maker; for
        // example API 19 fails the Lollipop test and gets the Jelly Bean maker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // API 21
            maker = new LollipopNotificationMaker();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // API 16
            maker = new JellyBeanNotificationMaker();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // API 11
            maker = new HoneycombNotificationMaker();
        } else {
            maker = new BasicNotificationMaker();
        }
    }

    /**
     * Only static members, so no instances are made.
     */
    private NotificationFactory() {
    }

    /**
     * On the Honeycomb and Jelly Bean makers an unknown iconBackground throws
     * IllegalArgumentException; so does, on Jelly Bean, an expandedLayout that is neither normal,
     * medium nor large.
     */
    public static Notification createNotification(Context context, int msgBase, int showButtons, TrackMetadata metadata,
            boolean updateTickerText, boolean isPlaying, int expandedLayout, int iconBackground,
            AlbumArtViewState albumArtViewState, MediaSessionCompat session) {
        return maker.createNotification(context, msgBase, showButtons, metadata, updateTickerText, isPlaying,
                expandedLayout, iconBackground, albumArtViewState, session);
    }
}
