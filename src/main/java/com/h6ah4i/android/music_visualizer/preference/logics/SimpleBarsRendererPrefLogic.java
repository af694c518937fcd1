/*
 * Adds SimpleBars-specific behaviour on top of IndividualRendererPrefLogic. It binds the portrait
 * and landscape frequency-resolution preferences to this object. On each refresh it shows each
 * one's stored choice as its summary, using the stored int as an index into the matching string
 * array.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer.SimpleBarsPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.ResourceIds;

import android.support.annotation.Keep;

@Keep
public class SimpleBarsRendererPrefLogic extends IndividualRendererPrefLogic {
    @Keep
    public SimpleBarsRendererPrefLogic(Context context, Object prefContainer, int prefResID,
            SharedPreferencesInjector injector) {
        super(context, prefContainer, prefResID, injector, VisualizerType.SimpleBars);
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        SimpleBarsPreferences prefs = (SimpleBarsPreferences) getRendererPrefs();

        // Portrait and landscape have separate keys, so each is bound on its own.
        bindChangeListener(prefs.keyFreqResolutionPort);
        bindChangeListener(prefs.keyFreqResolutionLand);
    }

    @Override
    protected final void refreshPreference(String changedKey) {
        super.refreshPreference(changedKey);

        SimpleBarsPreferences prefs = (SimpleBarsPreferences) getRendererPrefs();

        // Both labels are looked up before updateSummary filters by key. When only the landscape
        // key changed, the portrait index is still read and must still be valid.
        updateSummary(changedKey, prefs.keyFreqResolutionPort, getPortEntry(prefs.getFreqResolutionPort()));
        updateSummary(changedKey, prefs.keyFreqResolutionLand, getLandEntry(prefs.getFreqResolutionLand()));
    }

    private String getPortEntry(int index) {
        // The index must lie within the portrait entries array: 0 gives its first label.
        return getResources().getStringArray(
                ResourceIds.strarray_pref_entries_renderer_simple_bars_freq_resolution_port)[index];
    }

    private String getLandEntry(int index) {
        // Uses the landscape array, which is separate from the portrait array, so the same index
        // can map to a different label.
        return getResources().getStringArray(
                ResourceIds.strarray_pref_entries_renderer_simple_bars_freq_resolution_land)[index];
    }
}
