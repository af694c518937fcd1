/*
 * Holds two fixed integer resource ids for preference entries.
 */
package com.h6ah4i.android.compat;

public final class PreferenceIds {
    public static final int pref_compat_logic_id = 2131558664;
    public static final int pref_compat_title = 2131558665;
}
