package com.h6ah4i.android.compat2;

public final class CombinedViewHelper {
    private CombinedViewHelper() {
    }

    /**
     * Reads and sets the adapter's combined view. A null adapter throws NullPointerException.
     */
    @SuppressWarnings("unused")
    private static int getVisibility2(SearchViewAdapter searchView) {
        return searchView.getConbinedView().getVisibility();
    }

    @SuppressWarnings("unused")
    public static void setVisibility2(SearchViewAdapter searchView, int visibility) {
        searchView.getConbinedView().setVisibility(visibility);
    }
}
