/*
 * Sends the search box text to the current pager page when that page implements TextFilterable.
 */
package com.h6ah4i.android.audio_chooser;

import android.support.v4.app.Fragment;
import android.widget.SearchView;

import com.h6ah4i.android.audio_chooser.filter.TextFilterable;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final AudioChooserFragmentActivity activity;

    SearchQueryListener(AudioChooserFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String query) {

        Fragment fragment = this.activity.mPagerAdapter.getCurrentFragment();

        if (fragment != null && fragment instanceof TextFilterable) {
            ((TextFilterable) fragment).setFilterText(query);
        }

        // Returning true marks each change as handled, even when no page took the filter.
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default action.
        return false;
    }
}
