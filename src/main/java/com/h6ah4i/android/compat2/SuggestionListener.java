/*
 * Callbacks for a suggestion being selected or clicked, taking no arguments.
 */
package com.h6ah4i.android.compat2;

public interface SuggestionListener {

    public boolean onSuggestionSelect();

    public boolean onSuggestionClick();
}
