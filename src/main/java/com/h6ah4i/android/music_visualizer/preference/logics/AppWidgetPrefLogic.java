/*
 * Runs the settings screen for one app widget: text/button color, background color and
 * switch-renderer button behavior, each with a readable label as its summary. The screen also
 * tells the widget code once the user leaves. A preference change only sets pendingUpdate. onPause
 * turns a pending change into one local broadcast carrying the widget's provider component and id,
 * and onResume clears the flag. The injector must be the storage AppWidgetPreferences, because
 * both the settings wrapper and the broadcast read it through a cast.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.settings.AppWidgetPreferences;
import com.h6ah4i.android.resources4.PreferenceXmlIds;
import com.h6ah4i.android.resources4.ResourceIds;
import com.h6ah4i.android.utils.StringArrayMaps;

import android.support.annotation.Keep;

@Keep
public class AppWidgetPrefLogic extends PrefLogicBase {

    private final String tag = AppWidgetPrefLogic.class.getSimpleName();
    /**
     * Built lazily by getPreferences and dropped in onDestroy, so a later call rebuilds it from
     * the injector.
     */
    private AppWidgetPreferences widgetPrefs;
    /**
     * Set by any shared-preference change and consumed in onPause, so several edits in one visit
     * send a single broadcast.
     */
    private boolean pendingUpdate = false;

    @Keep
    public AppWidgetPrefLogic(Context context, Object owner, int resourceId, SharedPreferencesInjector injector) {
        super(context, owner, resourceId, injector);
    }

    /**
     * Each of the three label helpers builds a value-to-label map from a pair of string arrays on
     * every call. It then looks up the stored string value as is.
     */
    private static String findTextButtonColorLabel(Resources res, String value) {
        return (String) StringArrayMaps.buildMap(
                res,
                ResourceIds.strarray_pref_entryvalues_appwidget_text_button_color,
                ResourceIds.strarray_pref_entries_appwidget_text_button_color).get(value);
    }

    private static String findBackgroundColorLabel(Resources res, String value) {
        return (String) StringArrayMaps.buildMap(
                res,
                ResourceIds.strarray_pref_entryvalues_appwidget_background_color,
                ResourceIds.strarray_pref_entries_appwidget_background_color).get(value);
    }

    private static String findButtonBehaviorLabel(Resources res, String key) {
        return (String) StringArrayMaps.buildMap(
                res,
                ResourceIds.strarray_pref_entryvalues_appwidget_switch_renderer_button_behavior,
                ResourceIds.strarray_pref_entries_appwidget_switch_renderer_button_behavior).get(key);
    }

    private AppWidgetPreferences getPreferences() {
        if (widgetPrefs == null)
            widgetPrefs = new AppWidgetPreferences(mContext, getWidgetParams());
        return widgetPrefs;
    }

    /**
     * A ClassCastException is thrown here if the injector is any other SharedPreferencesInjector.
     */
    private com.h6ah4i.android.music_visualizer.preference.storage.AppWidgetPreferences getWidgetParams() {
        return (com.h6ah4i.android.music_visualizer.preference.storage.AppWidgetPreferences) injector;
    }

    @Override
    public final boolean resetToDefaults() {
        // Always reports false and leaves every stored value untouched.
        return false;
    }

    @Override
    public void onDestroy() {
        widgetPrefs = null;
        super.onDestroy();
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        addPreferencesFromResource(PreferenceXmlIds.preferences_appwidget);

        AppWidgetPreferences prefs = getPreferences();

        // Only these three keys are bound to the change listener.
        bindChangeListener(prefs.textButtonColorKey);
        bindChangeListener(prefs.backgroundColorKey);
        bindChangeListener(prefs.switchRendererBehaviorKey);
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        Resources res = getResources();
        AppWidgetPreferences prefs = getPreferences();

        // Each updateSummary call gets the incoming key, one preference key, and that preference's
        // current label.
        updateSummary(key, prefs.textButtonColorKey, findTextButtonColorLabel(res, prefs.getTextButtonColor()));
        updateSummary(key, prefs.backgroundColorKey, findBackgroundColorLabel(res, prefs.getBackgroundColor()));
        updateSummary(key, prefs.switchRendererBehaviorKey, findButtonBehaviorLabel(res, prefs.getSwitchRendererBehavior()));
    }

    @Override
    public void onPause() {
        // Sending on pause rather than per change batches the edits. Clearing the flag afterwards
        // keeps a second pause from sending again.
        if (pendingUpdate) {
            updateWidget();
            pendingUpdate = false;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops any flag set while the screen was away, so only changes made during this visit
        // lead to a broadcast.
        pendingUpdate = false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);
        // The flag is set for every changed key, not just the three bound ones.
        pendingUpdate = true;
    }

    /**
     * Sends the settings-updated action with the widget's provider component, fromProvider set to
     * false, and the widget's id.
     */
    private void updateWidget() {
        try {
            Context context = mContext;
            com.h6ah4i.android.music_visualizer.preference.storage.AppWidgetPreferences appWidgetPref = getWidgetParams();

            ComponentName component = appWidgetPref.component;
            // Only this screen's widget id is sent, wrapped in a one-element array.
            int[] appWidgetIds = new int[] { appWidgetPref.appWidgetId };

            Intent intent = new Intent();
            intent.setAction("com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.NOTIFY_APPWIDGET_SETTINGS_UPDATED");
            intent.putExtra("provider", component);
            intent.putExtra("fromProvider", false);
            intent.putExtra("appWidgetIds", appWidgetIds);

            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            lbm.sendBroadcast(intent);

        } catch (RuntimeException e) {
            // A RuntimeException, such as one from the injector cast, is only logged, so pausing
            // the screen still continues.
            Log.w(tag, "updateWidget()", e);
        }
    }

}
