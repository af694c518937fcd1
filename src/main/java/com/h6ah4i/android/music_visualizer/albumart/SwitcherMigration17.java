/*
 * Runs the inherited switcher migration on the secondary preference set when the version rises,
 * and logs a RuntimeException instead of passing it on. On devices below JELLY_BEAN_MR1 it returns
 * at once without creating the preference set.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.preference.groups.PreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.groups.SecondaryPreferenceSet;

public class SwitcherMigration17 extends AlbumArtMigration {
    static final String TAG = SwitcherMigration17.class.getSimpleName();

    private SwitcherMigration17() {
    }

    public static void migrate(Context context, int oldVersion, int newVersion) {
        final boolean isAtLeastAPI1719 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
        
        if (!isAtLeastAPI1719) {
            return;
        }

        PreferenceSet prefs = new SecondaryPreferenceSet(context);

        // A same or older version leaves the preferences untouched.
        if (oldVersion < newVersion) {
            try {
                migrate(oldVersion, prefs.switcherPreferences);
            } catch (RuntimeException e) {
                Log.e(TAG, "An error occurred while migrating switcher", e);
            }
        }
    }
}
