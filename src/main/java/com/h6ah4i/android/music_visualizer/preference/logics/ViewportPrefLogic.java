/*
 * Builds the viewport settings page and keeps its summaries current. initPreferences inflates the
 * viewport preference XML and binds change listeners on eight keys: horizontal and vertical offset
 * and scale, once for portrait and once for landscape. refreshPreference reads both value sets
 * from a lazily created ViewportPreferences and formats each value into its summary string.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.settings.ViewportPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.ViewportValues;
import com.h6ah4i.android.resources4.PreferenceXmlIds;
import com.h6ah4i.android.resources4.StringIds;

import android.support.annotation.Keep;

@Keep
public class ViewportPrefLogic extends PrefLogicBase {
    /**
     * Null until getPreferences first runs, then kept for the life of this object.
     */
    private ViewportPreferences prefs;

    @Keep
    public ViewportPrefLogic(Context context, Object activity, int features, SharedPreferencesInjector injector) {
        super(context, activity, features, injector);
    }

    /**
     * Creates the ViewportPreferences from the base class's context and injector on the first call
     * and returns the same instance afterwards.
     */
    private ViewportPreferences getPreferences() {
        if (prefs == null) {
            prefs = new ViewportPreferences(mContext, injector);
        }
        return prefs;
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        addPreferencesFromResource(PreferenceXmlIds.preferences_viewport);

        // Portrait keys are bound first, then landscape; refreshPreference writes summaries for
        // all eight.
        ViewportPreferences prefs = getPreferences();
        bindChangeListener(prefs.horizontalOffsetPortKey);
        bindChangeListener(prefs.verticalOffsetPortKey);
        bindChangeListener(prefs.horizontalScalePortKey);
        bindChangeListener(prefs.verticalScalePortKey);

        bindChangeListener(prefs.horizontalOffsetLandKey);
        bindChangeListener(prefs.verticalOffsetLandKey);
        bindChangeListener(prefs.horizontalScaleLandKey);
        bindChangeListener(prefs.verticalScaleLandKey);
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        Resources res = getResources();
        ViewportPreferences prefs = getPreferences();
        // Both value sets are read once here and shared by the eight summary updates below.
        ViewportValues portValues = prefs.getPortValues();
        ViewportValues landValues = prefs.getLandValues();

        // Portrait and landscape share the same four summary strings; only the key and the value
        // source differ. Keep the pairs matched: each Port key goes with portValues and each Land
        // key with landValues.
        updateSummary(key, prefs.horizontalOffsetPortKey,
                res.getString(StringIds.pref_summary_horizontal_offset, portValues.horizontalOffset));

        updateSummary(key, prefs.verticalOffsetPortKey,
                res.getString(StringIds.pref_summary_vertical_offset, portValues.verticalOffset));

        updateSummary(key, prefs.horizontalScalePortKey,
                res.getString(StringIds.pref_summary_horizontal_scale, portValues.horizontalScale));

        updateSummary(key, prefs.verticalScalePortKey,
                res.getString(StringIds.pref_summary_vertical_scale, portValues.verticalScale));

        updateSummary(key, prefs.horizontalOffsetLandKey,
                res.getString(StringIds.pref_summary_horizontal_offset, landValues.horizontalOffset));

        updateSummary(key, prefs.verticalOffsetLandKey,
                res.getString(StringIds.pref_summary_vertical_offset, landValues.verticalOffset));

        updateSummary(key, prefs.horizontalScaleLandKey,
                res.getString(StringIds.pref_summary_horizontal_scale, landValues.horizontalScale));

        updateSummary(key, prefs.verticalScaleLandKey,
                res.getString(StringIds.pref_summary_vertical_scale, landValues.verticalScale));
    }

    @Override
    public final boolean resetToDefaults() {
        // Returns whatever ViewportPreferences reports from its own reset.
        return getPreferences().resetToDefaults();
    }
}
