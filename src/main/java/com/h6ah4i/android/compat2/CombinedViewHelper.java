/*
 * Static helpers that read or set the visibility of whatever view a SearchViewAdapter returns from
 * getConbinedView, so callers need not fetch that view themselves.
 */
package com.h6ah4i.android.compat2;

public final class CombinedViewHelper {
    private CombinedViewHelper() {
    }

    @SuppressWarnings("unused")
    private static int getVisibility(SearchViewAdapter searchView) {
        return searchView.getConbinedView().getVisibility();
    }

    @SuppressWarnings("unused")
    public static void setVisibility(SearchViewAdapter searchView, int visibility) {
        searchView.getConbinedView().setVisibility(visibility);
    }
}
