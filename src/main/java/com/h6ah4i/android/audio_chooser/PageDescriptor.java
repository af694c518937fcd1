/*
 * An immutable record of one pager page: its FragmentId, the fragment class to create, and its
 * indicator title.
 */
package com.h6ah4i.android.audio_chooser;

public final class PageDescriptor {
    public final FragmentId pageId;
    public final Class fragmentClass;
    public final String title;

    public PageDescriptor(FragmentId pageId, Class fragmentClass, String title) {
        this.pageId = pageId;
        this.fragmentClass = fragmentClass;
        this.title = title;
    }
}
