/*
 * Runs the alternative wallpaper image settings. The screen is rebuilt from one of two XML layouts
 * depending on the scrolling switch. Clicking an image preference launches a crop activity sized
 * for the default display, and the cropped file is loaded into the matching preview preference
 * through Glide. The integers 0, 1 and 2 stand for the scrollable, landscape and portrait images
 * in the launchers, in imageTypeToPrefKey and in the preview refresh. Glide targets are kept per
 * preference key in glideTargets and are cleared whenever the screen is rebuilt and on destroy.
 */
package com.h6ah4i.android.music_visualizer.preference.logics

import android.graphics.Bitmap
import android.graphics.Point
import androidx.annotation.Keep
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.preference.Preference
import androidx.preference.TwoStatePreference
import com.bumptech.glide.Glide
import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector
import com.h6ah4i.android.music_visualizer2.R
import com.h6ah4i.android.preference.ImagePreviewPreference
import contracts.CropContract
import cropper.CropOptions
import cropper.CropRequest
import cropper.CropResult
import cropper.ScaleType
import imageoptions.ImageTransform
import imagepaths.CroppedImagePaths
import imagesize.ImageSizeCalculator
import imagetarget.ImageTarget
import imagetransitions.ImageTransitions
import logichelpers.PrepareCroppedWallpaper
import logichelpers.PreviewImageTarget
import prefitem.PrefItem
import prefitem.PrefItemKey
import prefitems.PrefItemsFactory
import prefitems.WallpaperPrefItems
import prefkey.PrefKey

