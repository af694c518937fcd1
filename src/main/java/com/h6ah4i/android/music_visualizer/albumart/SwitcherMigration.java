/*
 * Upgrades the stored switcher preferences when the preference version goes up. It loads the
 * switcher settings of a DaydreamPreferenceSet and passes them with the old version to the
 * two-argument migrate. Nothing is migrated when old_ver is greater than or equal to new_ver. A
 * RuntimeException is logged and swallowed, so the caller never sees it.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.Context;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.preference.settings.SwitcherPreferences;
import com.h6ah4i.android.music_visualizer.preference.groups.DaydreamPreferenceSet;

public class SwitcherMigration extends AlbumArtMigration {

    static final String TAG = SwitcherMigration.class.getSimpleName();

    private SwitcherMigration() {
    }

    public static void migrate(Context context, int old_ver, int new_ver) {
        // The preference set is built before the version check, so it is created even when no
        // migration runs.
        SwitcherPreferences cfg_new = new DaydreamPreferenceSet(context).switcherPreferences;

        if (old_ver < new_ver) {
            try {
                migrate(old_ver, cfg_new);

            } catch (RuntimeException e) {
                Log.e(TAG, "An error occurred while migrating switcher", e);
            }
        }
    }
}
