/*
 * Settings logic for the shiny-particles renderer, built on the individual-renderer base. It
 * enables the color interpolation option only when interpolation is on and the color model is HSV,
 * and it watches both inputs of that rule. It also binds one gradient preview from a start color,
 * an end color, a model and an option.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import rendererprefs.RendererPrefItems;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.music_visualizer2.R;

import colors.ColorModel;

import rendereritems.ShinyParticlesPrefItems;

@Keep
public final class ShinyParticlesRendererPreferencesLogic extends IndividualRendererPreferencesLogic<ShinyParticlesPrefItems> {
    @Keep
    public ShinyParticlesRendererPreferencesLogic(Object fragment, int target, PreferencesStoreInjector store) {
        super(fragment, target, store, RendererType.ShinyParticles);
    }

    @Override
    public void onRefreshPreferenceViews(String key) {
        super.onRefreshPreferenceViews(key);

        // Evaluated for every key: true only if interpolationEnabled is on and colorModel equals
        // HSV. Turning either one off gives false.
        boolean aSolidColor = getPrefItems().getBoolean(getPrefItems().getKeys().interpolationEnabled);
        RendererPrefItems prefItems = getPrefItems();
        boolean hsv = getPrefItems().getKeys().colorModel.get(prefItems.getStore()) == ColorModel.HSV;

        requirePreference(getPrefItems().getKeys().colorInterpolationOption).B(aSolidColor && hsv);
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();

        // These are exactly the two keys the refresh rule reads.
        watchPreferenceChange(getPrefItems().getKeys().interpolationEnabled);
        watchPreferenceChange(getPrefItems().getKeys().colorModel);

        bindColorInterpolationPreview(
                R.string.pref_key_renderer_shiny_particles_color_interpolation_preview,

                getPrefItems().getKeys().colorStart,
                getPrefItems().getKeys().colorEnd,
                getPrefItems().getKeys().colorModel,
                getPrefItems().getKeys().colorInterpolationOption
        );
    }
}
