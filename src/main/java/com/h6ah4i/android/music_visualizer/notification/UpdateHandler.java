/*
 * Handler that turns an MSG_UPDATE message into a full notification rebuild on the controller it
 * was constructed with. While the notification is in the foreground, it marks the controller dirty
 * and needing an update, marks the size resolver stale, and then rebuilds with the current
 * expanded setting. Otherwise the message is dropped. Other message codes go to the WeakHandler
 * base class.
 */
package com.h6ah4i.android.music_visualizer.notification;

import android.os.Message;

import com.h6ah4i.android.handler.WeakHandler;

final class UpdateHandler extends WeakHandler
{
    public static final int MSG_UPDATE = 1;

    /**
     * Carries the same message handling as the overriding dispatchMessage, with the controller
     * already typed.
     */
    private boolean dispatchMessage(final NotificationController controller, final Message message) {
        boolean handled = true;
        switch (message.what) {
            default: {
                handled = super.dispatchMessage(controller, message);
                break;
            }
            case MSG_UPDATE: {
                if (controller.foreground) {
                    controller.self.dirty = true;
                    controller.self.needsUpdate = true;
                    controller.self.sizeResolver.dirty = true;
                    controller.self.updateNotification(controller.expanded);
                    break;
                }
                break;
            }
        }
        return handled;
    }

    public UpdateHandler(final NotificationController notificationController) {
        super(notificationController);
    }

    /**
     * Removing before sending collapses several requests made before the handler runs into a
     * single rebuild.
     */
    private void postUpdate() {
        this.removeMessages(MSG_UPDATE);
        this.sendEmptyMessage(MSG_UPDATE);
    }

    @Override
    protected final boolean dispatchMessage(final Object target, final Message message) {
        // The target is cast to NotificationController, the type passed to the constructor.
        final NotificationController controller = (NotificationController)target;
        boolean handled = true;
        switch (message.what) {
            default: {
                handled = super.dispatchMessage(controller, message);
                break;
            }
            case MSG_UPDATE: {
                // Only a notification that is already showing is rebuilt; otherwise the message
                // has no effect.
                if (controller.foreground) {
                    controller.self.dirty = true;
                    controller.self.needsUpdate = true;
                    controller.self.sizeResolver.dirty = true;
                    controller.self.updateNotification(controller.expanded);
                    break;
                }
                break;
            }
        }
        return handled;
    }

    @Override
    protected final void release() {
        // Also drops any queued MSG_UPDATE, so no rebuild runs after release.
        super.release();
        this.removeMessages(MSG_UPDATE);
    }
}
