/*
 * Receives status-bar notification events and forwards those from the current player's package to
 * that player. A posted notification goes to onNotification, and a removed one triggers
 * onPrepareNotification. The player comes from the application context, which must implement
 * PlayerControlProvider.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class MusicVisualizerNotificationListenerService extends NotificationListenerService {
    /**
     * Returns null when the application context is not a PlayerControlProvider.
     */
    private static BasePlayerControl getPlayerFromContext(Context context) {
        if (context instanceof PlayerControlProvider) {
            return ((PlayerControlProvider) context).getPlayerControl();
        }
        return null;
    }

    /**
     * Matches only when the player supports notification art and the notification's package name
     * equals the player's package. A null player, event, package name or notification gives false.
     */
    private static boolean isFromPlayer(BasePlayerControl player, StatusBarNotification sbn) {
        if (player != null && sbn != null) {
            if (!player.supportsNotificationArt()) {
                return false;
            }
            if (sbn.getPackageName() != null && sbn.getNotification() != null) {
                return sbn.getPackageName().equals(player.getPackageName());
            }
        }
        return false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        final BasePlayerControl player = getPlayerFromContext(this.getApplicationContext());
        if (isFromPlayer(player, sbn)) {
            player.onNotification(sbn.getNotification());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        final BasePlayerControl player = getPlayerFromContext(this.getApplicationContext());
        if (isFromPlayer(player, sbn)) {
            final Notification notification = sbn.getNotification();
            player.onPrepareNotification();
        }
    }
}
