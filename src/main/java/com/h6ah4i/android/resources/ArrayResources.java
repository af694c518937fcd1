/*
 * Holds four named int constants that share the prefix 0x7f07; their low parts run 0000 to 0002
 * and then jump to 000d.
 */
package com.h6ah4i.android.resources;

/**
 * Array resources
 */
public final class ArrayResources {

    public static final int app_supported_locales = 0x7f070000;
    public static final int equalizer_band_stub_ids = 0x7f070001;
    public static final int intarray_audioeffect_entryvalues_preset_reverb = 0x7f070002;
    public static final int strarray_audioeffect_entries_preset_reverb = 0x7f07000d;
}
