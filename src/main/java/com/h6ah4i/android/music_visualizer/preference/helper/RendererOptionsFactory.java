/*
 * Builds the RendererOptions handed to a renderer from stored settings. The renderer type, texture
 * size and mipmap flag come from the shared renderer settings. A Bundle of extras is then filled
 * from the single per-renderer preference object that matches the selected type, and the other
 * per-renderer objects in SettingsBase are not read. Extras are keyed by plain string literals, so
 * renaming a key here changes what the options carry.
 */
package com.h6ah4i.android.music_visualizer.preference.helper;

import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.preference.settings.RendererSettings;
import com.h6ah4i.android.music_visualizer.preference.settings2.SettingsBase;
import com.h6ah4i.android.music_visualizer.preference.renderer.ColorfulOrbPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.HeartBeatsPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.LaserPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.NoiseFlowPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.ShinyParticlesPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.SimpleBarsPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.WaveFormPreferences;
import com.h6ah4i.android.music_visualizer.renderer.RendererOptions;

public final class RendererOptionsFactory {
    /**
     * pref and its colorPreference are dereferenced first, so neither may be null.
     */
    public static RendererOptions createOptions(SettingsBase pref) {

        RendererOptions options = new RendererOptions();

        RendererSettings colorPref = pref.colorPreference;
        options.rendererType = colorPref.getRendererType();
        // Width and height both come from the one texture-size setting, so the texture is always
        // square; if getTextureSize returns 512, the options say 512x512.
        options.textureWidth = colorPref.getTextureSize();
        options.textureHeight = colorPref.getTextureSize();
        // Falls back to the stored default when the mipmap key has never been written.
        options.generateMipmap = colorPref.preferences.getBoolean(colorPref.generateMipmapKey, colorPref.defaultGenerateMipmap);

        Bundle extras = new Bundle();

        // No case covers RendererType.Null and there is no default, so that type leaves extras
        // empty. A null rendererType throws NullPointerException here.
        switch (options.rendererType) {
            case WaveForm: {
                WaveFormPreferences rendPref = pref.waveFormPreference;

                // The colour block is written only when the flag is true, so use_custom_color is
                // never stored as false; with the flag off, the colour keys are simply absent from
                // the bundle.
                if (rendPref.isUseCustomColor()) {
                    extras.putBoolean("use_custom_color", rendPref.isUseCustomColor());
                    // getColor indices are zero-based while the keys are one-based: index 0 goes
                    // to color1, index 1 to color2.
                    extras.putInt("color1", rendPref.getColor(0));
                    extras.putInt("color2", rendPref.getColor(1));
                    extras.putInt("color_transition_speed", rendPref.preferences.getInt(rendPref.transitionSpeedKey, rendPref.defaultTransitionSpeed));
                    extras.putBoolean("color_interpolation_hsv", rendPref.preferences.getBoolean(rendPref.interpolationHsvKey, rendPref.defaultInterpolationHsv));
                }

                // The afterglow duration is stored whether or not custom colours are on.
                extras.putInt("afterglow_effect_duration", rendPref.preferences.getInt(rendPref.afterglowDurationKey, rendPref.defaultAfterglowDuration));
            }
            break;

            case ShinyParticles: {
                ShinyParticlesPreference rendPref = pref.shinyParticlesPreference;

                // ShinyParticles carries only colour extras, so with custom colour off its bundle
                // stays empty.
                if (rendPref.isUseCustomColor()) {
                    extras.putBoolean("use_custom_color", rendPref.isUseCustomColor());
                    extras.putInt("color1", rendPref.getColor(0));
                    extras.putInt("color2", rendPref.getColor(1));
                    extras.putInt("color_transition_speed", rendPref.preferences.getInt(rendPref.transitionSpeedKey, rendPref.defaultTransitionSpeed));
                    extras.putBoolean("color_interpolation_hsv", rendPref.preferences.getBoolean(rendPref.interpolationHsvKey, rendPref.defaultInterpolationHsv));
                }
            }
            break;

            case NoiseFlow: {
                NoiseFlowPreference rendPref = pref.noiseFlowPreference;

                // NoiseFlow takes four colours, keyed color1 to color4 from indices 0 to 3.
                if (rendPref.isUseCustomColor()) {
                    extras.putBoolean("use_custom_color", rendPref.isUseCustomColor());
                    extras.putInt("color1", rendPref.getColor(0));
                    extras.putInt("color2", rendPref.getColor(1));
                    extras.putInt("color3", rendPref.getColor(2));
                    extras.putInt("color4", rendPref.getColor(3));
                    extras.putInt("color_transition_speed", rendPref.preferences.getInt(rendPref.transitionSpeedKey, rendPref.defaultTransitionSpeed));
                    extras.putBoolean("color_interpolation_hsv", rendPref.preferences.getBoolean(rendPref.interpolationHsvKey, rendPref.defaultInterpolationHsv));
                }
            }
            break;

            case ColorfulOrb: {
                ColorfulOrbPreference rendPref = pref.colorfulOrbPreference;

                // ColorfulOrb writes five colours and no transition speed or HSV flag.
                if (rendPref.isUseCustomColor()) {
                    extras.putBoolean("use_custom_color", rendPref.isUseCustomColor());
                    extras.putInt("color1", rendPref.getColor(0));
                    extras.putInt("color2", rendPref.getColor(1));
                    extras.putInt("color3", rendPref.getColor(2));
                    extras.putInt("color4", rendPref.getColor(3));
                    extras.putInt("color5", rendPref.getColor(4));
                }
            }
            break;

            case SimpleBars: {
                SimpleBarsPreference rendPref = pref.simpleBarsPreference;

                if (rendPref.isUseCustomColor()) {
                    extras.putBoolean("use_custom_color", rendPref.isUseCustomColor());
                    extras.putInt("color1", rendPref.getColor(0));
                    extras.putInt("color2", rendPref.getColor(1));
                    extras.putInt("color3", rendPref.getColor(2));
                }

                // The frequency resolution is stored for SimpleBars regardless of the colour flag.
                extras.putInt("resolution_level", rendPref.getFreqResolution());
            }
            break;

            case HeartBeats: {
                HeartBeatsPreference rendPref = pref.heartBeatsPreference;

                // HeartBeats uses its own flag key, use_custom_color_shapes, because the block
                // also carries three shapes, each stored as its enum ordinal. For example, a shape
                // with ordinal 2 at index 0 is stored as shape1 = 2, so the stored numbers depend
                // on the enum's declaration order.
                if (rendPref.isUseCustomColor()) {
                    extras.putBoolean("use_custom_color_shapes", rendPref.isUseCustomColor());
                    extras.putInt("shape1", rendPref.getShapeAt(0).ordinal());
                    extras.putInt("shape2", rendPref.getShapeAt(1).ordinal());
                    extras.putInt("shape3", rendPref.getShapeAt(2).ordinal());
                    extras.putInt("color1", rendPref.getColor(0));
                    extras.putInt("color2", rendPref.getColor(1));
                    extras.putInt("color3", rendPref.getColor(2));
                }

                // The shock-wave flag is written in every HeartBeats case and defaults when unset.
                extras.putBoolean("display_shock_waves", rendPref.preferences.getBoolean(rendPref.displayShockWavesKey, rendPref.defaultDisplayShockWaves));
            }
            break;

            case Laser: {
                LaserPreference rendPref = pref.laserPreference;

                if (rendPref.isUseCustomColor()) {
                    extras.putBoolean("use_custom_color", rendPref.isUseCustomColor());
                    extras.putInt("color1", rendPref.getColor(0));
                    extras.putInt("color2", rendPref.getColor(1));
                    extras.putInt("color3", rendPref.getColor(2));
                }

                // Laser always records the strobe-light flag, read with its stored default.
                extras.putBoolean("strobe_light_effect_enable", rendPref.preferences.getBoolean(rendPref.strobeLightEffectEnableKey, rendPref.defaultStrobeLightEffectEnable));
            }
            break;
        }

        // The bundle is attached even when it is empty, so options.extras is never null on return.
        options.extras = extras;

        return options;
    }
}
