/*
 * Builds the argument Bundle for a visualizer renderer from the stored preferences for the given
 * VisualizerType. Each case reads that renderer's preference object from the PreferenceSet and
 * writes values under fixed string keys. Some values come through getters, and others are read
 * straight from SharedPreferences with a declared default. Several renderers write their colour
 * keys only when custom colours are on, so with that option off the keys are absent instead of set
 * to false. The Bundle is then wrapped in a BundleWrapper, and a type with no case here gets an
 * empty Bundle.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.Context;
import android.os.Bundle;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.music_visualizer.preference.groups.DaydreamPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.groups.PreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.renderer.ColorfulOrbConfig;
import com.h6ah4i.android.music_visualizer.preference.renderer.DigitalEqualizerConfig;
import com.h6ah4i.android.music_visualizer.preference.renderer.EnergySphereConfig;
import com.h6ah4i.android.music_visualizer.preference.renderer.HeartBeatsPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.HexTilesPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.LaserPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.NoiseFlowPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.ShinyParticlesPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer.SimpleBarsPreferences;
import com.h6ah4i.android.music_visualizer.preference.renderer.WaveformPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.WallpaperPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

public final class VisualizerArgsBuilder {
    private VisualizerArgsBuilder() {
    }

    /**
     * The Context is used only to resolve wallpaper picture paths. A null type throws
     * NullPointerException at the switch, as any enum switch does.
     */
    private static BundleWrapper buildArgs(PreferenceSet prefs, VisualizerType type) {
        Context context = prefs.context;
        BundleWrapper result = new BundleWrapper();

        Bundle args = new Bundle();

        switch (type) {
            case AlbumArt:
                // Album art passes only the camera type.
                args.putInt("camera_type", prefs.albumArtPreferences.getCameraType());
                break;

            // Unlike most cases, all six colours are written whatever use_custom_color holds.
            // Indices 0 and 1 are the horizontal pair, 2 and 3 the vertical pair, and 4 and 5 the
            // highlight pair.
            case DigitalEqualizer: {
                DigitalEqualizerConfig config = prefs.digitalEqualizerPreferences;

                args.putBoolean("use_custom_color",
                        config.isUseCustomColor());

                args.putInt("hcolor1", config.getColor(0));
                args.putInt("hcolor2", config.getColor(1));
                args.putInt("hcolor_hue_mode", config.getHHueMode());
                args.putInt("vcolor1", config.getColor(2));
                args.putInt("vcolor2", config.getColor(3));
                args.putInt("vcolor_hue_mode", config.getVHueMode());
                args.putBoolean("enable_highlighting",
                        config.isHighlightEnabled());
                args.putInt("highlight_color1", config.getColor(4));
                args.putInt("highlight_color2", config.getColor(5));
                args.putInt("highlight_color2_hue_mode",
                        config.getHighlightHueMode());
                // Frequency resolution and level steps are sent separately for portrait and
                // landscape.
                args.putInt("resolution_level_portrait",
                        config.getFreqResolutionPort());
                args.putInt("num_level_steps_portrait",
                        config.getLevelStepsPort());
                args.putInt("resolution_level_landscape",
                        config.getFreqResolutionLand());
                args.putInt("num_level_steps_landscape",
                        config.getLevelStepsLand());
                // Read straight from SharedPreferences, using the config's default when the key
                // was never stored.
                args.putInt("afterglow_effect_duration",
                        config.preferences.getInt(config.afterglowDurationKey, config.defaultAfterglowDuration));
                args.putBoolean("enable_reflection",
                        config.getInjector());
            }
            break;

            // Both types share the simple-bars preferences, so they receive identical arguments.
            case SimpleBars:
            case VisualizerDataCapture:
            {
                SimpleBarsPreferences config = prefs.simpleBarsPreferences;

                // With custom colours off, none of these colour keys is written.
                if (config.isUseCustomColor()) {
                    args.putBoolean("use_custom_color", config.isUseCustomColor());
                    args.putInt("color1", config.getColor(0));
                    args.putInt("color2", config.getColor(1));
                    args.putInt("color3", config.getColor(2));
                }

                args.putInt("resolution_level_portrait", config.getInjector());
                args.putInt("resolution_level_landscape", config.getFreqResolutionLand());
            }
            break;

            case WaveForm: {
                WaveformPreferences config = prefs.waveFormPreferences;
                // The whole colour block is written only when custom colours are on. It covers
                // colour indices 0 through 7 (base, horizontal, vertical and afterglow pairs) plus
                // their hue modes, the two transition speeds and the two HSV interpolation flags.
                if (config.isUseCustomColor()) {
                    args.putBoolean("use_custom_color", config.isUseCustomColor());
                    args.putInt("base_color1", config.getColor(0));
                    args.putInt("base_color2", config.getColor(1));
                    args.putInt("base_color_hue_mode", config.getBaseHueModeValue());
                    args.putInt("base_color_transition_speed", config.preferences.getInt(config.baseColorTransitionSpeedKey, config.defaultBaseColorTransitionSpeed));
                    args.putBoolean("base_color_interpolation_hsv", config.getInjector());
                    args.putInt("h_color1", config.getColor(2));
                    args.putInt("h_color2", config.getColor(3));
                    args.putInt("h_hue_mode", config.getHHueModeValue());
                    args.putInt("v_color1", config.getColor(4));
                    args.putInt("v_color2", config.getColor(5));
                    args.putInt("v_hue_mode", config.getVHueModeValue());
                    args.putInt("afterglow_color1", config.getColor(6));
                    args.putInt("afterglow_color2", config.getColor(7));
                    args.putInt("afterglow_color_hue_mode", config.getAfterglowHueModeValue());
                    args.putInt("afterglow_color_transition_speed", config.preferences.getInt(config.afterglowColorTransitionSpeedKey, config.defaultAfterglowColorTransitionSpeed));
                    args.putBoolean("afterglow_color_interpolation_hsv", config.isAfterglowInterpolationHsv());
                }


                // The stored stroke width and scroll window size are both lowered by one before
                // sending, so a stored 1 arrives as 0 and a stored 5 as 4.
                args.putInt("stroke_width", config.preferences.getInt(config.strokeWidthKey, config.defaultStrokeWidth) - 1);
                args.putBoolean("scroll_mode_enabled", config.isScrollMode());
                args.putInt("scroll_window_size", config.preferences.getInt(config.scrollWindowSizeKey, config.defaultScrollWindowSize) - 1);
                args.putBoolean("lpf_enabled", config.isUseLpf());
                args.putInt("lpf_cutoff_freq", config.getLpfCutoffFreq());

                // Vertical scale is sent for each orientation.
                args.putInt("waveform_v_scale_portrait", config.getVScalePortrait());
                args.putInt("waveform_v_scale_landscape", config.getVScaleLandscape());

                // These afterglow values are written regardless of the custom colour flag.
                args.putInt("afterglow_effect_duration", config.preferences.getInt(config.afterglowDurationKey, config.defaultAfterglowDuration));
                args.putInt("afterglow_effect_v_stretch", config.preferences.getInt(config.afterglowVStretchKey, config.defaultAfterglowVStretch));
            }
            break;

            case ColorfulOrb: {
                ColorfulOrbConfig config = prefs.colorfulOrbPreferences;
                // The five colours, indices 0 to 4, are written only when custom colours are on.
                if (config.isUseCustomColor()) {
                    args.putBoolean("use_custom_color", config.isUseCustomColor());
                    args.putInt("color1", config.getColor(0));
                    args.putInt("color2", config.getColor(1));
                    args.putInt("color3", config.getColor(2));
                    args.putInt("color4", config.getColor(3));
                    args.putInt("color5", config.getColor(4));
                }
            }
            break;

            case NoiseFlow: {
                NoiseFlowPreference config = prefs.noiseFlowPreferences;
                // Colours 0 to 3, the transition speed, the interpolation flag and the hue mode
                // are written only when custom colours are enabled.
                if (config.isUseCustomColor()) {
                    args.putBoolean("use_custom_color", config.isUseCustomColor());
                    args.putInt("color1", config.getColor(0));
                    args.putInt("color2", config.getColor(1));
                    args.putInt("color3", config.getColor(2));
                    args.putInt("color4", config.getColor(3));
                    args.putInt("color_transition_speed", config.preferences.getInt(config.colorTransitionSpeedKey, config.defaultColorTransitionSpeed));
                    args.putBoolean("color_interpolation_hsv", config.getInjector());
                    args.putInt("color_hue_mode", config.getHueMode());
                }
            }
            break;

            case Laser: {
                LaserPreference config = prefs.laserPreferences;
                // The colours depend on the custom colour flag, while the strobe flag below is
                // always sent.
                if (config.isUseCustomColor()) {
                    args.putBoolean("use_custom_color", config.isUseCustomColor());
                    args.putInt("color1", config.getColor(0));
                    args.putInt("color2", config.getColor(1));
                    args.putInt("color3", config.getColor(2));
                }

                // Laser does not get the wallpaper picture paths or the scrolling flag.
                args.putBoolean("strobe_light_effect_enable", config.getInjector());
            }
            break;

            case WallpaperPicture: {
                // Only a DaydreamPreferenceSet carries wallpaper preferences. For any other set,
                // config stays null and scrolling is sent as false.
                WallpaperPreferences config = null;
                if (prefs instanceof DaydreamPreferenceSet) {
                    config = ((DaydreamPreferenceSet)prefs).wallpaperPreferences;
                }

                // Path indices 0, 1 and 2 are passed to WallpaperFiles for the scrollable,
                // landscape and portrait pictures.
                args.putString(
                        "picture_file_scrollable",
                        WallpaperFiles.getWallpaperPath(context, 0)
                );
                args.putString(
                        "picture_file_landscape",
                        WallpaperFiles.getWallpaperPath(context, 1)
                );
                args.putString(
                        "picture_file_portrait",
                        WallpaperFiles.getWallpaperPath(context, 2)
                );

                args.putBoolean(
                        "scrolling",
                        config != null ? config.getResources() : false
                );
            }
            break;

            case HeartBeats: {
                HeartBeatsPreference config = prefs.heartBeatsPreferences;
                // Shapes are sent as enum ordinals, so reordering the shape enum changes what the
                // renderer receives. This case uses the key use_custom_color_shapes instead of
                // use_custom_color.
                if (config.isUseCustomColor()) {
                    args.putBoolean("use_custom_color_shapes", config.isUseCustomColor());
                    args.putInt("shape1", config.getShape(0).ordinal());
                    args.putInt("shape2", config.getShape(1).ordinal());
                    args.putInt("shape3", config.getShape(2).ordinal());
                    args.putInt("color1", config.getColor(0));
                    args.putInt("color2", config.getColor(1));
                    args.putInt("color3", config.getColor(2));
                }
                // The shock-wave flag is read from SharedPreferences with its default and is sent
                // whether or not custom colours are on.
                args.putBoolean("display_shock_waves", config.preferences.getBoolean(config.displayShockWavesKey, config.defaultDisplayShockWaves));
            }
            break;

            case ShinyParticles: {
                ShinyParticlesPreference config = prefs.shinyParticlesPreferences;
                // The two colours, transition speed, interpolation flag and hue mode all depend on
                // the custom colour flag.
                if (config.isUseCustomColor()) {
                    args.putBoolean("use_custom_color",
                            config.isUseCustomColor());
                    args.putInt("color1",
                            config.getColor(0));
                    args.putInt("color2",
                            config.getColor(1));
                    args.putInt("color_transition_speed",
                            config.preferences.getInt(config.colorTransitionSpeedKey, config.defaultColorTransitionSpeed));
                    args.putBoolean("color_interpolation_hsv",
                            config.getInjector());
                    args.putInt("color_hue_mode",
                            config.getHueMode());
                }
            }
            break;

            case HexTiles: {
                HexTilesPreference config = prefs.hexTilesPreferences;
                // Every key is written unconditionally, including both colours when custom colours
                // are off, along with the shape and grid arrangement settings.
                args.putBoolean("use_custom_color", config.isUseCustomColor());
                args.putInt("color1", config.getColor(0));
                args.putInt("color2", config.getColor(1));
                args.putInt("color_hue_mode", config.getInjector());
                args.putInt("afterglow_effect_duration", config.preferences.getInt(config.afterglowDurationKey, config.defaultAfterglowDuration));
                args.putBoolean("camera_control", config.isCameraControl());
                args.putBoolean("flat_mode", config.isFlatMode());
                args.putInt("min_diameter", config.getShapeMinDiameter());
                args.putInt("max_diameter", config.getShapeMaxDiameter());
                args.putInt("num_points", config.getShapeNumPoints());
                args.putInt("base_angle", config.getShapeBaseAngle());
                args.putBoolean("star_shaped", config.isShapeStarShaped());
                args.putInt("spoke_ratio", config.getShapeSpokeRatio());
                args.putInt("angular_offset", config.getShapeAngularOffset());
                args.putInt("arrangement_grid", config.getArrangementGrid());
            }
            break;

            case EnergySphere: {
                EnergySphereConfig config = prefs.energySpherePreferences;
                // Also written unconditionally; the sphere size is read straight from
                // SharedPreferences with its default.
                args.putBoolean("use_custom_color", config.isUseCustomColor());
                args.putInt("color1", config.getColor(0));
                args.putInt("color2", config.getColor(1));
                args.putInt("afterglow_duration", config.getAfterglowDuration());
                args.putInt("color_hue_mode", config.getColorHueMode());
                args.putInt("sphere_size", config.preferences.getInt(config.sphereSizeKey, config.defaultSphereSize));
                args.putInt("afterglow_duration", config.getAfterglowDuration());

            }
            break;
        }

        // The wrapper gets the Bundle even when no case matched and the Bundle is empty.
        result.bundle = args;

        return result;
    }
}
