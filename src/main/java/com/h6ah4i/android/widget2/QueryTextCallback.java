/*
 * Receives changed query text; its boolean result goes back to SearchView.
 */
package com.h6ah4i.android.widget2;

public interface QueryTextCallback {
    boolean onQueryChanged(String newText);
}
