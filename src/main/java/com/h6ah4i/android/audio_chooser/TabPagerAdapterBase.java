/*
 * Base pager adapter that answers every position-based query from a SparseArray of TabInfo and
 * resolves a position with keyAt, so pages appear in ascending key order. Page creation passes the
 * tab's fragment class name and the bundle from buildArguments. buildArguments returns null unless
 * a subclass overrides it.
 */
package com.h6ah4i.android.audio_chooser;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

class TabPagerAdapterBase extends android.support.v4.app.s {
    final Context context;

    protected SparseArray tabs;

    public TabPagerAdapterBase(Context context, android.support.v4.app.k fm) {
        super(fm);
        this.context = context;
        this.tabs = new SparseArray();
    }

    @Override
    public final Fragment a(int position) {
        TabInfo tab = getTab(position);
        Bundle args = buildArguments(tab);
        return Fragment.a(
                context, tab.fragmentClass.getName(), args);
    }

    protected Bundle buildArguments(TabInfo tab) {
        return null;
    }

    @Override
    public final int c() {
        return tabs.size();
    }

    @Override
    public final CharSequence b(int position) {
        return getTab(position).title;
    }
    
    protected final TabInfo getTab(int position) {
        SparseArray tabs = this.tabs;
        return (TabInfo) tabs.get(tabs.keyAt(position));
    }
}
