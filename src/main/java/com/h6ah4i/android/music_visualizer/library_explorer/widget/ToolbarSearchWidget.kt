/*
 * Toolbar search box with a three-value state: hidden, empty query or non-empty query. Text edits
 * pass through doAfterTextChanged to setStateModeByQuery, which picks the mode. setActionMode then
 * shows the clear button only for a non-empty query, and setCurrentState publishes whether search
 * is active to the bound view model. showSearch and hideSearch switch visibility, keyboard and
 * listener requests, and setSearchQuery throws if the binding has no viewModel.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged
import com.h6ah4i.android.music_visualizer2.R
import com.h6ah4i.android.widget.SafeAppCompatImageButton
import databinding.ToolbarSearchWidgetBinding
import search.SearchEventListener
import search.SearchKeyListener

class ToolbarSearchWidget(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs, DEFAULT_VALUE) {

    private val editText: AppCompatEditText
        get() = binding.inputTextView

    private val actionButton: SafeAppCompatImageButton
        get() = binding.actionButton
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * LinearLayout, and editText and actionButton read through it on each access.
     */
    private val binding: ToolbarSearchWidgetBinding = ToolbarSearchWidgetBinding.inflate(
            LayoutInflater.from(context), this, true)

    var eventListener: SearchEventListener? = null

    // 0: search hidden, 1: shown with an empty query, 2: shown with a query
    private var currentState = 0

    val isSearchActive: Boolean
        get() = currentState != 0

    val query: CharSequence
        get() {
            return editText.text.toString()
        }

    init {
        isSaveEnabled = false

        actionButton.setOnClickListener {
            // The button only clears the query in state 2; in the other states it is hidden.
            if (currentState == 2) {
                // clear/reset input text
                setSearchQuery("")
            }
        }

        editText.doAfterTextChanged {
            setStateModeByQuery(it)
        }

        editText.setOnKeyListener(SearchKeyListener())
    }

    private fun setActionMode(mode: Int) {
        // Returning early for an unchanged mode avoids reposting the search status and resetting
        // the button image.
        if (currentState == mode) {
            return
        }

        setCurrentState(mode)

        when (currentState) {
            0, 1 -> {
                actionButton.visibility = View.GONE
                actionButton.setImageDrawable(null)
            }

            2 -> {
                actionButton.setImageResource(R.drawable.ic_menu_clear_24)
                actionButton.visibility = View.VISIBLE
            }
        }
    }

    private fun setCurrentState(state: Int) {
        if (currentState == state) {
            return
        }

        currentState = state

        // Posts true for modes 1 and 2 and false for 0, so a move from 1 to 2 posts true again; a
        // null viewModel or searchStatus skips the post.
        binding.viewModel?.searchStatus?.postValue(state != 0)
    }

    private fun setSearchQuery(query: String) {
        binding.viewModel!!.searchQuery.setValue(query)
    }

    private fun setStateModeByQuery(s: CharSequence?) {
        if (s == null || s.isEmpty()) {
            // query is empty
            setActionMode(1)
        } else {
            // query is not empty
            setActionMode(2)
        }
    }

    fun hideSearch() {
        // Already hidden (state 0): there is nothing to undo, and listeners are not notified
        // again.
        if (!isSearchActive) {
            return
        }

        setActionMode(0)
        editText.clearFocus()
        val imm = editText.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)

        // INVISIBLE keeps the widget's space in the layout, unlike GONE.
        visibility = View.INVISIBLE

        setSearchQuery("")
        eventListener?.run {
            onIndexedFastScrollerVisibilityRequestChanged(false)
            onBackButtonVisibilityRequestChanged(true)
            onSearchCanceled()
        }
    }

    fun showSearch(query: String) {
        setSearchQuery(query)
        // Sets the mode from the query passed in: "abc" gives mode 2 and a visible clear button,
        // and "" gives mode 1.
        setStateModeByQuery(query)
        visibility = View.VISIBLE
        eventListener?.onIndexedFastScrollerVisibilityRequestChanged(true)
        eventListener?.onBackButtonVisibilityRequestChanged(true)
        eventListener?.onQueryTextChanged(this.query.toString())

        editText.requestFocus();
        val imm = editText.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0);
    }

    override fun onDetachedFromWindow() {
        // Cleared on detach so no callbacks reach a listener after the view leaves the window.
        eventListener = null
        super.onDetachedFromWindow()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
