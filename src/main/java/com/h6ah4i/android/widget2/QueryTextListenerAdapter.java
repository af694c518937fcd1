/*
 * Adapts a QueryTextCallback to SearchView's OnQueryTextListener. Text changes are forwarded to
 * the callback and its return value is passed back, while query submissions are answered with
 * false without consulting the callback.
 */
package com.h6ah4i.android.widget2;

import android.widget.SearchView;

final class QueryTextListenerAdapter implements SearchView.OnQueryTextListener {
    final SearchViewCompat searchViewWrapper;
    private final QueryTextCallback queryListener;

    QueryTextListenerAdapter(SearchViewCompat searchViewWrapper, QueryTextCallback queryListener) {
        this.searchViewWrapper = searchViewWrapper;
        this.queryListener = queryListener;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return queryListener.onQueryChanged(newText);
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        final QueryTextCallback listener = this.queryListener;

        // Returning false lets SearchView run its default submit handling.
        return false;
    }
}
