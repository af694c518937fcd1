/*
 * Holds two fixed int identifier constants and has no behaviour.
 */
package com.h6ah4i.android.audiovisualizer;

public final class PreferenceIds {
    public static final int pref_compat_title = 0x7f0d0109;
    public static final int pref_compat_logic_id = 0x7f0d0108;
}
