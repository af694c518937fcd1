package com.h6ah4i.android.music_visualizer.preference;

import com.h6ah4i.android.preference.PreferenceActivityCompat$PreferenceFragmentCompatBase;

import android.support.annotation.Keep;

/**
 * No members of its own; all behavior comes from PreferenceFragmentCompatBase.
 */
@Keep
public final class MusicVisualizerPreferenceActivity$MainPerfFragment extends PreferenceActivityCompat$PreferenceFragmentCompatBase {
}
