/*
 * Implements SearchViewWrapper by casting the given View to SearchView and forwarding each call to
 * it. Query listeners are wrapped in a QueryTextListenerAdapter so that text changes reach the
 * QueryTextCallback.
 */
package com.h6ah4i.android.widget2;

import android.view.View;
import android.widget.SearchView;

public final class SearchViewCompat implements SearchViewWrapper {
    private SearchView searchView;

    /**
     * Throws ClassCastException when the view is not a SearchView.
     */
    public SearchViewCompat(View view) {
        this.searchView = (SearchView)view;
    }

    @Override
    public final void setQuery(CharSequence query, boolean submit) {
        searchView.setQuery(query, submit);
    }

    @Override
    public final boolean isIconified() {
        return searchView.isIconified();
    }

    @Override
    public final View getConbinedView() {
        return this.searchView;
    }

    @Override
    public final CharSequence getQuery() {
        return searchView.getQuery();
    }

    @Override
    public final void setIconified(boolean iconify) {
        searchView.setIconified(iconify);
    }

    @Override
    public final void setIconifiedByDefault(boolean iconified) {
        searchView.setIconifiedByDefault(iconified);
    }

    @Override
    public final void setOnQueryTextListener(QueryTextCallback listener) {

        // Null clears the listener instead of wrapping null, which the adapter would dereference
        // on every text change.
        if (listener != null) {
            QueryTextListenerAdapter listenerAdapter = new QueryTextListenerAdapter(this, listener);
            searchView.setOnQueryTextListener(listenerAdapter);
        } else {
            searchView.setOnQueryTextListener(null);
        }
    }
}
