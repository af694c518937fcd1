/*
 * Settings logic for the noise-flow renderer, set up through the shared individual-renderer base.
 * It adds a rule that gates the color interpolation option. It also binds two color-gradient
 * previews, A and B, which share one color model and one interpolation option.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import rendererprefs.RendererPrefItems;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.music_visualizer2.R;

import colors.ColorModel;

import rendereritems.NoiseFlowPrefItems;

@Keep
public final class NoiseFlowRendererPreferencesLogic extends IndividualRendererPreferencesLogic<NoiseFlowPrefItems> {
    @Keep
    public NoiseFlowRendererPreferencesLogic(Object fragment, int target, PreferencesStoreInjector store) {
        super(fragment, target, store, RendererType.NoiseFlow);
    }

    @Override
    public void onRefreshPreferenceViews(String key) {
        super.onRefreshPreferenceViews(key);

        // Runs for every key, with no filter. The option gets true only when interpolation is
        // enabled and the color model is HSV; for example, enabled with any non-HSV model gives
        // false.
        boolean aSolidColor = getPrefItems().getBoolean(getPrefItems().getKeys().interpolationEnabled);
        RendererPrefItems prefItems = getPrefItems();
        boolean hsv = getPrefItems().getKeys().colorModel.get(prefItems.getStore()) == ColorModel.HSV;

        requirePreference(getPrefItems().getKeys().colorInterpolationOption).B(aSolidColor && hsv);
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();

        // colorModel is read by the refresh rule above and by both previews below.
        watchPreferenceChange(getPrefItems().getKeys().colorModel);

        bindColorInterpolationPreview(
                R.string.pref_key_renderer_noise_flow_color_a_interpolation_preview,

                getPrefItems().getKeys().colorAStart,
                getPrefItems().getKeys().colorAEnd,
                getPrefItems().getKeys().colorModel,
                getPrefItems().getKeys().colorInterpolationOption
        );

        // Preview B differs from A only in its start and end colors.
        bindColorInterpolationPreview(
                R.string.pref_key_renderer_noise_flow_color_b_interpolation_preview,

                getPrefItems().getKeys().colorBStart,
                getPrefItems().getKeys().colorBEnd,
                getPrefItems().getKeys().colorModel,
                getPrefItems().getKeys().colorInterpolationOption
        );
    }
}
