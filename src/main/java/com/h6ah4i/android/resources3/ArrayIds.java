/*
 * Names one int id constant whose literal initializer makes it a compile-time constant copied into
 * callers.
 */
package com.h6ah4i.android.resources3;

public final class ArrayIds {

    public static final int audioeffect_equalizer_preset_item_menu = 2131689473;
}
