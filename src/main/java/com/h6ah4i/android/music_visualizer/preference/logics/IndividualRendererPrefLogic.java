/*
 * Provides the common settings screen logic for one visualizer type. It builds that renderer's
 * preference model through the factory and inflates the matching preference XML. It keeps the
 * color items enabled only while the custom-color flag is on. Subclasses pass their VisualizerType
 * and add their own bindings and summaries after calling into this class.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer.RendererPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererPrefFactory;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererPrefs;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

import android.support.annotation.Keep;

@Keep
public class IndividualRendererPrefLogic extends PrefLogicBase {
    /**
     * Fixed by the subclass constructor; decides which renderer preference model the factory
     * builds.
     */
    private final VisualizerType rendererType;
    private RendererPreference rendererPrefs;

    @Keep
    public IndividualRendererPrefLogic(Context context, Object activity, int instanceIndex,
                                       SharedPreferencesInjector injector, VisualizerType rendererType) {
        super(context, activity, instanceIndex, injector);
        this.rendererType = rendererType;
    }

    @Override
    public void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        final RendererPreference prefs = getRendererPrefs();
        // The XML resource is chosen from the visualizer type reported by the created model.
        final int resId = RendererPrefs.getPreferencesResId(prefs.getVisualizerType());

        addPreferencesFromResource(resId);

        // Syncs the color items with the stored flag right after inflation, so they start in the
        // correct enabled state.
        setDependentsEnabled(prefs.isUseCustomColor());
    }

    @Override
    protected void refreshPreference(String key) {
        super.refreshPreference(key);
    }

    @Override
    public final boolean resetToDefaults() {
        return getRendererPrefs().resetToDefaults();
    }

    /**
     * Creates the model on first use; onDestroy sets it to null, so a later call builds a new one.
     */
    protected final RendererPreference getRendererPrefs() {
        if (rendererPrefs == null) {
            rendererPrefs = createRendererPref();
        }

        return rendererPrefs;
    }

    private RendererPreference createRendererPref() {
        return RendererPrefFactory.createRenderer(rendererType, mContext, injector);
    }

    @Override
    public void onDestroy() {
        rendererPrefs = null;

        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        // Only a change to the custom-color key re-evaluates the color items; other keys leave
        // them untouched.
        if (key.equals(getRendererPrefs().getUseCustomColorKey())) {
            setDependentsEnabled(getRendererPrefs().isUseCustomColor());
        }
    }

    /**
     * A model without a custom-color key or without color keys skips that step. Otherwise the
     * checkbox is set to the flag and every color item is enabled or disabled to match.
     */
    private void setDependentsEnabled(boolean enabled) {
        final RendererPreference prefs = getRendererPrefs();
        final String useCustomColorKey = prefs.getUseCustomColorKey();
        final String[] keys = prefs.getColorPreferenceKeys();

        if (useCustomColorKey != null) {
            updateCheckbox(null, useCustomColorKey, enabled);
        }

        // update enabled state
        if (keys != null) {
            for (String key : keys) {
                setPreferenceEnabled(key, enabled);
            }
        }
    }
}
