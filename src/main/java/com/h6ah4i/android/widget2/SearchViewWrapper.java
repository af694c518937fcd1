/*
 * Abstracts a search widget's query text, iconified state and text listener, and exposes its
 * underlying View.
 */
package com.h6ah4i.android.widget2;

import android.view.View;

public interface SearchViewWrapper {
    void setOnQueryTextListener(QueryTextCallback listener);
    void setIconified(boolean iconify);
    void setIconifiedByDefault(boolean iconified);
    boolean isIconified();
    void setQuery(CharSequence query, boolean submit);
    CharSequence getQuery();
    View getConbinedView();
}
