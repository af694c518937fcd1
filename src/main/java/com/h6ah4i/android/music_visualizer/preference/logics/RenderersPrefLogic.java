/*
 * Drives the common renderer settings: it inflates the common and individual fragments and binds
 * the renderer-type and texture-size lists to this object. refreshAll writes both summaries from
 * stored values and rebuilds the renderer-type list. That rebuild drops the BlankScreen option
 * unless the misc setting enables it or it is the current selection. onPreferenceChange updates a
 * summary from the incoming value before that value is stored.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.storage.PackagePreferences;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererNames;
import com.h6ah4i.android.music_visualizer.preference.renderer2.TextureSizeNames;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.music_visualizer.preference.settings.MiscPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.RendererPreferences;
import com.h6ah4i.android.resources4.PreferenceXmlIds;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import android.support.annotation.Keep;

@Keep
public class RenderersPrefLogic extends PrefLogicBase {
    /**
     * Built on first use by getRendererPreferences and reused for the life of this object.
     */
    private RendererPreferences cachedPrefs;

    @Keep
    public RenderersPrefLogic(Context context, Object prefContainer, int prefResID,
            SharedPreferencesInjector injector) {
        super(context, prefContainer, prefResID, injector);
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        addPreferencesFromResource(PreferenceXmlIds.preferences_renderers_common);
        addPreferencesFromResource(PreferenceXmlIds.preferences_renderers_individual);

        // cache
        RendererPreferences prefs = getRendererPreferences();

        // register change listeners
        bindChangeListener(prefs.rendererTypeKey);
        bindChangeListener(prefs.textureSizeKey);
    }

    @Override
    protected final void refreshAll() {
        // The base call passes a null key to refreshPreference, which this class does not
        // override.
        super.refreshAll();

        final RendererPreferences prefs = getRendererPreferences();

        boolean availableBlankScreen = isBlankScreenAvailable();

        VisualizerType selectedRendererType = prefs
                .getRendererType();

        ListPreference pref;

        // renderer type
        pref = (ListPreference) findPreference(prefs.rendererTypeKey);

        // update summary
        pref.setSummary(RendererNames.getRendererName(getResources(), selectedRendererType));

        // update entries
        final String[] entries = toStringArray(pref.getEntries());
        final String[] entryValues = toStringArray(pref.getEntryValues());
        final int blankScreenIndex;

        // The option is kept when the setting enables it or when it is already selected, so the
        // stored value always has a matching entry.
        if (availableBlankScreen || selectedRendererType == VisualizerType.BlankScreen) {
            blankScreenIndex = -1;
        } else {
            // Yields -1 when BlankScreen is not among the values.
            blankScreenIndex = indexOfBlankScreen(entryValues);
        }

        // Removing the same index from both arrays keeps each label paired with its value; -1
        // leaves both arrays as they were.
        final String[] updatedEntries = removeAt(entries, blankScreenIndex);
        final String[] updatedEntryValues = removeAt(entryValues, blankScreenIndex);

        pref.setEntries(updatedEntries);
        pref.setEntryValues(updatedEntryValues);

        // frequency resolution
        pref = (ListPreference) findPreference(prefs.textureSizeKey);

        pref.setSummary(TextureSizeNames.getTextureSizeName(getResources(), prefs.getTextureSize()));
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String changedKey = preference.getKey();

        // renderer type
        if (changedKey.equals(getRendererPreferences().rendererTypeKey)) {
            // The summary is built from newValue because the stored value is not yet updated when
            // this listener runs. Returning true lets the ListPreference persist the value.
            if (newValue != null) {
                // ListPreference delivers its values as strings.
                String newValueStr = (String) newValue;
                preference.setSummary(getRendererSummary(newValueStr));
                return true;
            }
        }
        // frequency resolution
        else if (changedKey.equals(getRendererPreferences().textureSizeKey)) {
            if (newValue != null) {
                String newValueStr = (String) newValue;
                preference.setSummary(getFrequencyResolutionSummary(newValueStr));
                return true;
            }
        }
        // Returning false makes the preference discard the new value; this happens for a null
        // value.
        return false;
    }

    private static int indexOfBlankScreen(final String[] rendererValues) {
        // Compares against the enum's toString form; -1 when absent.
        return Arrays.asList(rendererValues).indexOf(VisualizerType.BlankScreen.toString());
    }

    private static String[] removeAt(final String[] source, final int index) {
        // For ["A","B","C"] and index 1, the result is ["A","C"]. Index -1, or any index outside
        // the array, returns the source array itself.
        if (index >= 0 && index < source.length) {
            List<String> newArray = new LinkedList<String>(Arrays.asList(source));
            newArray.remove(index);
            return newArray.toArray(new String[newArray.size()]);
        } else {
            return source;
        }
    }

    private static String[] toStringArray(final CharSequence[] source) {
        final String[] out = new String[source.length];

        for (int i = 0; i < out.length; i++)
            out[i] = source[i].toString();

        return out;
    }

    private RendererPreferences getRendererPreferences() {
        if (cachedPrefs == null) {
            cachedPrefs = new RendererPreferences(mContext, injector);
        }

        return cachedPrefs;
    }

    private String getRendererSummary(String summary) {
        // valueOf requires the string to be exactly a VisualizerType constant name; anything else
        // throws IllegalArgumentException.
        return RendererNames.getRendererName(getResources(), VisualizerType.valueOf(summary));
    }

    private String getFrequencyResolutionSummary(String summary) {
        // The value must parse as a decimal integer, or parseInt throws NumberFormatException.
        return TextureSizeNames.getTextureSizeName(getResources(), Integer.parseInt(summary));
    }

    private boolean isBlankScreenAvailable() {
        SharedPreferencesInjector accessor = injector;
        // Only a PackagePreferences injector can enable BlankScreen; any other injector returns
        // false.
        if (!(accessor instanceof PackagePreferences)) {
            return false;
        }
        // Reads the misc setting through the same injector, so it comes from the same preference
        // file as this screen.
        MiscPreferences settings = new MiscPreferences(mContext, accessor);
        return settings.isEnableBlankScreenRenderer();
    }
}
