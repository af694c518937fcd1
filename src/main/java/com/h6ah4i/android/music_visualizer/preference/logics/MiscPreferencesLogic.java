/*
 * Backs the miscellaneous settings screen. Setup adds two preference resources, and each onResume
 * checks whether the plugin package is installed. That one flag drives a single status preference
 * in two ways: its summary text and the click listener built around it. A click while the plugin
 * is missing opens its store page through a VIEW intent, and a failed launch is logged rather than
 * thrown.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.preference.Preference;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer2.R;

import clicklisteners.TaskerPluginClickListener;

import prefitems.MiscPrefItems;

import packages.PackageInstallChecker;
import packages.PackageQueryCallback;

import companions.MiscCompanion;

import logging.ErrorLogger;

import lazy.Lazy;
import lazy.SynchronizedLazy;

import factories.PrefItemsFactory;

@Keep
public final class MiscPreferencesLogic extends PreferencesLogicBase<MiscPrefItems> {
    /**
     * The lookup and the store link repeat this package id inline, so a rename must touch all
     * three places.
     */
    public static final String TASKER_PLUGIN_PACKAGE = "com.h6ah4i.android.tasker.plugin.music_visualizer";

    public static final MiscCompanion Companion = new MiscCompanion();

    private final Lazy prefItems$delegate;

    @Keep
    public MiscPreferencesLogic(
            Object fragment,
            int target,
            PreferencesStoreInjector store
    ) {
        super(fragment, target, store);

        // Pref items come from a PrefItemsFactory bound to this logic and the store, wrapped in a
        // SynchronizedLazy and read only through getPrefItems.
        this.prefItems$delegate = new SynchronizedLazy(new PrefItemsFactory(this, store, 10));
    }

    private void refreshTaskerPluginInstalledStatus(boolean isInstalled) {
        Preference taskerPluginStatusPreference = getTaskerPluginStatusPreference();
        // Picks the installed or not-installed summary string from the flag and hands the resolved
        // text to the status preference.
        taskerPluginStatusPreference.D(taskerPluginStatusPreference.e.getString((isInstalled) ? R.string.pref_summary_music_visualizer_tasker_plugin_installed : R.string.pref_summary_music_visualizer_tasker_plugin_not_installed));
    }

    private void setupTaskerPluginStatusPreference(boolean isInstalled) {
        // A fresh listener is attached on each call because it captures the flag by value, and an
        // old one would act on a stale install state.
        getTaskerPluginStatusPreference().L = (new TaskerPluginClickListener(isInstalled, this));
    }

    public static boolean onTaskerPluginStatusClicked(boolean isInstalled, MiscPreferencesLogic $receiver, Preference preference) {
        return launchGooglePlayPage(isInstalled, $receiver, preference);
    }

    // Opens the plugin's store page when it is missing; the click counts as handled only then
    private static boolean launchGooglePlayPage(boolean isInstalled, MiscPreferencesLogic $receiver, Preference preference) {
        if (!isInstalled) {
            Context context = $receiver.getContext();
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.h6ah4i.android.tasker.plugin.music_visualizer"));
                context.startActivity(intent);
            } catch (Exception e) {
                ErrorLogger.INSTANCE.error(e, "launchGooglePlayPage()");
            }
            // Returns true even when startActivity throws, because the exception is only logged
            // here.
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean isTaskerPluginInstalled;

        MiscCompanion miscCompanion = Companion;
        Context context = getContext();
        miscCompanion.getClass();

        try {
            PackageManager packageManager = context.getPackageManager();
            // Any normal return counts as installed. Only NameNotFoundException maps to not
            // installed, and any other exception leaves this method.
            PackageInstallChecker.getPackageInfo(packageManager, "com.h6ah4i.android.tasker.plugin.music_visualizer", new PackageQueryCallback());
            isTaskerPluginInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isTaskerPluginInstalled = false;
        }

        // The click listener and the summary take this one flag, so they always agree for this
        // resume.
        setupTaskerPluginStatusPreference(isTaskerPluginInstalled);
        refreshTaskerPluginInstalledStatus(isTaskerPluginInstalled);
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();
        addPreferencesFromResource(R.xml.preferences_misc_tasker);
        addPreferencesFromResource(R.xml.preferences_misc_misc);
    }

    @Override
    public MiscPrefItems getPrefItems() {
        return (MiscPrefItems) this.prefItems$delegate.getValue();
    }

    private Preference getTaskerPluginStatusPreference() {
        return this.requirePreference(R.string.pref_key_music_visualizer_tasker_plugin_status);
    }
}
