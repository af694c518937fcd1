package com.h6ah4i.android.compat2;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.widget.bv;
import android.support.v4.widget.bw;
import android.support.v4.widget.bx;
import android.view.View;
import android.widget.SearchView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class HoneycombSearchViewAdapter implements SearchViewAdapter {
    private SearchView searchView;

    /**
     * Throws ClassCastException unless the view is an android.widget.SearchView.
     */
    public HoneycombSearchViewAdapter(final View searchView) {
        this.searchView = (SearchView) searchView;
    }

    @Override
    public final void setQuery(CharSequence query, boolean submit) {
        bv.a(this.searchView, query, submit);
    }

    @Override
    public final boolean isIconified() {
        return bv.b(this.searchView);
    }

    @Override
    public final void clearFocus() {
        this.searchView.clearFocus();
    }

    @Override
    public final View getConbinedView() {
        // Returns the SearchView itself, so visibility changes apply to it directly.
        return this.searchView;
    }

    @Override
    public final CharSequence getQuery() {
        return bv.a(this.searchView);
    }

    @Override
    public final void setIconified(boolean iconified) {
        bv.a(this.searchView, iconified);
    }

    @Override
    public final void setIconifiedByDefault(boolean iconified) {
        this.searchView.setIconifiedByDefault(iconified);
    }

    @Override
    public final void setMaxWidth(int maxpixels) {
        bv.a(this.searchView, maxpixels);
    }

    @Override
    public final void setOnCloseListener(final bw listener) {
        // Null is never passed to bv.a. Instead it clears the listener directly on the SearchView.
        if (listener != null)
            bv.a(this.searchView, listener);
        else
            this.searchView.setOnCloseListener(null);
    }

    @Override
    public final void setOnQueryTextFocusChangeListener(View.OnFocusChangeListener listener) {
        // Non-null listeners are wrapped. The wrapper forwards the same view and focus flag
        // unchanged.
        if (listener != null)
            searchView.setOnQueryTextFocusChangeListener(new FocusChangeWrapper(this, listener));
        else
            searchView.setOnQueryTextFocusChangeListener(null);
    }

    @Override
    public final void setOnQueryTextListener(final bx listener) {
        // As with the close listener, null clears the listener directly instead of going through
        // bv.a.
        if (listener != null)
            bv.a(searchView, listener);
        else
            searchView.setOnQueryTextListener(null);
    }

    @Override
    public final void setOnSuggestionListener(SuggestionListener listener) {
        // Wrapped with this adapter as owner, and null clears the listener.
        if (listener != null)
            searchView.setOnSuggestionListener(new SearchSuggestionListener(this, listener));
        else
            searchView.setOnSuggestionListener(null);
    }

}
