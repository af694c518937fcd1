/*
 * Stands in for the platform SearchView with a single-line EditText. The adapter registers itself
 * as the field's text watcher, so every edit, including one made by setQuery, reaches the query
 * listener as a text change. The iconified state is only a flag kept in step with the field's
 * visibility, and hiding the field fires the close listener.
 */
package com.h6ah4i.android.audio_chooser.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import com.h6ah4i.android.compat2.SearchViewAdapter;
import com.h6ah4i.android.compat2.SuggestionListener;

/**
 * Search box for platforms without the action bar's SearchView (below API 11): a plain text field
 * that reports each change of its text as a query. Iconified means hidden.
 */
public final class SearchViewImpl implements SearchViewAdapter, TextWatcher {
    private final EditText editText;
    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView.OnCloseListener closeListener;
    /**
     * Starts false, so the field stays visible until setIconified or setIconifiedByDefault(true)
     * hides it.
     */
    private boolean iconified;

    public SearchViewImpl(Context context) {
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.addTextChangedListener(this);
    }

    @Override
    public void setQuery(CharSequence query, boolean submit) {
        // setText notifies the watcher, so the change listener hears the new text before any
        // submit below.
        editText.setText(query);
        if (submit && queryTextListener != null) {
            // String.valueOf turns the field's Editable into plain text for the listener.
            queryTextListener.onQueryTextSubmit(String.valueOf(getQuery()));
        }
    }

    @Override
    public boolean isIconified() {
        return iconified;
    }

    @Override
    public void clearFocus() {
        editText.clearFocus();
    }

    @Override
    public View getConbinedView() {
        return editText;
    }

    @Override
    public CharSequence getQuery() {
        return editText.getText();
    }

    @Override
    public void setIconified(boolean iconified) {
        this.iconified = iconified;
        editText.setVisibility(iconified ? View.GONE : View.VISIBLE);
        // Runs on every call with true, even when the field was already hidden.
        if (iconified && closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void setIconifiedByDefault(boolean iconified) {
        // False is ignored, so this call never shows a hidden field, unlike setIconified(false).
        if (iconified) {
            setIconified(true);
        }
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        editText.setMaxWidth(maxWidth);
    }

    @Override
    public void setOnCloseListener(SearchView.OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void setOnQueryTextFocusChangeListener(View.OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    @Override
    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    /**
     * A plain text field offers no suggestions, so the listener is never called.
     */
    @Override
    public void setOnSuggestionListener(SuggestionListener listener) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only this watcher method reports, so each edit produces exactly one query change with
        // the full text.
        if (queryTextListener != null) {
            queryTextListener.onQueryTextChange(s.toString());
        }
    }
}
