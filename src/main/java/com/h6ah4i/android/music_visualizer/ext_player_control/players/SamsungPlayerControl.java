/*
 * Control built on PackagePlayerControl that chooses its action package when it is constructed and
 * sends previous and next commands as plain broadcasts. resolveActionPackage reads the installed
 * package's application class name and returns ALT_PACKAGE when that name starts with it.
 * Otherwise, and also when the package is not installed, it returns PACKAGE_NAME. FALLBACK_PACKAGE
 * is passed on to the superclass as well. Play state is reported as supported, and isTrackLoaded()
 * always returns false.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control.players;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.ext_player_control.PackagePlayerControl;

public class SamsungPlayerControl extends PackagePlayerControl {
    public static final String ACTION_PACKAGE = "com.sec.android.app.music";
    public static final String ALT_PACKAGE = "com.samsung.musicplus";
    public static final String PACKAGE_NAME = "com.sec.android.app.music";
    public static final String FALLBACK_PACKAGE = "com.android.music";
    private static final String TAG = SamsungPlayerControl.class.getSimpleName();
    protected static final String ACTION_PREVIOUS = "playprevious";
    protected static final String ACTION_NEXT = "playnext";

    public SamsungPlayerControl(Context context) {
        // resolveActionPackage is static so it can run before the superclass constructor; the
        // context must be non-null by then.
        super(context, PACKAGE_NAME, resolveActionPackage(context), FALLBACK_PACKAGE);
    }

    /**
     * Builds the action from the inherited playerId; with no context the command is dropped.
     */
    private void sendAction(String action) {
        final Context context = getContext();
        if (context != null) {
            context.sendBroadcast(buildAction(playerId, action));
        }
    }

    /**
     * The action is the package name and the action name joined by a dot; for example "p" with
     * ACTION_NEXT gives "p.playnext".
     */
    protected final Intent buildAction(String packageName, String action) {
        final Intent intent = new Intent();
        intent.setAction(packageName + "." + action);
        return intent;
    }

    @Override
    public final boolean supportsPlayState() {
        return true;
    }

    private static String resolveActionPackage(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(PACKAGE_NAME, 0);
            if (packageInfo.applicationInfo != null
                    && packageInfo.applicationInfo.className != null
                    && packageInfo.applicationInfo.className.startsWith(ALT_PACKAGE)) {
                return ALT_PACKAGE;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is logged and the method falls back to PACKAGE_NAME
            // below.
            Log.w(TAG, "determineActionPackageName()", e);
        }
        return PACKAGE_NAME;
    }

    @Override
    public final boolean isTrackLoaded() {
        return false;
    }

    @Override
    public final void previous() {
        sendAction(ACTION_PREVIOUS);
    }

    @Override
    public final void next() {
        sendAction(ACTION_NEXT);
    }
}
