/*
 * Runnable that ExpandableListFragment posts to report its current list view as an available
 * focusable view.
 */
package com.h6ah4i.android.widget.expandable;

final class FocusRunnable implements Runnable {
    final ExpandableListFragment fragment;

    FocusRunnable(ExpandableListFragment fragment_) {
        fragment = fragment_;
    }

    @Override
    public final void run() {
        fragment.listView
                .focusableViewAvailable(fragment.listView);
    }
}
