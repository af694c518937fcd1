/*
 * Builds the settings object for one visualizer type by pairing a Context and a
 * SharedPreferencesInjector with the matching RendererPreference subclass. Callers go through
 * createRenderer, which delegates to a private switch. A type with no settings object is reported
 * by throwing, not by returning null.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer2;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer.AlbumArtConfig;
import com.h6ah4i.android.music_visualizer.preference.renderer.ColorfulOrbConfig;
import com.h6ah4i.android.music_visualizer.preference.renderer.DigitalEqualizerConfig;
import com.h6ah4i.android.music_visualizer.preference.renderer.EnergySphereConfig;
import com.h6ah4i.android.music_visualizer.preference.renderer.HeartBeatsPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.HexTilesPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.LaserPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.NoiseFlowPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.RendererPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.ShinyParticlesPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.SimpleBarsPreferences;
import com.h6ah4i.android.music_visualizer.preference.renderer.WaveformPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

public final class RendererPrefFactory {
    private final static String TAG = RendererPrefFactory.class.getSimpleName();
    private final static boolean DEBUG = false;

    private RendererPrefFactory() {
    }

    /**
     * Public entry point that adds nothing to createRendererPref, so the non-null result and
     * IllegalArgumentException rules below apply here too.
     */
    public static RendererPreference createRenderer(VisualizerType renderer, Context context, SharedPreferencesInjector pref) {
        return createRendererPref(renderer, context, pref);
    }

    /**
     * Each case hands the same context and pref to the chosen constructor, so every returned
     * object is built around the injector the caller supplied.
     */
    private static RendererPreference createRendererPref(VisualizerType renderer, Context context, SharedPreferencesInjector pref) {
        RendererPreference result = null;
        // A null renderer fails here with NullPointerException, because switching on an enum reads
        // its ordinal.
        switch (renderer) {
            // Experiment2 and Experiment1 are listed but leave result null, so they end at the
            // exception below, just like types with no case.
            case Experiment2:
                break;
            case Experiment1:
                break;
            case WaveForm:
                result = new WaveformPreferences(context, pref);
                break;
            case AlbumArt:
                result = new AlbumArtConfig(context, pref);
                break;
            case ShinyParticles:
                result = new ShinyParticlesPreference(context, pref);
                break;
            case NoiseFlow:
                result = new NoiseFlowPreference(context, pref);
                break;
            case ColorfulOrb:
                result = new ColorfulOrbConfig(context, pref);
                break;
            case SimpleBars:
                result = new SimpleBarsPreferences(context, pref);
                break;
            case HeartBeats:
                result = new HeartBeatsPreference(context, pref);
                break;
            case Laser:
                result = new LaserPreference(context, pref);
                break;
            case DigitalEqualizer:
                result = new DigitalEqualizerConfig(context, pref);
                break;
            case HexTiles:
                result = new HexTilesPreference(context, pref);
                break;
            case EnergySphere:
                result = new EnergySphereConfig(context, pref);
                break;
        }

        // This null check is the only failure path: for example, Randomized or BlankScreen match
        // no case, result stays null and IllegalArgumentException is thrown.
        if (result == null) {
            throw new IllegalArgumentException();
        }

        return result;
    }
}
