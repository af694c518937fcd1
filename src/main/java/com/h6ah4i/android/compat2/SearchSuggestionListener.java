/*
 * Adapts SearchView's suggestion callbacks to the library's SuggestionListener and drops the
 * position argument. The delegate's boolean goes back to SearchView as its handled result.
 */
package com.h6ah4i.android.compat2;

import android.widget.SearchView;

final class SearchSuggestionListener implements SearchView.OnSuggestionListener {
    final HoneycombSearchViewAdapter owner;
    final SuggestionListener delegate;

    SearchSuggestionListener(HoneycombSearchViewAdapter owner, SuggestionListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final boolean onSuggestionClick(int position) {
        return delegate.onSuggestionClick();
    }

    @Override
    public final boolean onSuggestionSelect(int position) {
        return delegate.onSuggestionSelect();
    }
}
