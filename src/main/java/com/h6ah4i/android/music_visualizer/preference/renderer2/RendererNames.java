/*
 * Maps each VisualizerType to the string resource id of its display name and resolves that id to
 * text. rendererNameId returns 0 for the types that have no display name. getRendererName turns
 * that 0 into an empty string instead of looking up a resource.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer2;

import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.StringIds;

import java.security.InvalidParameterException;

public final class RendererNames {
    public static int rendererNameId(VisualizerType type) {
        // Stays 0 for BeatDetectionDebug, VisualizerDataCapture and WallpaperPicture, which is how
        // callers tell that a type has no name.
        int stringResId = 0;

        // A null type makes the enum switch throw NullPointerException before any case runs.
        switch (type) {
            case BlankScreen:
                stringResId = StringIds.renderer_blank_screen;
                break;
            case NoiseFlow:
                stringResId = StringIds.renderer_noise_flow;
                break;
            case ShinyParticles:
                stringResId = StringIds.renderer_shiny_particles;
                break;
            case WaveForm:
                stringResId = StringIds.renderer_waveform;
                break;
            case DigitalEqualizer:
                stringResId = StringIds.renderer_digital_equalizer;
                break;
            case HexTiles:
                stringResId = StringIds.renderer_hex_tiles;
                break;
            case ColorfulOrb:
                stringResId = StringIds.renderer_colorful_orb;
                break;
            case SimpleBars:
                stringResId = StringIds.renderer_simple_bars;
                break;
            case EnergySphere:
                stringResId = StringIds.renderer_energy_sphere;
                break;
            case HeartBeats:
                stringResId = StringIds.renderer_heart_beats;
                break;
            case Randomized:
                stringResId = StringIds.renderer_randomized_dummy;
                break;
            case Laser:
                stringResId = StringIds.renderer_laser;
                break;
            case AlbumArt:
                stringResId = StringIds.renderer_albumart;
                break;
            case Experiment1:
                stringResId = StringIds.renderer_experiment1;
                break;
            case Experiment2:
                stringResId = StringIds.renderer_experiment2;
                break;
            // these have no display name
            case BeatDetectionDebug:
            case VisualizerDataCapture:
            case WallpaperPicture:
                break;
            default:
                // Any enum constant not listed above lands here, so a newly added VisualizerType
                // must get a case or it will throw.
                throw new IllegalArgumentException();
        }

        return stringResId;
    }

    public static String getRendererName(Resources resources, VisualizerType type) {
        // Null resources are rejected up front, even for types whose name would be empty and would
        // need no lookup.
        if (resources == null) {
            throw new InvalidParameterException();
        }

        final int stringResId = rendererNameId(type);

        // Checking for 0 first avoids calling getString with an id that has no resource behind it.
        return (stringResId == 0) ? "" : resources.getString(stringResId);
    }

    private static VisualizerType findRendererByName(Resources resources, String name) {
        for (VisualizerType type : VisualizerType.values()) {
            if (type.name().equals(name) || getRendererName(resources, type).equals(name)) {
                return type;
            }
        }

        throw new IllegalArgumentException("name = " + name);
    }
}
