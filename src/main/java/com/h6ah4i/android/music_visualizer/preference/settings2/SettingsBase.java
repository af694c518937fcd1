/*
 * Base for the settings bundles: from one Context and one SharedPreferencesInjector it builds a
 * RendererSettings section plus one preference object per renderer type, all reading through that
 * injector. Subclasses choose the backing file only through the injector they pass to super, so
 * AppSettings and WallpaperSettings expose the same renderer settings over different files. Each
 * renderer object comes from RendererPreferenceFactory, keyed by RendererType, and is cast to its
 * concrete class.
 */
package com.h6ah4i.android.music_visualizer.preference.settings2;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.preference.base.ContextHolder;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer.ColorfulOrbPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.HeartBeatsPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.LaserPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.NoiseFlowPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.ShinyParticlesPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.SimpleBarsPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.WaveFormPreferences;
import com.h6ah4i.android.music_visualizer.preference.helper.RendererPreferenceFactory;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;

public abstract class SettingsBase extends ContextHolder {
    public final SharedPreferencesInjector injector;

    public final com.h6ah4i.android.music_visualizer.preference.section.RendererSettings colorPreference;

    public final WaveFormPreferences waveFormPreference;
    public final ShinyParticlesPreference shinyParticlesPreference;
    public final NoiseFlowPreference noiseFlowPreference;
    public final ColorfulOrbPreference colorfulOrbPreference;
    public final SimpleBarsPreference simpleBarsPreference;
    public final HeartBeatsPreference heartBeatsPreference;
    public final LaserPreference laserPreference;

    public SettingsBase(Context context, SharedPreferencesInjector injector) {
        super(context);

        // Public so subclass constructors can give the same injector to their own sections after
        // super returns.
        this.injector = injector;

        colorPreference = new com.h6ah4i.android.music_visualizer.preference.section.RendererSettings(context, injector);

        // Each cast relies on the factory returning the matching class for the given RendererType;
        // a mismatch throws ClassCastException here, during construction, before any field can be
        // used.
        waveFormPreference = (WaveFormPreferences)RendererPreferenceFactory.createRendererPreferences(
                RendererType.WaveForm, context, injector);

        shinyParticlesPreference = (ShinyParticlesPreference)RendererPreferenceFactory.createRendererPreferences(
                RendererType.ShinyParticles, context, injector);

        noiseFlowPreference = (NoiseFlowPreference)RendererPreferenceFactory.createRendererPreferences(
                RendererType.NoiseFlow, context, injector);

        colorfulOrbPreference = (ColorfulOrbPreference)RendererPreferenceFactory.createRendererPreferences(
                RendererType.ColorfulOrb, context, injector);

        simpleBarsPreference = (SimpleBarsPreference)RendererPreferenceFactory.createRendererPreferences(
                RendererType.SimpleBars, context, injector);

        heartBeatsPreference = (HeartBeatsPreference)RendererPreferenceFactory.createRendererPreferences(
                RendererType.HeartBeats, context, injector);

        laserPreference = (LaserPreference)RendererPreferenceFactory.createRendererPreferences(
                RendererType.Laser, context, injector);
    }
}
