/*
 * Reads and writes the renderer switcher settings: a duration, a fluctuation percentage and the
 * set of enabled visualizer types. Keys and defaults are loaded from resources once in the
 * constructor, and each getter falls back to those defaults when a key is unset. The selection is
 * stored as a string set of VisualizerType names, which toRenderers turns into an array and
 * toRendererNameSet turns back. addRenderer and removeRenderer read the current array, change it
 * and write the whole set again.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.ResourceIds;
import com.h6ah4i.android.resources4.StringIds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class SwitcherPreferences extends PreferenceAccessor {

    public final int defaultDurationTime;
    public final int defaultFluctuationPercentage;

    public final String durationTimeKey;
    public final String fluctuationPercentageKey;

    public final String rendererSelectionKey;
    public final Set defaultRenderers;

    public SwitcherPreferences(Context context, SharedPreferencesInjector preferencesInjector) {
        super(context, preferencesInjector);

        Resources r = context.getResources();

        durationTimeKey = r.getString(StringIds.pref_key_switcher_duration_time);
        fluctuationPercentageKey = r
                .getString(StringIds.pref_key_switcher_duration_fluctuation_percentage);
        rendererSelectionKey = r.getString(StringIds.pref_key_switcher_renderer_selection);

        defaultDurationTime = r.getInteger(PreferenceResources.pref_default_value_switcher_duration_time);
        defaultFluctuationPercentage = r
                .getInteger(PreferenceResources.pref_default_value_switcher_duration_fluctuation_percentage);

        // The default renderer selection is kept as a set of enum names. resetToDefaults also writes
        // it back when resetting.
        defaultRenderers = toSet(r.getStringArray(ResourceIds.pref_default_values_switcher_renderer_selection));
    }

    public final int getDurationTime() {
        return preferences.getInt(durationTimeKey, defaultDurationTime);
    }

    public final int getFluctuationPercentage() {
        return preferences.getInt(fluctuationPercentageKey, defaultFluctuationPercentage);
    }

    public final VisualizerType[] getRenderers() {
        // When nothing is stored, defaultRenderers itself is the fallback, so the result then
        // follows the resource default array.
        Set set = EditorCompat.getStringSet(preferences, rendererSelectionKey, defaultRenderers);
        return toRenderers(set);
    }

    private void addRenderer(VisualizerType rendererType) {
        // Works on a fresh HashSet built from the parsed array, never on the set SharedPreferences
        // returned, which must not be modified. Stored names that match no VisualizerType are
        // dropped by this round trip, so they vanish from storage on the write below. Adding a
        // name already present leaves the set as it was. apply() updates memory at once and writes
        // to disk later.
        HashSet enabledRenderers = toRendererNameSet(getRenderers());
        enabledRenderers.add(rendererType.name());

        SharedPreferences.Editor editor = preferences.edit();
        EditorCompat.putStringSet(editor, rendererSelectionKey, enabledRenderers).apply();
    }

    private void removeRenderer(VisualizerType rendererType) {
        // Uses the same read-modify-write as addRenderer. Removing a name that is not in the set
        // still rewrites the set.
        HashSet enabledRenderers = toRendererNameSet(getRenderers());
        enabledRenderers.remove(rendererType.name());

        SharedPreferences.Editor editor = preferences.edit();
        EditorCompat.putStringSet(editor, rendererSelectionKey, enabledRenderers).apply();
    }

    private void saveRenderers(VisualizerType[] renderers) {
        final HashSet<String> names = toRendererNameSet(renderers);

        EditorCompat.putStringSet(preferences.edit(), rendererSelectionKey, names).apply();
    }

    /**
     * Walks the enum constants in declaration order and keeps each one whose toString() is in the
     * set. The result therefore has no duplicates, follows enum order rather than stored order,
     * and skips unknown strings. For example, a stored set of three strings, one of which matches
     * no constant, yields a two-element array.
     */
    private static VisualizerType[] toRenderers(Set names) {
        final VisualizerType[] renderers = VisualizerType.values();

        ArrayList<VisualizerType> items = new ArrayList<VisualizerType>();

        for (VisualizerType renderer : renderers) {
            if (names.contains(renderer.toString())) {
                items.add(renderer);
            }
        }

        return items.toArray(new VisualizerType[items.size()]);
    }

    public static HashSet<String> toRendererNameSet(VisualizerType[] renderers) {
        HashSet<String> names = new HashSet<String>();

        for (VisualizerType renderer : renderers) {
            names.add(renderer.name());
        }
        return names;
    }

    private static String[] toStringArray(Set set) {
        return (String[]) set.toArray(new String[set.size()]);
    }

    /**
     * Unlike getRenderers, this returns the raw stored strings, including any that match no
     * VisualizerType, in the set's iteration order.
     */
    private String[] getRendererNames() {
        Set set = EditorCompat.getStringSet(preferences, rendererSelectionKey, defaultRenderers);
        return toStringArray(set);
    }


    // Resets all switcher values to their defaults
    @SuppressLint("CommitPrefEdits")
    @Override
    public final boolean resetToDefaults() {
        // All three keys go into one editor so they are applied together. The method returns true
        // without checking the outcome of the write.
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(durationTimeKey, defaultDurationTime);
        editor.putInt(fluctuationPercentageKey, defaultFluctuationPercentage);

        EditorCompat.putStringSet(editor, rendererSelectionKey, defaultRenderers);

        EditorCompat.apply(editor);

        return true;
    }

}
