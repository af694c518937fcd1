/*
 * Names two fixed int identifiers as compile-time constants for other code.
 */
package com.h6ah4i.android.resources;

public final class MenuIds
{
    public static final int audio_chooser_menu = 2131689472;
    public static final int audioeffect_equalizer_preset_item_menu = 2131689473;
}
