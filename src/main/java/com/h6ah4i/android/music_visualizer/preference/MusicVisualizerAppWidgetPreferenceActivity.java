package com.h6ah4i.android.music_visualizer.preference;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.logics.AppWidgetPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.storage.AppWidgetPreferences;
import com.h6ah4i.android.preference.PreferenceFragmentCompat;
import com.h6ah4i.android.resources4.PreferenceResources;

import android.support.annotation.Keep;

/**
 * Settings of one app widget, started with the widget's id (the configure action: by the launcher
 * that adds the widget, and with the provider by the widget's config button). It has no headers:
 * it opens the app widget page at once, and its settings are stored in the widget's own file
 * through storage.AppWidgetPreferences.
 */
@Keep
public class MusicVisualizerAppWidgetPreferenceActivity extends PreferenceLogicActivity {

    @Keep
    public MusicVisualizerAppWidgetPreferenceActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        intent.putExtra("pref_compat_logic_id", getDefaultLogicId());

        super.onCreate(savedInstanceState);

        final Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
        setResult(RESULT_OK, result);
    }

    @Override
    protected final int getDefaultLogicId() {
        return getResources().getInteger(PreferenceResources.pref_logic_appwidget);
    }

    @Override
    protected final void registerLogics(SparseArrayCompat logicRegistry) {
        super.registerLogics(logicRegistry);

        logicRegistry.put(getDefaultLogicId(), AppWidgetPrefLogic.class);
    }

    @Override
    protected final SharedPreferencesInjector createInjector() {
        final Intent intent = getIntent();
        ComponentName provider = intent.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER);
        final int appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (provider == null) {
            // a launcher adding the widget names its id only
            provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId).provider;
        }

        return new AppWidgetPreferences(this, provider, appWidgetId);
    }

    @TargetApi(11)
    @Keep
    public static final class AppWidgetPrefFragment extends PreferenceFragmentCompat {
    }
}
