/*
 * Settings screen for one home-screen widget instance. onCreate reads the widget provider and
 * widget id from the launching intent before the base activity starts, and finishes when either is
 * missing. The base activity then uses the logic map and the default logic id for the pages, and a
 * store injector tied to that provider and widget id.
 */
package com.h6ah4i.android.music_visualizer.preference.activities;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Keep;

import settings.BasePreferenceActivity;

import com.h6ah4i.android.music_visualizer.preference.logics.AppWidgetPreferencesLogic;
import com.h6ah4i.android.music_visualizer.widget.MusicVisualizerAppWidgetResizableProvider;
import com.h6ah4i.android.music_visualizer2.R;

import containers.IntKeyedMap;

import injectors.WidgetPreferencesStoreInjector;

import logging.ErrorLogger;

import checks.NullChecks;

@Keep
public final class MusicVisualizerAppWidgetPreferenceActivity extends BasePreferenceActivity {
    /**
     * Set from the intent extras, or falling back to the resizable widget provider when the extras
     * hold none.
     */
    private ComponentName mProvider;
    /**
     * Left at its default of 0 when there are no extras; that is also
     * AppWidgetManager.INVALID_APPWIDGET_ID, so the check below finishes the activity.
     */
    private int mAppWidgetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        {
            Intent intent = getIntent();
            Bundle extras = intent != null ? intent.getExtras() : null;

            // Without extras neither field is set, so the check below ends the activity.
            if (extras != null) {
                try {
                    if (extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER)) {
                        mProvider = (ComponentName) com.bumptech.glide.f_2.d0(extras, AppWidgetManager.EXTRA_APPWIDGET_PROVIDER);
                    }

                    // Covers both a missing key and a value that came back null.
                    if (mProvider == null) {
                        mProvider = new ComponentName(this, MusicVisualizerAppWidgetResizableProvider.class);
                    }

                    mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                } catch (RuntimeException e) {
                    ErrorLogger.INSTANCE.logError(e, "onCreate");
                }
            }

            // Nothing to configure without a provider and a valid widget id
            if (mProvider == null || mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                // finish does not return from onCreate; the result and base setup below still run
                // for this instance.
                finish();
            }
        }

        // Set before the base setup, so the result is already OK however the screen is closed.
        setResult(RESULT_OK);

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getDefaultPreferenceLogicId() {
        return getResources().getInteger(R.integer.pref_logic_appwidget);
    }

    @Override
    public void onCreatePreferenceLogicMap(IntKeyedMap map) {
        final Resources r = getResources();

        map.put(r.getInteger(R.integer.pref_logic_appwidget), AppWidgetPreferencesLogic.class);
    }

    @Override
    public WidgetPreferencesStoreInjector onCreatePreferencesStoreInjector() {
        // Relies on onCreate having found a provider; without extras it is still null and this
        // throws.
        NullChecks.checkNotNull(mProvider);
        return new WidgetPreferencesStoreInjector(this, mProvider, mAppWidgetId);
    }

    @Keep
    public MusicVisualizerAppWidgetPreferenceActivity() {}
}
