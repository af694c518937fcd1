package com.h6ah4i.android.compat2;

/**
 * This class provides R class place holder for the compatibility library.
 */
public final class PreferenceIds {
    /**
     * These are compile-time constants, so callers inline them, and changing a value means
     * recompiling every user.
     */
    public static final int pref_compat_logic_id = 2131558664;

    public static final int pref_compat_title = 2131558665;

}
