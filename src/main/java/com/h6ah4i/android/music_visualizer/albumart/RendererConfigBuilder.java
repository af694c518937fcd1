/*
 * Builds one RendererConfig from a PreferenceSet. RendererOptionsFactory fills the shared renderer
 * options. The randomizer takes its interval, variance and candidate renderer names from the
 * switcher preferences. Render options are fixed except smoothing, which depends on the CPU core
 * count. The loop then adds one Bundle per VisualizerType to config.bundles, keyed by the
 * constant's name. Many renderers get their custom color keys only when custom color is enabled,
 * so those keys are absent when it is off.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.Context;
import android.os.Bundle;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.RenderOptions;
import com.h6ah4i.android.audiovisualizer.RendererConfig;
import com.h6ah4i.android.audiovisualizer.SharedRendererOptions;
import com.h6ah4i.android.audiovisualizer.randomizer.RandomizerConfig;
import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.preference.settings.SwitcherPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.WallpaperPreferences;
import com.h6ah4i.android.music_visualizer.preference.groups.DaydreamPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.groups.PreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererOptionsFactory;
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
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.music_visualizer.renderer2.RendererFactory;
import com.h6ah4i.android.utils.CpuUtils;

import java.util.Set;

public class RendererConfigBuilder {
    private static final String TAG = RendererConfigBuilder.class.getSimpleName();

    /**
     * Reads prefs and builds a fresh config on each call; prefs and its sub-preference objects
     * must not be null. Every VisualizerType gets a bundle, even the types with no case below.
     */
    public static RendererConfig createRendererConfig(PreferenceSet prefs) {

        SharedRendererOptions sharedRendererOptions = new SharedRendererOptions();
        RandomizerConfig randomizerConfig = new RandomizerConfig();
        RendererFactory rendererFactory = new RendererFactory();
        RenderOptions renderOptions = new RenderOptions();

        RendererOptionsFactory.fillRendererOptions(prefs, sharedRendererOptions);

        // The duration is multiplied by 1000, so a stored 30 becomes an interval of 30000.
        randomizerConfig.interval = prefs.switcherPreferences.getDurationTime() * 1000;
        // The percentage is passed through unscaled, e.g. 20 stays 20.
        randomizerConfig.variance = prefs.switcherPreferences.getFluctuationPercentage();

        SwitcherPreferences switcherPreferences = prefs.switcherPreferences;
        // If no set is stored under the selection key, the default renderer set is used.
        Set<String> set = EditorCompat.getStringSet(switcherPreferences.preferences,
                switcherPreferences.rendererSelectionKey, switcherPreferences.defaultRenderers);

        // The array follows the set's iteration order, so don't rely on the order of candidates.
        randomizerConfig.values = set.toArray(new String[set.size()]);

        renderOptions.debugEnabled = false;
        renderOptions.frameRate = 60;
        // Smoothing is on only when countCpuCores reports one core or fewer. Example: 1 gives true
        // and 4 gives false.
        renderOptions.smoothing = (CpuUtils.countCpuCores() <= 1);

        RendererConfig config = new RendererConfig(sharedRendererOptions, randomizerConfig,
                rendererFactory, renderOptions);

        // add bundles
        Context context = prefs.context;

        // Because the loop walks every enum constant, a newly added VisualizerType gets an empty
        // bundle until a case is written for it.
        for (VisualizerType type : VisualizerType.values()) {
            BundleWrapper wrapper = new BundleWrapper();
            Bundle bundle = new Bundle();

            switch (type) {
                case AlbumArt: {
                    bundle.putInt("camera_type", prefs.albumArtPreferences.getCameraType());
                    break;
                }
                case WaveForm: {
                    WaveformPreferences cfg = prefs.waveFormPreferences;
                    // The color keys are written only inside this check, so use_custom_color is
                    // either absent or true in the bundle.
                    if (cfg.isUseCustomColor()) {
                        // use custom color
                        bundle.putBoolean("use_custom_color", cfg.isUseCustomColor());
                        bundle.putInt("base_color1", cfg.getColor(0));
                        bundle.putInt("base_color2", cfg.getColor(1));
                        bundle.putInt("base_color_hue_mode", cfg.getBaseHueModeValue());
                        bundle.putInt("base_color_transition_speed", cfg.preferences.getInt(cfg.keyBaseTransitionSpeed, cfg.defaultBaseTransitionSpeed));
                        bundle.putBoolean("base_color_interpolation_hsv", cfg.isBaseInterpolationHsv());
                        bundle.putInt("h_color1", cfg.getColor(2));
                        bundle.putInt("h_color2", cfg.getColor(3));
                        bundle.putInt("h_hue_mode", cfg.getHHueModeValue());
                        bundle.putInt("v_color1", cfg.getColor(4));
                        bundle.putInt("v_color2", cfg.getColor(5));
                        bundle.putInt("v_hue_mode", cfg.getVHueModeValue());
                        bundle.putInt("afterglow_color1", cfg.getColor(6));
                        bundle.putInt("afterglow_color2", cfg.getColor(7));
                        bundle.putInt("afterglow_color_hue_mode", cfg.getAfterglowHueModeValue());
                        bundle.putInt("afterglow_color_transition_speed", cfg.preferences.getInt(cfg.keyAfterglowTransitionSpeed, cfg.defaultAfterglowTransitionSpeed));
                        bundle.putBoolean("afterglow_color_interpolation_hsv", cfg.isAfterglowInterpolationHsv());
                    }
                    // The renderer gets one less than the stored stroke width. Example: a stored 3
                    // is sent as 2.
                    bundle.putInt("stroke_width", cfg.preferences.getInt(cfg.keyStrokeWidth, cfg.defaultStrokeWidth) - 1);
                    bundle.putBoolean("scroll_mode_enabled", cfg.isScrollMode());
                    // Shifted down by one like the stroke width. Example: a stored 1 is sent as 0.
                    bundle.putInt("scroll_window_size", cfg.preferences.getInt(cfg.keyScrollWindowSize, cfg.defaultScrollWindowSize) - 1);
                    bundle.putBoolean("lpf_enabled", cfg.isUseLpf());
                    bundle.putInt("lpf_cutoff_freq", cfg.getLpfCutoffFreq());
                    bundle.putInt("waveform_v_scale_portrait", cfg.getVScalePortrait());
                    bundle.putInt("waveform_v_scale_landscape", cfg.getVScaleLandscape());
                    bundle.putInt("afterglow_effect_duration", cfg.preferences.getInt(cfg.keyAfterglowDuration, cfg.defaultAfterglowDuration));
                    bundle.putInt("afterglow_effect_v_stretch", cfg.preferences.getInt(cfg.keyAfterglowVStretch, cfg.defaultAfterglowVStretch));
                    break;
                }

                case ShinyParticles: {
                    ShinyParticlesPreference cfg = prefs.shinyParticlesPreferences;
                    if (cfg.isUseCustomColor()) {
                        bundle.putBoolean("use_custom_color", cfg.isUseCustomColor());
                        bundle.putInt("color1", cfg.getColor(0));
                        bundle.putInt("color2", cfg.getColor(1));
                        bundle.putInt("color_transition_speed", cfg.preferences.getInt(cfg.transitionSpeedKey, cfg.transitionSpeedDefault));
                        bundle.putBoolean("color_interpolation_hsv", cfg.isInterpolationHsv());
                        bundle.putInt("color_hue_mode", cfg.getHueMode());
                    }
                    break;
                }

                case NoiseFlow: {
                    NoiseFlowPreference cfg = prefs.noiseFlowPreferences;
                    if (cfg.isUseCustomColor()) {
                        bundle.putBoolean("use_custom_color", cfg.isUseCustomColor());
                        bundle.putInt("color1", cfg.getColor(0));
                        bundle.putInt("color2", cfg.getColor(1));
                        bundle.putInt("color3", cfg.getColor(2));
                        bundle.putInt("color4", cfg.getColor(3));
                        bundle.putInt("color_transition_speed", cfg.preferences.getInt(cfg.transitionSpeedKey, cfg.transitionSpeedDefault));
                        bundle.putBoolean("color_interpolation_hsv", cfg.isInterpolationHsv());
                        bundle.putInt("color_hue_mode", cfg.getHueMode());
                    }
                    break;
                }

                case ColorfulOrb: {
                    ColorfulOrbConfig cfg = prefs.colorfulOrbPreferences;
                    if (cfg.isUseCustomColor()) {
                        bundle.putBoolean("use_custom_color", cfg.isUseCustomColor());
                        bundle.putInt("color1", cfg.getColor(0));
                        bundle.putInt("color2", cfg.getColor(1));
                        bundle.putInt("color3", cfg.getColor(2));
                        bundle.putInt("color4", cfg.getColor(3));
                        bundle.putInt("color5", cfg.getColor(4));
                    }
                    break;
                }

                // SimpleBars and VisualizerDataCapture read the same simple bars settings, so
                // changing one changes both.
                case SimpleBars:
                case VisualizerDataCapture: {
                    SimpleBarsPreferences cfg = prefs.simpleBarsPreferences;
                    if (cfg.isUseCustomColor()) {
                        bundle.putBoolean("use_custom_color", cfg.isUseCustomColor());
                        bundle.putInt("color1", cfg.getColor(0));
                        bundle.putInt("color2", cfg.getColor(1));
                        bundle.putInt("color3", cfg.getColor(2));
                    }
                    bundle.putInt("resolution_level_portrait", cfg.getFreqResolutionPort());
                    bundle.putInt("resolution_level_landscape", cfg.getFreqResolutionLand());
                    break;
                }

                case HeartBeats: {
                    HeartBeatsPreference cfg = prefs.heartBeatsPreferences;
                    if (cfg.isUseCustomColor()) {
                        // HeartBeats uses its own flag key, use_custom_color_shapes, instead of
                        // use_custom_color.
                        bundle.putBoolean("use_custom_color_shapes", cfg.isUseCustomColor());
                        // Shapes are sent as enum ordinals, so reordering that enum changes the
                        // ints the renderer receives.
                        bundle.putInt("shape1", cfg.getShape(0).ordinal());
                        bundle.putInt("shape2", cfg.getShape(1).ordinal());
                        bundle.putInt("shape3", cfg.getShape(2).ordinal());
                        bundle.putInt("color1", cfg.getColor(0));
                        bundle.putInt("color2", cfg.getColor(1));
                        bundle.putInt("color3", cfg.getColor(2));
                    }
                    // The shock wave setting is written whether custom colors are on or off.
                    bundle.putBoolean("display_shock_waves", cfg.preferences.getBoolean(cfg.displayShockWavesKey, cfg.displayShockWavesDefault));
                    break;
                }

                case Laser: {
                    LaserPreference cfg = prefs.laserPreferences;
                    if (cfg.isUseCustomColor()) {
                        bundle.putBoolean("use_custom_color", cfg.isUseCustomColor());
                        bundle.putInt("color1", cfg.getColor(0));
                        bundle.putInt("color2", cfg.getColor(1));
                        bundle.putInt("color3", cfg.getColor(2));
                    }
                    bundle.putBoolean("strobe_light_effect_enable", cfg.isStrobeLight());
                    break;
                }

                case WallpaperPicture: {
                    // Wallpaper preferences exist only on a DaydreamPreferenceSet. Any other set
                    // sends scrolling as false, while the three picture paths are always written.
                    WallpaperPreferences cfg = null;
                    if (prefs instanceof DaydreamPreferenceSet) {
                        DaydreamPreferenceSet daydreamPreferenceSet = (DaydreamPreferenceSet)prefs;
                        cfg = daydreamPreferenceSet.wallpaperPreferences;
                    }

                    // Indexes 0, 1 and 2 select the scrollable, landscape and portrait picture
                    // files.
                    bundle.putString("picture_file_scrollable", WallpaperFiles.getWallpaperPath(context, 0));
                    bundle.putString("picture_file_landscape", WallpaperFiles.getWallpaperPath(context, 1));
                    bundle.putString("picture_file_portrait", WallpaperFiles.getWallpaperPath(context, 2));
                    bundle.putBoolean("scrolling", (cfg != null) ? cfg.isEnableScrolling() : false);
                    break;
                }

                case DigitalEqualizer: {
                    DigitalEqualizerConfig cfg = prefs.digitalEqualizerPreferences;
                    // Unlike the renderers above, DigitalEqualizer, HexTiles and EnergySphere
                    // always send their colors, and a renderer has to check use_custom_color
                    // itself.
                    bundle.putBoolean("use_custom_color", cfg.isUseCustomColor());
                    bundle.putInt("hcolor1", cfg.getColor(0));
                    bundle.putInt("hcolor2", cfg.getColor(1));
                    bundle.putInt("hcolor_hue_mode", cfg.getHHueMode());
                    bundle.putInt("vcolor1", cfg.getColor(2));
                    bundle.putInt("vcolor2", cfg.getColor(3));
                    bundle.putInt("vcolor_hue_mode", cfg.getVHueMode());
                    bundle.putBoolean("enable_highlighting", cfg.isHighlightEnabled());
                    bundle.putInt("highlight_color1", cfg.getColor(4));
                    bundle.putInt("highlight_color2", cfg.getColor(5));
                    bundle.putInt("highlight_color2_hue_mode", cfg.getHighlightHueMode());
                    bundle.putInt("resolution_level_portrait", cfg.getFreqResolutionPort());
                    bundle.putInt("num_level_steps_portrait", cfg.getLevelStepsPort());
                    bundle.putInt("resolution_level_landscape", cfg.getFreqResolutionLand());
                    bundle.putInt("num_level_steps_landscape", cfg.getLevelStepsLand());
                    bundle.putInt("afterglow_effect_duration", cfg.preferences.getInt(cfg.afterglowDurationKey, cfg.afterglowDurationDefault));
                    bundle.putBoolean("enable_reflection", cfg.isReflectionEnabled());
                    break;
                }

                case HexTiles: {
                    HexTilesPreference cfg = prefs.hexTilesPreferences;
                    // The flag is written as stored, so it can be false here while color1 and
                    // color2 are still sent.
                    bundle.putBoolean("use_custom_color", cfg.isUseCustomColor());
                    bundle.putInt("color1", cfg.getColor(0));
                    bundle.putInt("color2", cfg.getColor(1));
                    bundle.putInt("color_hue_mode", cfg.getHueMode());
                    bundle.putInt("afterglow_effect_duration", cfg.preferences.getInt(cfg.afterglowDurationKey, cfg.afterglowDurationDefault));
                    bundle.putBoolean("camera_control", cfg.isCameraControl());
                    bundle.putBoolean("flat_mode", cfg.isFlatMode());
                    bundle.putInt("min_diameter", cfg.getShapeMinDiameter());
                    bundle.putInt("max_diameter", cfg.getShapeMaxDiameter());
                    bundle.putInt("num_points", cfg.getShapeNumPoints());
                    bundle.putInt("base_angle", cfg.getShapeBaseAngle());
                    bundle.putBoolean("star_shaped", cfg.isShapeStarShaped());
                    bundle.putInt("spoke_ratio", cfg.getShapeSpokeRatio());
                    bundle.putInt("angular_offset", cfg.getShapeAngularOffset());
                    bundle.putInt("arrangement_grid", cfg.getArrangementGrid());
                    break;
                }

                case EnergySphere: {
                    EnergySphereConfig cfg = prefs.energySpherePreferences;
                    // The flag is written as stored, so it can be false here while the colors are
                    // still sent.
                    bundle.putBoolean("use_custom_color", cfg.isUseCustomColor());
                    bundle.putInt("color1", cfg.getColor(0));
                    bundle.putInt("color2", cfg.getColor(1));
                    bundle.putInt("afterglow_duration", cfg.getAfterglowDuration());
                    bundle.putInt("color_hue_mode", cfg.getHueMode());
                    bundle.putInt("sphere_size", cfg.preferences.getInt(cfg.sphereSizeKey, cfg.sphereSizeDefault));
                    bundle.putInt("afterglow_duration", cfg.getAfterglowDuration());
                    break;
                }

                // Types without a case get no keys, but their empty bundle is still registered
                // below.
                default:
                    // ignore
            }
            wrapper.bundle = bundle;
            // Keys are enum constant names, so each type has exactly one entry per config.
            config.bundles.put(type.name(), wrapper);
        }

        return config;
    }
}
