/*
 * Runs the permission request wizard. It reads the permissions to request from the "permissions"
 * intent extra, or the defaults when absent, and filters the prepared PermissionState list down to
 * the entries relevant to that request. It then draws edge to edge and hands the filtered list to
 * the Compose wizard content. The remaining lifecycle overrides only log and call super.
 */
package com.h6ah4i.android.music_visualizer.compose.intro;

import android.os.Build;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;

import com.bumptech.glide.WindowUtils;

import collections.ArrayUtils;
import collections.CollectionJoiner;

import composables.ComposableLambdas;

import content.ContentSetter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import lazy.SynchronizedLazy;

import logging.ErrorLogger;
import logging.Logger;

import sets.SetConversions;

import wizard.PermissionState;
import wizard.PermissionStatesInitializer;
import wizard.WizardContent;

public final class PermissionRequestWizardActivity extends ComponentActivity {

    /**
     * Chosen once at class initialization: READ_MEDIA_AUDIO on API 33 and later,
     * READ_EXTERNAL_STORAGE below.
     */
    public static final String audioPermission;

    static {
        audioPermission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE";
    }

    /**
     * Static initializers run in textual order, so the static block must stay above this array.
     * Otherwise audioPermission would still be null here.
     */
    public static final String[] defaultPermissions = {
            "android.permission.RECORD_AUDIO",
            audioPermission,
    };

    /**
     * Same as defaultPermissions plus a third, non-manifest entry.
     */
    public static final String[] permissionsWithNotifications = {
            "android.permission.RECORD_AUDIO",
            audioPermission,
            "dummy.system_permission.NOTIFICATION_LISTENER",
    };

    /**
     * Wraps the PermissionStatesInitializer; onCreate reads the resulting list through getValue().
     */
    public final SynchronizedLazy permissionStates;

    public PermissionRequestWizardActivity() {
        this.permissionStates = new SynchronizedLazy(new PermissionStatesInitializer(this, 2));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        final Logger logger = ErrorLogger.logger;
        logger.tag("PermReqWizardActivity");
        logger.debug("onCreate()");
        super.onCreate(savedInstanceState);

        // Resolve specified permissions to request. (Set the default permissions if nothing is specified.)
        final String[] requestedPermissions = getRequestedPermissions();

        // Keep only the states that match the requested permissions.
        final List<PermissionState> targetPermissions = new ArrayList<>();
        // A state with requiredPermissions matches if any of them survives retainAll against the
        // requested set. Otherwise, a state with an optional manifest name matches only if that
        // name was requested, and a state with neither is always kept. For example, the default
        // request {RECORD_AUDIO, audio permission} drops a state whose only optional name is the
        // notification listener entry.
        for (Object element : (List<?>) permissionStates.getValue()) {
            final PermissionState state = (PermissionState) element;
            boolean matches = true;
            if (state.requiredPermissions != null) {
                final Set a = ArrayUtils.toSet(requestedPermissions);
                final Collection b = CollectionJoiner.toMutableList(state.requiredPermissions);
                b.retainAll(SetConversions.convertForRetain(a, b));
                matches = !b.isEmpty();
            } else if (state.optionalPermissionManifestName != null) {
                matches = ArrayUtils.contains(requestedPermissions, state.optionalPermissionManifestName);
            }
            if (matches) {
                targetPermissions.add(state);
            }
        }

        // Lay out the content behind the system bars
        WindowUtils.setDecorFitsSystemWindows(this.getWindow(), false);

        // The wizard UI receives only targetPermissions, not the full state list.
        ContentSetter.setContent(this, ComposableLambdas.composableLambdaInstance(new WizardContent(targetPermissions, this, 1), true, 1767846428));
    }

    @Override
    public void onDestroy() {
        final Logger logger = ErrorLogger.logger;
        logger.tag("PermReqWizardActivity");
        logger.debug("onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        final Logger logger = ErrorLogger.logger;
        logger.tag("PermReqWizardActivity");
        logger.debug("onPause()");
        super.onPause();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        final Logger logger = ErrorLogger.logger;
        logger.tag("PermReqWizardActivity");
        // Logging here shows the decor view after the window is set up.
        logger.debug("onPostCreate(savedInstanceState: %s) - decorView = %s", savedInstanceState, this.getWindow().getDecorView());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        final Logger logger = ErrorLogger.logger;
        logger.tag("PermReqWizardActivity");
        logger.debug("onResume()");
        super.onResume();
    }

    /**
     * A missing extra falls back to defaultPermissions, and the static array itself is returned.
     * An empty array is kept as is, so only states with neither required nor optional permissions
     * survive filtering.
     */
    private String[] getRequestedPermissions() {
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        if (permissions == null) {
            permissions = PermissionRequestWizardActivity.defaultPermissions;
        }
        return permissions;
    }

}
