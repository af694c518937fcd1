package com.h6ah4i.android.music_visualizer.preference.renderer2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens another app from the settings: its launcher activity when it is installed, else its page
 * in the app market.
 */
public final class AppLauncher {
    private AppLauncher() {
    }

    /**
     * Returns false when neither the app nor a market app can be opened.
     */
    public static boolean launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean launchApp(Context context, String packageName) {
        return launch(context, packageName);
    }
}
