/*
 * Two consecutive integer ids sharing the 0x7f0d prefix used by StringIds.
 */
package com.h6ah4i.android.miscids;

public final class PreferenceCompatIds {
    public static final int pref_compat_logic_id = 0x7f0d0108;

    public static final int pref_compat_title = 0x7f0d0109;
}
