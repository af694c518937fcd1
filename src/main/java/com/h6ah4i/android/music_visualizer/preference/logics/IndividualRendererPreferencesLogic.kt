/*
 * Drives the preference screen of one renderer, chosen by rendererType: onSetupPreferences loads
 * that renderer's XML, and getLargeTopBarBackgroundRes picks its header image. Each call to
 * bindColorInterpolationPreview pairs a preview item with its color, color space and interpolation
 * items, watches them and adds an entry to a list. onRefreshPreferenceViews walks that list to
 * push the stored values into each preview. The options menu resets the screen or opens a dialog
 * that copies settings from or to another mode, and onDialogResult runs the copy in a coroutine.
 */
package com.h6ah4i.android.music_visualizer.preference.logics

import android.view.MenuItem
import androidx.annotation.Keep
import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector
import com.h6ah4i.android.music_visualizer.preference.custom.ColorInterpolationPreviewPreference
import com.h6ah4i.android.music_visualizer.renderer.RendererType
import com.h6ah4i.android.music_visualizer2.R
import copydialog.CopyPreferencesDialogs
import injectors.VisualizerPreferencesStoreInjector
import kotlinx.coroutines.launch
import logicsupport.ColorInterpolationPreviewEntry
import prefdialogs.CopyPreferencesResult
import prefdialogs.PrefDialogResult
import prefs.ColorPrefItem
import prefs.ColorSpacePrefItem
import prefs.InterpolationPrefItem
import rendererprefs.RendererPrefItems
import visualizer.ColorModel

