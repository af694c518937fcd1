/*
 * Forwards every item long click on the list to the owner's handleItemLongClick, whose result says
 * whether it was consumed.
 */
package com.h6ah4i.android.widget;

import android.view.View;
import android.widget.AdapterView;

final class ListLongClickListener implements AdapterView.OnItemLongClickListener {

	final ListFragmentBase mOwner;

	ListLongClickListener(ListFragmentBase owner) {
		mOwner = owner;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View v, int pos, long id) {
		return mOwner.handleItemLongClick(pos, id);
	}

}