@Keep
class WallpaperAlternativesPreferencesLogic @Keep constructor(owner: Any, pid: Int, injector: PreferencesStoreInjector) :
    PreferencesLogicBase<WallpaperPrefItems>(owner, pid, injector) {
    /**
     * One preview target per preference key name, so repeated loads for the same preview reuse one
     * target.
     */
    private val glideTargets = HashMap<String?, ImageTarget>()

    override val prefItems: WallpaperPrefItems by lazy {
        PrefItemsFactory.createWallpaperPrefItems(
            this,
            injector
        )
    }

    /**
     * Each image type has its own launcher, so the result callback knows which type was cropped
     * without reading the result.
     */
    private val cropScrollableImageActivityLauncher = registerForActivityResult(
        CropContract(2)
    ) { result: CropResult -> onTemporaryCroppedWallpaperPrepared(0, result) }

    private val cropLandscapeImageActivityLauncher = registerForActivityResult(
        CropContract(2)
    ) { result: CropResult -> onTemporaryCroppedWallpaperPrepared(1, result) }

    private val cropPortraitImageActivityLauncher = registerForActivityResult(
        CropContract(2)
    ) { result: CropResult -> onTemporaryCroppedWallpaperPrepared(2, result) }

    /**
     * Clears the Glide requests of all three previews and then empties the map, so the next load
     * creates fresh targets for the newly inflated preferences.
     */
    private fun cleanupAllPreviewPreferences() {
        cleanupPreviewPref(prefItems.keys().alternativeImageScrollable.path)
        cleanupPreviewPref(prefItems.keys().alternativeImageLandscape.path)
        cleanupPreviewPref(prefItems.keys().alternativeImagePortrait.path)

        glideTargets.clear()
    }

    private fun cleanupPreviewPref(key: PrefKey) {
        val target = getGlideTarget(key.name, false)
        target?.let { it1 ->
            Glide.with(fragment).clear(it1)
        }
    }

    /**
     * With autoCreate false, a key that was never loaded returns null, so cleanup clears only
     * existing targets and never creates one just to clear it.
     */
    private fun getGlideTarget(key: String?, autoCreate: Boolean): ImageTarget? {
        var target = glideTargets[key]
        if (target != null) {
            return target
        }

        if (autoCreate) {
            target =
                PreviewImageTarget(this, key)
            glideTargets[key] = target
        }

        return target
    }

    fun getCroppedWallpaperImageFilePath(type: Int): String? {
        return CroppedImagePaths.getPath(context, type)
    }

    /**
     * Any type other than 0, 1 or 2 throws, so callers must stay within that range.
     */
    fun imageTypeToPrefKey(type: Int): PrefItemKey {
        return when (type) {
            0 -> prefItems.keys().alternativeImageScrollable
            1 -> prefItems.keys().alternativeImageLandscape
            2 -> prefItems.keys().alternativeImagePortrait
            else -> throw IllegalArgumentException("type = $type")
        }
    }

    /**
     * Computes the crop size from the display's real size and the image type, then asks for that
     * same size for the selection and the PNG output. A type outside 0..2 launches nothing.
     */
    private fun launchAlternativeWallpaperImagePicker(type: Int) {
        val activity = activity
        // size of the default display
        val display = DisplayManagerCompat.getInstance(activity).a()!!
        val size = Point()
        display.getRealSize(size)

        // Type 2 (portrait) leaves both flags false.
        val isScrollable: Boolean = (type == 0)
        val isLandscape: Boolean = (type == 1)

        val targetSize = ImageSizeCalculator.calculate(isScrollable, isLandscape, size)
        val width = targetSize.x
        val height = targetSize.y
        val options = CropOptions(
            requestedOptionsEnabled = true,
            requestedOptionsWidth = width,
            requestedOptionsHeight = height,
            imageScaleType = ScaleType.ON,
            outputCompressFormat = Bitmap.CompressFormat.PNG,
            outputWidth = width,
            outputHeight = height
        )

        val cropRequest = CropRequest(options)

        when (type) {
            0 -> cropScrollableImageActivityLauncher.launch(cropRequest)
            1 -> cropLandscapeImageActivityLauncher.launch(cropRequest)
            2 -> cropPortraitImageActivityLauncher.launch(cropRequest)
        }
    }

    /**
     * Rebuilds the whole screen because the two layouts hold different image preferences. Targets
     * are cleared before the preferences are removed. The scrolling switch is set from newValue,
     * since the value is not yet stored while the change callback runs. Change watching and click
     * listeners are attached again because the old preference objects are gone.
     */
    private fun onEnableAlternativeImageScrollingChanged(newValue: Boolean) {
        cleanupAllPreviewPreferences()

        removeAllPreferences()

        addPreferencesFromResource(
            if (newValue)
                R.xml.preferences_wallpaper_alternative_image_scrollable
            else
                R.xml.preferences_wallpaper_alternative_image_non_scrollable
        )

        (requirePreference(prefItems.keys().wallpaperEnabled) as TwoStatePreference).K(
            prefItems.isEnabled(prefItems.keys().wallpaperEnabled)
        )
        (requirePreference(prefItems.keys().enableAlternativeImageScrolling) as TwoStatePreference).K(
            newValue
        )

        watchPreferenceChange(prefItems.keys().wallpaperEnabled)
        watchPreferenceChange(prefItems.keys().enableAlternativeImageScrolling)

        // Only image preferences present in the chosen layout get a click listener; the others are
        // skipped rather than required.
        if (findPreference<Preference>(prefItems.keys().alternativeImageScrollable) != null) {
            setupAlternativeImagePreviewPref(prefItems.keys().alternativeImageScrollable, 0)
        }

        if (findPreference<Preference>(prefItems.keys().alternativeImageLandscape) != null) {
            setupAlternativeImagePreviewPref(prefItems.keys().alternativeImageLandscape, 1)
        }

        if (findPreference<Preference>(prefItems.keys().alternativeImagePortrait) != null) {
            setupAlternativeImagePreviewPref(prefItems.keys().alternativeImagePortrait, 2)
        }

        // Reloads the previews for the new preference objects; types missing from this layout
        // return early in tryToSetPreviewImage.
        refreshPreferenceViews()
    }

    /**
     * A crop that reports an error is dropped silently; otherwise the type and result are handed
     * to PrepareCroppedWallpaper.
     */
    private fun onTemporaryCroppedWallpaperPrepared(type: Int, result: CropResult) {
        if (result.error != null) {
            return
        }

        com.bumptech.glide.e_2.L(this).c(PrepareCroppedWallpaper(this, type, result, null))
    }

    /**
     * The scrolling switch is handled here and returns true so the change is accepted; every other
     * key goes to the base class.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        if (preference.key == prefItems.keys().enableAlternativeImageScrolling.path.name) {
            onEnableAlternativeImageScrollingChanged(newValue as Boolean)
            return true
        }

        return super.onPreferenceChange(preference, newValue)
    }

    private fun refreshPreferenceViews() {
        tryToSetPreviewImage(type = 0)
        tryToSetPreviewImage(type = 1)
        tryToSetPreviewImage(type = 2)
    }

    override fun onRefreshPreferenceViews() {
        super.onRefreshPreferenceViews()

        refreshPreferenceViews()
    }

    override fun onSetupPreferences() {
        super.onSetupPreferences()

        // The first layout is chosen from the stored scrolling flag, through the same path a user
        // toggle takes.
        onEnableAlternativeImageScrollingChanged(prefItems.isEnabled(prefItems.keys().enableAlternativeImageScrolling))
    }

    private fun removeAllPreferences() {
        preferenceScreen?.N()
    }

    private fun setPreferenceEnabledState(key: PrefKey, enabled: Boolean) {
        setPreferenceEnabledState(key.name, enabled)
    }

    /**
     * Resolves a PrefItem through its path key and then the key's name before the preference is
     * looked up.
     */
    private fun setPreferenceEnabledState(key: PrefItem, enabled: Boolean) {
        setPreferenceEnabledState(key.path, enabled)
    }

    private fun setPreferenceEnabledState(key: CharSequence?, enabled: Boolean) {
        findPreference<Preference>(key)?.B(enabled)
    }

    private fun setupAlternativeImagePreviewPref(key: PrefItem, type: Int) {
        val pref = requirePreference(key)
        pref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            launchAlternativeWallpaperImagePicker(type)
            true
        }
    }

    /**
     * Returns without loading when the preference is absent or is not an ImagePreviewPreference,
     * for example the landscape image while the scrollable layout is shown. Otherwise it loads the
     * cropped file for this type at the preview height.
     */
    fun tryToSetPreviewImage(type: Int) {
        val preference = findPreference<Preference>(
            imageTypeToPrefKey(type)
        )

        if (preference !is ImagePreviewPreference) {
            return
        }

        val resources = resources
        val previewImageHeight = resources.getDimensionPixelSize(R.dimen.preference_preview_image_height)
        val imagePath = getCroppedWallpaperImageFilePath(type)

        val requestBuilder = Glide.with(fragment)
            .load(imagePath)
            .x(true)
            .e(ImageTransform.DEFAULT)
            .p(previewImageHeight)

        // The target is created on demand here, so the non-null assertion holds.
        val target = getGlideTarget(preference.key, true)!!

        // loads the cropped image into the preview's target
        requestBuilder.I(target, null, requestBuilder, ImageTransitions.DEFAULT)
    }

    /**
     * Releases the preview targets before the base class tears down the owner.
     */
    override fun onDestroy() {
        cleanupAllPreviewPreferences()

        super.onDestroy()
    }
}
