/*
 * Maps each VisualizerType to what drives its settings screen: an integer pref-logic value, a
 * preference XML id, a header title string id and a pref-logic class. createIntent combines the
 * logic value and the title into an Intent for MusicVisualizerPreferenceActivity, and treats 0
 * from getPrefLogicId as "no settings screen". getPrefLogicId and getPreferencesResId agree case
 * by case: Randomized maps to switcher resources, the same six types map to 0, and any type they
 * do not name throws IllegalArgumentException.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer2;

import android.content.Context;
import android.content.Intent;

import com.h6ah4i.android.music_visualizer.preference.MusicVisualizerPreferenceActivity;
import com.h6ah4i.android.music_visualizer.preference.logics.AlbumArtRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.ColorfulOrbRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.DigitalEqualizerRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.EnergySphereRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.HeartBeatsRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.HexTilesRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.LaserRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.NoiseFlowRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.ShinyParticlesRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.SimpleBarsRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.SwitcherPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.WaveFormRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.PreferenceXmlIds;
import com.h6ah4i.android.resources4.StringIds;

public final class RendererPrefs {
    private RendererPrefs() {
    }

    /**
     * Picks a resource id first and then resolves it through Resources.getInteger, so the returned
     * number is the integer stored in that resource, not the resource id itself.
     */
    public static int getPrefLogicId(Context context, VisualizerType renderer) {
        int resId = 0;

        // A null renderer throws NullPointerException here, before any lookup.
        switch (renderer) {
            case Randomized:
                resId = PreferenceResources.pref_logic_switcher;
                break;
            // These six types have no settings logic; their 0 returns before any resource access,
            // so context is only used for the other cases.
            case BlankScreen:
            case WallpaperPicture:
            case Experiment2:
            case Experiment1:
            case BeatDetectionDebug:
            case VisualizerDataCapture:
                resId = 0;
                break;
            case AlbumArt:
                resId = PreferenceResources.pref_logic_renderer_album_art;
                break;
            case WaveForm:
                resId = PreferenceResources.pref_logic_renderer_waveform;
                break;
            case ShinyParticles:
                resId = PreferenceResources.pref_logic_renderer_shiny_particles;
                break;
            case NoiseFlow:
                resId = PreferenceResources.pref_logic_renderer_noise_flow;
                break;
            case ColorfulOrb:
                resId = PreferenceResources.pref_logic_renderer_colorful_orb;
                break;
            case SimpleBars:
                resId = PreferenceResources.pref_logic_renderer_simple_bars;
                break;
            case HeartBeats:
                resId = PreferenceResources.pref_logic_renderer_heart_beats;
                break;
            case Laser:
                resId = PreferenceResources.pref_logic_renderer_laser;
                break;
            case DigitalEqualizer:
                resId = PreferenceResources.pref_logic_renderer_digital_equalizer;
                break;
            case HexTiles:
                resId = PreferenceResources.pref_logic_renderer_hex_tiles;
                break;
            case EnergySphere:
                resId = PreferenceResources.pref_logic_renderer_energy_sphere;
                break;
            // Reached by any enum constant not named above, so a VisualizerType without a case
            // here makes this method throw for it.
            default:
                throw new IllegalArgumentException();
        }

        // 0 stays the no-logic marker that createIntent tests, and returning early avoids asking
        // Resources for id 0, which is not a valid resource id.
        if (resId == 0) {
            return 0;
        }

        return context.getResources().getInteger(resId);
    }

    /**
     * Returns the preference XML resource id directly, without resolving it, for the same set of
     * types as getPrefLogicId; 0 again marks a type with no preference screen.
     */
    public static int getPreferencesResId(VisualizerType renderer) {
        int prefResId;

        switch (renderer) {
            case Randomized:
                prefResId = PreferenceXmlIds.preferences_switcher;
                break;
            case AlbumArt:
                prefResId = PreferenceXmlIds.preferences_renderer_album_art;
                break;
            case WaveForm:
                prefResId = PreferenceXmlIds.preferences_renderer_waveform;
                break;
            case ShinyParticles:
                prefResId = PreferenceXmlIds.preferences_renderer_shiny_particles;
                break;
            case NoiseFlow:
                prefResId = PreferenceXmlIds.preferences_renderer_noise_flow;
                break;
            case ColorfulOrb:
                prefResId = PreferenceXmlIds.preferences_renderer_colorful_orb;
                break;
            case SimpleBars:
                prefResId = PreferenceXmlIds.preferences_renderer_simple_bars;
                break;
            case HeartBeats:
                prefResId = PreferenceXmlIds.preferences_renderer_heart_beats;
                break;
            case Laser:
                prefResId = PreferenceXmlIds.preferences_renderer_laser;
                break;
            case DigitalEqualizer:
                prefResId = PreferenceXmlIds.preferences_renderer_digital_equalizer;
                break;
            case HexTiles:
                prefResId = PreferenceXmlIds.preferences_renderer_hex_tiles;
                break;
            case EnergySphere:
                prefResId = PreferenceXmlIds.preferences_renderer_energy_sphere;
                break;
            case BlankScreen:
            case WallpaperPicture:
            case Experiment2:
            case Experiment1:
            case BeatDetectionDebug:
            case VisualizerDataCapture:
                prefResId = 0;
                break;
            // As in getPrefLogicId, a type with no case throws instead of defaulting to 0.
            default:
                throw new IllegalArgumentException();
        }

        return prefResId;
    }

    /**
     * Unlike the two lookups above, this never throws on its own: every type except Randomized
     * defers to RendererNames.rendererNameId, so the six no-settings types still get whatever id
     * that returns.
     */
    public static int getHeaderTitleResId(VisualizerType renderer) {
        int headerTitleResId = 0;

        switch (renderer) {
            case Randomized:
                headerTitleResId = StringIds.pref_header_title_switcher;
                break;
            default:
                headerTitleResId = RendererNames.rendererNameId(renderer);
                break;
        }

        return headerTitleResId;
    }

    /**
     * Builds the Intent that opens MusicVisualizerPreferenceActivity for one type, or returns null
     * when the type has no pref logic, so callers must null-check it before starting it.
     */
    private static Intent createIntent(Context context, VisualizerType renderer) {
        Intent intent = new Intent(context, MusicVisualizerPreferenceActivity.class);
        int prefLogicId = getPrefLogicId(context, renderer);
        if (prefLogicId == 0) {
            return null;
        }
        // The intent carries the resolved integer logic value, not its resource id, and the title
        // as a string resource id, under these two extra keys.
        intent.putExtra("pref_compat_logic_id", prefLogicId);
        intent.putExtra("pref_compat_title_res", getHeaderTitleResId(renderer));
        return intent;
    }

    /**
     * Gives the pref-logic class for Randomized and the eleven renderer types that have settings
     * screens; the six types that map to 0 elsewhere have no case here and fall to the default.
     */
    private static Class getPrefLogicClass(VisualizerType renderer) {
        Class result = null;

        switch (renderer) {
            case Randomized:
                result = SwitcherPrefLogic.class;
                break;
            case AlbumArt:
                result = AlbumArtRendererPrefLogic.class;
                break;
            case WaveForm:
                result = WaveFormRendererPrefLogic.class;
                break;
            case ShinyParticles:
                result = ShinyParticlesRendererPrefLogic.class;
                break;
            case NoiseFlow:
                result = NoiseFlowRendererPrefLogic.class;
                break;
            case DigitalEqualizer:
                result = DigitalEqualizerRendererPrefLogic.class;
                break;
            case ColorfulOrb:
                result = ColorfulOrbRendererPrefLogic.class;
                break;
            case SimpleBars:
                result = SimpleBarsRendererPrefLogic.class;
                break;
            case HeartBeats:
                result = HeartBeatsRendererPrefLogic.class;
                break;
            case Laser:
                result = LaserRendererPrefLogic.class;
                break;
            case HexTiles:
                result = HexTilesRendererPrefLogic.class;
                break;
            case EnergySphere:
                result = EnergySphereRendererPrefLogic.class;
                break;
            // Throws instead of returning null, so callers always get a class.
            default:
                throw new IllegalArgumentException();
        }

        return result;
    }
}
