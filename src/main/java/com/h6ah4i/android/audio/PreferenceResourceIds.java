/*
 * Declares two fixed integer identifiers as public static constants.
 */
package com.h6ah4i.android.audio;

public final class PreferenceResourceIds {
    public static final int pref_compat_logic_id = 2131558664;
    public static final int pref_compat_title = 2131558665;
}
