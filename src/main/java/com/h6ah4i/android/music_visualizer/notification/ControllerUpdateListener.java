/*
 * Forwards album-art update requests to the controller: a true flag marks that the art state
 * changed, and the notification is then rebuilt if it is currently showing.
 */
package com.h6ah4i.android.music_visualizer.notification;

final class ControllerUpdateListener implements UpdateCallback
{
    final NotificationController controller;

    ControllerUpdateListener(final NotificationController controller) {
        this.controller = controller;
    }

    @Override
    public final void onUpdateRequested(final boolean modified) {
        final NotificationController target = this.controller.self;
        target.needsUpdate |= modified;
        target.updateNotification(false);
    }
}
