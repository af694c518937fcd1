/*
 * Builds the visualizer switcher settings page and keeps its summaries current. initPreferences
 * inflates the switcher preference XML and binds change listeners on the duration, fluctuation and
 * renderer-selection keys. refreshPreference formats the current values from a lazily created
 * SwitcherPreferences into the summaries. The renderer summary lists the display names of the
 * selected visualizer types after a fixed prefix.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import android.preference.MultiSelectListPreference;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.settings.SwitcherPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.PreferenceXmlIds;
import com.h6ah4i.android.resources4.ResourceIds;
import com.h6ah4i.android.resources4.StringIds;
import com.h6ah4i.android.utils.CollectionUtils;
import com.h6ah4i.android.utils.ListUtils;
import com.h6ah4i.android.utils.StringArrayMaps;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@Keep
public class SwitcherPrefLogic extends PrefLogicBase {
    private SwitcherPreferences prefs;

    /**
     * Builds the renderer-selection summary from the same resources and in the same steps as the
     * renderer block in refreshPreference, then sets it on the given preference.
     */
    private final void updateRendererSelectionSummary(MultiSelectListPreference pref, Resources res, VisualizerType[] selection) {
        String[] entryValues = res.getStringArray(ResourceIds.pref_entry_values_switcher_renderer_selection);

        // Starts from every entry value, in the order of the resource array, each one converted by
        // SwitcherModeConverter.
        List<VisualizerType> items = ListUtils.addAll(
                new ArrayList<VisualizerType>(entryValues.length), entryValues, new SwitcherModeConverter(this));

        // Sorting is done on a clone, so the array returned by getRenderers keeps its
        // order; the filter is handed the sorted copy.
        VisualizerType[] items2 = selection.clone();
        // Enum arrays sort by ordinal, which is the order the VisualizerType constants are
        // declared in.
        Arrays.sort(items2);
        CollectionUtils.filter(items, new SwitcherModeFilter(this, items2));

        StringBuffer buff = new StringBuffer();
        buff.append(res.getString(StringIds.pref_summary_switcher_renderer_selection));

        // Pairs the entry-values array with the entries array; the lookups below use the enum
        // constant's name as the entry value.
        HashMap<String, String> entryValueMap = StringArrayMaps.buildMap(
                res,
                ResourceIds.pref_entry_values_switcher_renderer_selection,
                ResourceIds.pref_entries_switcher_renderer_selection);

        for (int i = 0; i < items.size(); i++) {
            if (i > 0)
                buff.append(", ");

            // A name missing from the map gives null, which StringBuffer.append writes as the text
            // "null".
            buff.append(entryValueMap.get(items.get(i).name()));
        }

        // With nothing selected, the summary is the prefix followed directly by the empty-list
        // string.
        if (items.isEmpty())
            buff.append(res.getString(StringIds.pref_general_summary_list_empty));

        pref.setSummary(buff.toString());
    }

    @Keep
    public SwitcherPrefLogic(Context context, Object activity, int features, SharedPreferencesInjector injector) {
        super(context, activity, features, injector);
    }

    /**
     * Creates the SwitcherPreferences from the base class's context and injector on the first call
     * and returns that same object afterwards.
     */
    private SwitcherPreferences getPreferences() {
        if (prefs == null) {
            prefs = new SwitcherPreferences(mContext, injector);
        }
        return prefs;
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        addPreferencesFromResource(PreferenceXmlIds.preferences_switcher);

        SwitcherPreferences prefs = getPreferences();

        // These three keys are the ones whose summaries refreshPreference writes.
        bindChangeListener(prefs.durationTimeKey);
        bindChangeListener(prefs.fluctuationPercentageKey);
        bindChangeListener(prefs.rendererSelectionKey);
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        SwitcherPreferences prefs = getPreferences();
        Resources res = getResources();

        updateSummary(key, prefs.durationTimeKey,
                res.getString(StringIds.pref_summary_switcher_duration_time, prefs.getDurationTime()));

        updateSummary(key, prefs.fluctuationPercentageKey,
                res.getString(StringIds.pref_summary_switcher_duration_fluctuation_percentage, prefs.getFluctuationPercentage()));

        // The XML must declare this key as a MultiSelectListPreference. Any other type makes the
        // cast throw, and a missing key gives null, so the setSummary call at the end throws.
        MultiSelectListPreference rendererSelectionPref = (MultiSelectListPreference) findPreference(prefs.rendererSelectionKey);
        // This block runs on every call, whatever key was passed, unlike the two updateSummary
        // calls that receive the key.
        VisualizerType[] selection = prefs.getRenderers();
        String[] entryValues = res.getStringArray(ResourceIds.pref_entry_values_switcher_renderer_selection);

        List<VisualizerType> items = ListUtils.addAll(
                new ArrayList<VisualizerType>(entryValues.length), entryValues, new SwitcherModeConverter(this));
        VisualizerType[] items2 = selection.clone();
        Arrays.sort(items2);
        CollectionUtils.filter(items, new SwitcherModeFilter(this, items2));

        StringBuffer buff = new StringBuffer();
        buff.append(res.getString(StringIds.pref_summary_switcher_renderer_selection));

        HashMap<String, String> entryValueMap = StringArrayMaps.buildMap(
                res,
                ResourceIds.pref_entry_values_switcher_renderer_selection,
                ResourceIds.pref_entries_switcher_renderer_selection);

        // Example: matched entries "A" and "B" give the prefix followed by "A, B"; the separator
        // goes before every item except the first.
        for (int i = 0; i < items.size(); i++) {
            if (i > 0)
                buff.append(", ");

            buff.append(entryValueMap.get(items.get(i).name()));
        }

        if (items.isEmpty())
            buff.append(res.getString(StringIds.pref_general_summary_list_empty));

        rendererSelectionPref.setSummary(buff.toString());
    }

    @Override
    public final boolean resetToDefaults() {
        return getPreferences().resetToDefaults();
    }
}