@Keep
open class IndividualRendererPreferencesLogic<TPrefItems : RendererPrefItems> @Keep constructor(
    preferenceFragment: Any,
    preferenceResIdForExtension: Int,
    injector: PreferencesStoreInjector,
    val rendererType: RendererType,
) : PreferencesLogicBase<TPrefItems>(
    preferenceFragment,
    preferenceResIdForExtension,
    injector,
) {
    /**
     * The cast is unchecked, so TPrefItems must match the type that create returns for
     * rendererType; a mismatch is not caught here.
     */
    @Suppress("UNCHECKED_CAST")
    override val prefItems: TPrefItems by lazy { RendererPrefItems.create(injector, rendererType) as TPrefItems }
    /**
     * Filled only by bindColorInterpolationPreview and read on each refresh. There is no duplicate
     * check, so binding one key twice makes two entries that both update the same preview.
     */
    private val colorInterpolationPreviews = mutableListOf<ColorInterpolationPreviewEntry>()

    override fun getOptionsMenuRes(): Int {
        return R.menu.menu_pref_renderer
    }

    fun bindColorInterpolationPreview(
        preferenceKeyResId: Int,
        startColor: ColorPrefItem,
        endColor: ColorPrefItem,
        midColor: ColorSpacePrefItem?,
        interpolationMode: InterpolationPrefItem,
    ) {
        watchPreferenceChange(startColor)
        watchPreferenceChange(endColor)
        if (midColor != null) {
            watchPreferenceChange(midColor)
        }
        watchPreferenceChange(interpolationMode)

        // The entry keeps the resolved key string, which onRefreshPreferenceViews later passes to
        // requirePreference.
        colorInterpolationPreviews += ColorInterpolationPreviewEntry(
            resources.getString(preferenceKeyResId),
            startColor, endColor, midColor, interpolationMode,
        )
    }

    override fun getLargeTopBarBackgroundRes(): Int {
        // Returns -1 for types that have no large image, such as Randomized and the debug and
        // experiment types.
        return when (rendererType) {
            RendererType.AlbumArt -> R.drawable.renderer_featured_image_album_art_large
            RendererType.WaveForm -> R.drawable.renderer_featured_image_waveform_large
            RendererType.ShinyParticles -> R.drawable.renderer_featured_image_shiny_particles_large
            RendererType.NoiseFlow -> R.drawable.renderer_featured_image_noise_flow_large
            RendererType.ColorfulOrb -> R.drawable.renderer_featured_image_colorful_orb_large
            RendererType.SimpleBars -> R.drawable.renderer_featured_image_simple_bars_large
            RendererType.HeartBeats -> R.drawable.renderer_featured_image_heart_beats_large
            RendererType.Laser -> R.drawable.renderer_featured_image_laser_large
            RendererType.DigitalEqualizer -> R.drawable.renderer_featured_image_digital_equalizer_large
            RendererType.HexTiles -> R.drawable.renderer_featured_image_hex_tiles_large
            RendererType.EnergySphere -> R.drawable.renderer_featured_image_energy_shpere_large
            RendererType.Randomized,
            RendererType.BlankScreen,
            RendererType.WallpaperPicture,
            RendererType.Experiment1,
            RendererType.Experiment2,
            RendererType.BeatDetectionDebug,
            RendererType.VisualizerDataCapture,
            -> -1
        }
    }

    override fun onSetupPreferences() {
        super.onSetupPreferences()

        // Switches on prefItems.rendererType, while getLargeTopBarBackgroundRes switches on the
        // constructor field. Randomized gets the switcher XML, and the types without a screen of
        // their own map to 0.
        val xmlRes = when (prefItems.rendererType) {
            RendererType.Randomized -> R.xml.preferences_switcher
            RendererType.AlbumArt -> R.xml.preferences_renderer_album_art
            RendererType.WaveForm -> R.xml.preferences_renderer_waveform
            RendererType.ShinyParticles -> R.xml.preferences_renderer_shiny_particles
            RendererType.NoiseFlow -> R.xml.preferences_renderer_noise_flow
            RendererType.ColorfulOrb -> R.xml.preferences_renderer_colorful_orb
            RendererType.SimpleBars -> R.xml.preferences_renderer_simple_bars
            RendererType.HeartBeats -> R.xml.preferences_renderer_heart_beats
            RendererType.Laser -> R.xml.preferences_renderer_laser
            RendererType.DigitalEqualizer -> R.xml.preferences_renderer_digital_equalizer
            RendererType.HexTiles -> R.xml.preferences_renderer_hex_tiles
            RendererType.EnergySphere -> R.xml.preferences_renderer_energy_sphere
            RendererType.BlankScreen,
            RendererType.WallpaperPicture,
            RendererType.Experiment1,
            RendererType.Experiment2,
            RendererType.BeatDetectionDebug,
            RendererType.VisualizerDataCapture,
            -> 0
        }

        addPreferencesFromResource(xmlRes)
    }

    override fun onRefreshPreferenceViews(key: String?) {
        super.onRefreshPreferenceViews(key)

        for (p in colorInterpolationPreviews) {
            // A null key refreshes every preview; otherwise only entries that use the changed key
            // are refreshed. For example, a key equal to an end color's name updates only the
            // previews bound to that color.
            val update = if (key == null) {
                true
            } else {
                p.startColor.key.name == key ||
                    p.endColor.key.name == key ||
                    p.colorSpace?.key?.name == key ||
                    p.interpolationMode.key.name == key
            }

            if (update) {
                val preview = requirePreference(p.preferenceKey) as ColorInterpolationPreviewPreference

                // Each preview is fixed at 15 samples.
                val sampleCount = 15

                // Each property is written, and resetInterpolation called, only when the value
                // differs, so a refresh with unchanged settings leaves the preview alone. Changes
                // to sample count and mode pass false; changes to colors and stops pass true.
                if (preview.sampleCount != sampleCount) {
                    preview.sampleCount = sampleCount
                    preview.resetInterpolation(false)
                }

                val startColor = p.startColor.getColor(prefItems.store())

                if (preview.startColor != startColor) {
                    preview.startColor = startColor
                    preview.resetInterpolation(true)
                }

                val endColor = p.endColor.getColor(prefItems.store())

                if (preview.endColor != endColor) {
                    preview.endColor = endColor
                    preview.resetInterpolation(true)
                }

                // True when there is no color space item or when its stored model is HSV; any
                // other stored model gives false.
                val isThreeColorsTrue = p.colorSpace?.let {
                    it.getValue(prefItems.store()) == ColorModel.HSV
                } ?: true

                if (preview.threeStops != isThreeColorsTrue) {
                    preview.threeStops = isThreeColorsTrue
                    preview.resetInterpolation(true)
                }

                // Maps the mode's ordinal to the preview's int, 0 to 0 and 1 to 1; any other
                // ordinal throws NoWhenBranchMatchedException.
                val interpolationMode = when (p.interpolationMode.getValue(prefItems.store()).ordinal) {
                    0 -> 0
                    1 -> 1
                    else -> throw NoWhenBranchMatchedException()
                }

                if (preview.interpolationMode != interpolationMode) {
                    preview.interpolationMode = interpolationMode
                    preview.resetInterpolation(false)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base class gets the first chance to handle the item.
        if (super.onOptionsItemSelected(item)) {
            return true
        }

        return when (item.itemId) {
            // Returns whatever resetPreference reports.
            R.id.menu_item_pref_reset -> resetPreference()
            R.id.menu_item_pref_copy_from_other_mode -> {
                // Assumes a VisualizerPreferencesStoreInjector, so any other injector type throws
                // ClassCastException. newInstance gets false here and true for the copy-to item
                // below.
                val store = (injector as VisualizerPreferencesStoreInjector).store
                launchDialog(
                    CopyPreferencesDialogs.newInstance(store, false),
                    "COPY_FROM_OTHER_MODE"
                )
                true
            }
            R.id.menu_item_pref_copy_to_other_mode -> {
                val store = (injector as VisualizerPreferencesStoreInjector).store
                launchDialog(
                    CopyPreferencesDialogs.newInstance(store, true),
                    "COPY_TO_OTHER_MODE"
                )
                true
            }
            else -> false
        }
    }

    /**
     * Result types other than CopyPreferencesResult are ignored.
     */
    override fun onDialogResult(result: PrefDialogResult) {
        when (result) {
            is CopyPreferencesResult -> {
                // When copyTo is false, settings are copied from otherStore into this screen's
                // store; when it is true, they are copied from this store into otherStore.
                val store = (injector as VisualizerPreferencesStoreInjector).store

                // NOTE: naming is "copyTo" based.
                val sourceStore = if (!result.copyTo) {
                    result.otherStore
                } else {
                    store
                }
                val destinationStore = if (!result.copyTo) {
                    store
                } else {
                    result.otherStore
                }

                // The application context is captured before the launch, so the copy does not use
                // the screen's own context.
                val applicationContext = context.applicationContext

                com.bumptech.glide.e_2.L(this).launch {
                    prefItems.copy(sourceStore, destinationStore, applicationContext)
                }
            }
        }
    }
}
