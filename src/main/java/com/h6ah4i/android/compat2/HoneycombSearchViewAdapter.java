/*
 * Implements SearchViewAdapter over the platform SearchView available from Honeycomb on,
 * forwarding each call to the wrapped view. The view is cast once in the constructor and kept for
 * the adapter's lifetime. getConbinedView returns that same SearchView, which is what
 * CombinedViewHelper changes visibility on. Focus and suggestion listeners are wrapped in
 * library-side objects before being registered, while close and query-text listeners are passed
 * through unchanged.
 */
package com.h6ah4i.android.compat2;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.SearchView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class HoneycombSearchViewAdapter implements SearchViewAdapter {
    private SearchView searchView;

    public HoneycombSearchViewAdapter(final View searchView) {
        // Throws ClassCastException if the view passed in is not a SearchView, so callers must
        // pass the platform widget itself.
        this.searchView = (SearchView) searchView;
    }

    @Override
    public final void setQuery(CharSequence query, boolean submit) {
        this.searchView.setQuery(query, submit);
    }

    @Override
    public final boolean isIconified() {
        return this.searchView.isIconified();
    }

    @Override
    public final void clearFocus() {
        this.searchView.clearFocus();
    }

    @Override
    public final View getConbinedView() {
        return this.searchView;
    }

    @Override
    public final CharSequence getQuery() {
        return this.searchView.getQuery();
    }

    @Override
    public final void setIconified(boolean iconified) {
        this.searchView.setIconified(iconified);
    }

    @Override
    public final void setIconifiedByDefault(boolean iconified) {
        this.searchView.setIconifiedByDefault(iconified);
    }

    @Override
    public final void setMaxWidth(int maxpixels) {
        this.searchView.setMaxWidth(maxpixels);
    }

    @Override
    public final void setOnCloseListener(final SearchView.OnCloseListener listener) {
        this.searchView.setOnCloseListener(listener);
    }

    @Override
    public final void setOnQueryTextFocusChangeListener(View.OnFocusChangeListener listener) {
        // A null listener is registered as null, which clears it, instead of being wrapped,
        // because FocusChangeWrapper calls its wrapped listener without a null check.
        if (listener != null)
            searchView.setOnQueryTextFocusChangeListener(new FocusChangeWrapper(this, listener));
        else
            searchView.setOnQueryTextFocusChangeListener(null);
    }

    @Override
    public final void setOnQueryTextListener(final SearchView.OnQueryTextListener listener) {
        searchView.setOnQueryTextListener(listener);
    }

    @Override
    public final void setOnSuggestionListener(SuggestionListener listener) {
        // Null clears the platform listener. Otherwise the library's SuggestionListener is adapted
        // to the platform listener type together with this adapter.
        if (listener != null)
            searchView.setOnSuggestionListener(new SearchSuggestionListener(this, listener));
        else
            searchView.setOnSuggestionListener(null);
    }

}
