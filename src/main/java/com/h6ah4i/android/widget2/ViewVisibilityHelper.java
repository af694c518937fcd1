/*
 * Shows or hides a wrapped search widget by setting visibility on its underlying View.
 */
package com.h6ah4i.android.widget2;

import android.view.View;

public final class ViewVisibilityHelper {
    public static void setSearchViewVisibility(SearchViewWrapper view, int visibility) {
        final View combinedView = view.getConbinedView();
        combinedView.setVisibility(visibility);
    }
}
