/*
 * Extends the generic renderer setup for RendererType.EnergySphere with a single color
 * interpolation preview; there are no summary providers and no refresh or change overrides here.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.music_visualizer2.R;

import rendererprefs.EnergySphereRendererPrefItems;

@Keep
public final class EnergySphereRendererPreferencesLogic extends IndividualRendererPreferencesLogic<EnergySphereRendererPrefItems> {
    @Keep
    public EnergySphereRendererPreferencesLogic(Object obj, int i, PreferencesStoreInjector preferencesStoreInjector) {
        super(obj, i, preferencesStoreInjector, RendererType.EnergySphere);
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();

        // The preview gets the start and end colors plus the interpolation item, with null in the
        // fourth slot, matching the other renderer screens here.
        bindColorInterpolationPreview(R.string.pref_key_renderer_energy_sphere_color_interpolation_preview, getPrefItems().getItems().startColor, getPrefItems().getItems().endColor, null, getPrefItems().getItems().colorInterpolation);
    }
}
