/*
 * Immutable record of one pager tab: its FragmentId, the fragment class used to build its page,
 * and its title.
 */
package com.h6ah4i.android.audio_chooser;

public final class TabInfo {
    public final FragmentId id;
    public final Class fragmentClass;
    public final String title;

    public TabInfo(FragmentId id, Class fragmentClass, String title) {
        this.id = id;
        this.fragmentClass = fragmentClass;
        this.title = title;
    }
}
