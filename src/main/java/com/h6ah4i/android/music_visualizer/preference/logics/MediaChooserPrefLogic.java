/*
 * Drives the media chooser settings screen. It inflates its XML, binds three items and, on each
 * refresh, rewrites their summaries from the stored MediaChooserState. The page configuration
 * summary lists the display names of the enabled pages. The initial page and alphabet separator
 * summaries look up the stored value in paired resource arrays of values and labels.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.model.NamedFlag;
import com.h6ah4i.android.music_visualizer.preference.model.VisualizerStyle;
import com.h6ah4i.android.music_visualizer.preference.renderer2.ChooserPageConfig;
import com.h6ah4i.android.music_visualizer.preference.settings.MediaChooserState;
import com.h6ah4i.android.resources4.PreferenceXmlIds;
import com.h6ah4i.android.resources4.ResourceIds;
import com.h6ah4i.android.resources4.StringIds;
import com.h6ah4i.android.utils.StringArrayMaps;

import java.util.List;
import java.util.Map;

import android.support.annotation.Keep;

@Keep
public class MediaChooserPrefLogic extends PrefLogicBase {
    /**
     * Created on first use by getPreferences from mContext and the injector.
     */
    private MediaChooserState prefs;

    @Keep
    public MediaChooserPrefLogic(Context context, Object activity, int instanceIndex,
                                 SharedPreferencesInjector injector) {
        super(context, activity, instanceIndex, injector);
    }

    private MediaChooserState getPreferences() {
        if (prefs == null) {
            prefs = new MediaChooserState(mContext, injector);
        }

        return prefs;
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);
        addPreferencesFromResource(PreferenceXmlIds.preferences_mediachooser);

        final MediaChooserState prefs = getPreferences();

        bindChangeListener(prefs.pageConfigKey);
        bindChangeListener(prefs.initialPageKey);
        bindChangeListener(prefs.alphabetSeparatorStyleKey);
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        final MediaChooserState prefs = getPreferences();
        final Resources resources = getResources();

        updateSummary(
                key,
                prefs.pageConfigKey,
                buildSelectedSummary(
                        resources,
                        prefs.getPageConfig()));

        updateSummary(
                key,
                prefs.initialPageKey,
                getInitialPageSummary(
                        resources,
                        prefs.getInitialPage()));

        updateSummary(
                key,
                prefs.alphabetSeparatorStyleKey,
                getAlphabetSeparatorSummary(
                        resources,
                        prefs.getAlphabetSeparatorStyle()));
    }

    /**
     * Joins the labels of enabled pages in stored order, separated by ", ". For example, flags a
     * on, b off and c on give label(a) + ", " + label(c), where each label comes from the page
     * config map keyed by the flag's name.
     */
    private static String buildSelectedSummary(Resources resources, List<NamedFlag> value) {
        StringBuffer buffer = new StringBuffer();

        final Map<String, String> pageMap = ChooserPageConfig.pageConfigMap(resources);

        for (NamedFlag item : value) {
            if (item.enabled) {
                if (buffer.length() > 0) {
                    buffer.append(", ");
                }

                buffer.append(pageMap.get(item.name));
            }
        }

        // When no page is enabled, the summary falls back to the shared empty-list string rather
        // than staying blank.
        if (buffer.length() == 0) {
            buffer.append(resources.getString(StringIds.pref_general_summary_list_empty));
        }

        return buffer.toString();
    }

    /**
     * Pairs the initial page values with their labels and looks up the stored value; a value not
     * in the array yields null.
     */
    private static String getInitialPageSummary(Resources resources, String value) {
        Map<String, String> map = StringArrayMaps.buildMap(
                resources,
                ResourceIds.pref_entryvalues_media_chooser_initial_page,
                ResourceIds.pref_entries_media_chooser_initial_page);

        return map.get(value);
    }

    /**
     * Same paired lookup for the separator style, keyed by the enum's name().
     */
    private static String getAlphabetSeparatorSummary(Resources resources, VisualizerStyle value) {
        Map<String, String> map = StringArrayMaps.buildMap(
                resources,
                ResourceIds.pref_entryvalues_media_chooser_alphabet_separator_style,
                ResourceIds.pref_entries_media_chooser_alphabet_separator_style);

        return map.get(value.name());
    }
}
