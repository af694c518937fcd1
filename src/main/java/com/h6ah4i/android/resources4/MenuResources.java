/*
 * Two inline int constants, copied into callers when they compile.
 */
package com.h6ah4i.android.resources4;

public final class MenuResources {
    public static final int menu_pref_common = 2131689474;

    public static final int audioeffect_equalizer_preset_item_menu = 2131689473;
}
