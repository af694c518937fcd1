/*
 * Builds the miscellaneous settings screen from several preference XML fragments, adding the
 * plugin section only on API level 14 (ICE_CREAM_SANDWICH) or later. On every resume it asks the
 * PackageManager whether the plugin package is installed, then swaps the status preference's click
 * listener and summary to match. onDestroy removes that listener before the base class tears down
 * its own listeners and references.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer2.AppLauncher;
import com.h6ah4i.android.resources4.PreferenceXmlIds;
import com.h6ah4i.android.resources4.StringIds;

import android.support.annotation.Keep;

@Keep
public class MiscPrefLogic extends PrefLogicBase {
    /**
     * Package name used both for the installed check through getPackageInfo and for
     * AppLauncher.launch.
     */
    static final String taskerPluginPackage = "com.example.android.tasker.plugin.music_visualizer";

    @Keep
    public MiscPrefLogic(Context context, Object prefContainer, int prefResID,
                         SharedPreferencesInjector injector) {
        super(context, prefContainer, prefResID, injector);
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        // The base call must come first: it points the PreferenceManager at the injector's file
        // before any XML is inflated, so the added preferences read and write that file.
        super.initPreferences(savedInstanceState);

        // Fragments appear on screen in the order they are added, so the plugin section, when
        // present, sits between scrobbling and album art.
        addPreferencesFromResource(PreferenceXmlIds.preferences_misc_scrobbling);
        if (isTaskerSupported())
            addPreferencesFromResource(PreferenceXmlIds.preferences_misc_tasker);
        addPreferencesFromResource(PreferenceXmlIds.preferences_misc_albumart);
        addPreferencesFromResource(PreferenceXmlIds.preferences_misc_misc);
    }

    @Override
    public void onDestroy() {
        // On API levels below 14 the plugin section is never inflated, so this lookup yields null;
        // clearClickListener accepts null.
        final Preference preference = getTaskerPreference();

        clearClickListener(preference);

        // Runs after the lookup above because the base onDestroy drops the injector and shared
        // preferences.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // update state of Tasker plugin related items
        if (isTaskerSupported()) {
            // Checked on each resume rather than once, so a plugin installed while the screen was
            // in the background is reflected on return.
            final boolean installed = isTaskerPluginInstalled(mContext);
            final Preference preference = getTaskerPreference();

            // An installed plugin gets a listener that does nothing; otherwise
            // MiscPrefTaskerClickListener handles the click.
            if (installed) {
                preference.setOnPreferenceClickListener(new MiscPrefNoopClickListener(this));
            } else {
                preference.setOnPreferenceClickListener(new MiscPrefTaskerClickListener(this));
            }

            getTaskerPreference().setSummary(installed ? StringIds.pref_summary_music_visualizer_tasker_plugin_installed
                    : StringIds.pref_summary_music_visualizer_tasker_plugin_not_installed);
        }
    }

    // utility methods
    // ------------------------------
    private Preference getTaskerPreference() {
        final Resources res = getResources();
        // The key comes from a string resource so it matches the key in the XML; findPreference
        // returns null when the section was not added.
        final String key = res.getString(StringIds.pref_key_music_visualizer_tasker_plugin_status);
        final Preference preference = findPreference(key);
        return preference;
    }

    private void openTaskerPluginPage() {
        AppLauncher.launch(mContext, MiscPrefLogic.taskerPluginPackage);
    }

    private static boolean isTaskerSupported() {
        // SDK_INT is 14 or above, so API 13 returns false and API 14 returns true.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    private void setTaskerClickListener(boolean installed) {
        final Preference preference = getTaskerPreference();

        if (installed) {
            preference.setOnPreferenceClickListener(new MiscPrefNoopClickListener(this));
        } else {
            preference.setOnPreferenceClickListener(new MiscPrefTaskerClickListener(this));
        }
    }

    private void updateTaskerSummary(boolean installed) {
        getTaskerPreference().setSummary(installed ? StringIds.pref_summary_music_visualizer_tasker_plugin_installed
                : StringIds.pref_summary_music_visualizer_tasker_plugin_not_installed);
    }

    private static boolean isTaskerPluginInstalled(Context context) {
        try {
            // getPackageInfo with flags 0 throws NameNotFoundException for a missing package; the
            // catch maps that case to false.
            if (context.getPackageManager()
                    .getPackageInfo(taskerPluginPackage, 0) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
}
