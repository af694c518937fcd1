/*
 * Broadcast receiver that, on a configuration change, asks the NotificationController to reset its
 * state so that the next notification build is a full one. It holds the controller weakly and
 * ignores broadcasts once the controller is gone.
 */
package com.h6ah4i.android.music_visualizer.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

final class ConfigChangeReceiver extends BroadcastReceiver
{
    /**
     * Weak reference, so the registered receiver does not keep the controller reachable.
     */
    private WeakReference controllerRef;

    public ConfigChangeReceiver(final NotificationController notificationController) {
        this.controllerRef = new WeakReference<>(notificationController);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final NotificationController controller = (NotificationController)this.controllerRef.get();
        // Any other action is ignored, and so is a broadcast that arrives after the controller has
        // been collected.
        if (controller != null && intent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED")) {
            final int orientation = context.getResources().getConfiguration().orientation;
            controller.resetState();
        }
    }
}
