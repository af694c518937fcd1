/*
 * Re-exports array resource IDs from R.array; read them with Resources.getIntArray, getStringArray
 * or obtainTypedArray, depending on what the array holds.
 */
package com.h6ah4i.android.resources2;

import com.h6ah4i.android.music_visualizer2.R;

/**
 * Lint friendly resource ID constants for miscellaneous resources
 */
public final class MiscResources {
    // ARRAY

    public final static int equalizer_band_stub_ids = R.array.equalizer_band_stub_ids;
    /**
     * The intarray and strarray prefixes give the element type each array holds.
     */
    public final static int intarray_audioeffect_entryvalues_preset_reverb = R.array.intarray_audioeffect_entryvalues_preset_reverb;
    public final static int strarray_audioeffect_entries_preset_reverb = R.array.strarray_audioeffect_entries_preset_reverb;

    public final static int app_supported_locales = R.array.app_supported_locales;

}
