/*
 * Version-independent contract for a search view, covering query text, iconified state, maximum
 * width, focus, and listener registration. getConbinedView gives access to the underlying View.
 */
package com.h6ah4i.android.compat2;

import android.view.View;
import android.widget.SearchView;

public interface SearchViewAdapter {
    void setQuery(CharSequence query, boolean submit);

    boolean isIconified();

    void clearFocus();

    View getConbinedView();

    CharSequence getQuery();

    void setIconified(boolean iconified);

    void setIconifiedByDefault(boolean iconified);

    void setMaxWidth(int maxWidth);

    void setOnCloseListener(SearchView.OnCloseListener listener);

    void setOnQueryTextFocusChangeListener(View.OnFocusChangeListener listener);

    void setOnQueryTextListener(SearchView.OnQueryTextListener listener);

    /**
     * Takes the library's own SuggestionListener rather than a platform type, so implementations
     * have to adapt it.
     */
    void setOnSuggestionListener(SuggestionListener listener);
}
