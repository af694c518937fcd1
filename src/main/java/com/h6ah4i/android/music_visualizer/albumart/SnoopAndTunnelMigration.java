/*
 * Upgrades the stored live-wallpaper preferences when the app version rises. When the old version
 * is below 24, it first switches to the Snoop operating mode if the stored snoop flag is true,
 * then sets the avoid-tunnel-player flag from a system property. On every upgrade it then runs the
 * inherited switcher migration. Each step catches and logs its own RuntimeException, so one
 * failing step does not stop the ones after it.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.Context;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.preference.groups.LiveWallpaperPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;
import com.h6ah4i.android.music_visualizer.preference.settings.GeneralPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.MiscPreferences;
import com.h6ah4i.android.utils.ReflectUtils;

public class SnoopAndTunnelMigration extends AlbumArtMigration {
    static final String TAG = SnoopAndTunnelMigration.class.getSimpleName();

    private SnoopAndTunnelMigration() {
    }

    public static void migrate(Context context, int oldVersion, int newVersion) {
        LiveWallpaperPreferenceSet prefs = new LiveWallpaperPreferenceSet(context);

        // An equal or lower version, such as a downgrade, changes nothing.
        if (oldVersion < newVersion) {
            if (oldVersion < 24) {
                try {
                    applySnoopMode(prefs);
                } catch (RuntimeException e) {
                   Log.e(TAG, "An error occurred on migrating snoop mode settings", e);
                }

                // applyTunnelWorkaround catches its own errors, so it sits outside the snoop
                // step's try.
                applyTunnelWorkaround(prefs);
            }


            try {
                migrate(oldVersion, prefs.switcherPreferences);
            } catch (RuntimeException e) {
                Log.e(TAG, "An error occurred while migrating switcher", e);
            }
        }
    }

    /**
     * Sets the avoid-tunnel-player flag only when the system property reports "tunnel.decode".
     * Otherwise the stored value is left as is.
     */
    private static void applyTunnelWorkaround(LiveWallpaperPreferenceSet prefs) {
        MiscPreferences miscPreferences = prefs.miscPreferences;

        try {
            if (ReflectUtils.getSystemPropertyBoolean(
                    prefs.getClass().getClassLoader(),
                    "tunnel.decode", false)) {
                miscPreferences.preferences.edit()
                        .putBoolean(miscPreferences.avoidTunnelPlayerKey, true).apply();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "An error occurred on setting up tunnel mode workaround", e);
        }
    }

    private static void applySnoopMode(LiveWallpaperPreferenceSet prefs) {
        GeneralPreferences p = prefs.generalPreferences;
        // A missing key and a stored false both leave the operating mode as it is; only a stored
        // true switches it to Snoop.
        if (p.preferences.contains(p.snoopModeKey) && p.preferences.getBoolean(p.snoopModeKey, false)) {
            p.setOperatingMode(AudioSource.Snoop);
        }
    }
}
