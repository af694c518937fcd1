/*
 * Holds two int constants with consecutive values, 2131558664 and 2131558665.
 */
package com.h6ah4i.android.compat3;

public final class CompatStringIds {
    public static final int pref_compat_logic_id = 2131558664;
    public static final int pref_compat_title = 2131558665;
}
