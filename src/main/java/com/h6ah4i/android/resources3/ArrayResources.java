/*
 * Public int constants looked up by name elsewhere, all initialized inline.
 */
package com.h6ah4i.android.resources3;

public final class ArrayResources { // NOPMD
    public static final int app_supported_locales               = 2131165184;
    public static final int equalizer_band_stub_ids             = 2131165185;
    public static final int intarray_audioeffect_entryvalues_preset_reverb = 2131165186;
    public static final int strarray_audioeffect_entries_preset_reverb = 2131165197;
}
