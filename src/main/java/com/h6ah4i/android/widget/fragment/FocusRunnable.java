/*
 * Offers the fragment's list to itself through focusableViewAvailable, reading listView when run.
 */
package com.h6ah4i.android.widget.fragment;

final class FocusRunnable implements Runnable {
	final BaseExpandableListFragment fragment;

	FocusRunnable(BaseExpandableListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {

		fragment.listView
				.focusableViewAvailable(this.fragment.listView);
	}
}
