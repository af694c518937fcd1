/*
 * Re-checks whether a system permission has been granted each time the observed lifecycle resumes,
 * and writes the answer into the SystemPermissionState it wraps. Only the notification-listener
 * permission string is recognized; any other string makes the check throw.
 */
package com.h6ah4i.android.music_visualizer.compose.systempermissions;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import permissions.NotificationListenerChecker;

import support.AppSupport;

final class SystemPermissionsKt$rememberSystemPermissionState$permissionsCheckerObserver$1$1 implements LifecycleEventObserver {

    public final SystemPermissionState state;

    public SystemPermissionsKt$rememberSystemPermissionState$permissionsCheckerObserver$1$1(SystemPermissionState state) {
        this.state = state;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Other lifecycle events are ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            SystemPermissionState state = this.state;
            // Once the state reports granted it is not re-checked here, so a later revocation is
            // not picked up by this observer.
            if (!state.isGranted()) {
                SystemPermissionState current = this.state;
                Context context = current.context;
                String permission = current.permission;
                if (AppSupport.areEqual(permission, "dummy.system_permission.NOTIFICATION_LISTENER")) {
                    state.grantedState.update(NotificationListenerChecker.isGranted(context));
                } else {
                    throw new IllegalStateException();
                }
            }
        }
    }
}
