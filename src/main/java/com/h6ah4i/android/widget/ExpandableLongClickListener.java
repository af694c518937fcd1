/*
 * Routes long clicks on an expandable list to its owning ExpandableListFragmentBase. The flat
 * position is turned into a packed position and split into group, child and item type. The group
 * or child id is then read from the owner's adapter, and onGroupLongClick or onChildLongClick is
 * called only when that id is positive. All other cases return false, so the click is not
 * consumed.
 */
package com.h6ah4i.android.widget;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

final class ExpandableLongClickListener implements AdapterView.OnItemLongClickListener {

	final ExpandableListFragmentBase mOwner;

	ExpandableLongClickListener(ExpandableListFragmentBase owner) {
		mOwner = owner;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View v, int pos, long id) {
		// Maps the flat list position to a packed position that encodes both group and child.
		final long pPos = ((ExpandableListView)parent).getExpandableListPosition(pos);
		final int groupPos = ExpandableListView.getPackedPositionGroup(pPos);
		final int childPos = ExpandableListView.getPackedPositionChild(pPos);
		final int packedItemType = ExpandableListView.getPackedPositionType(pPos);

		final ExpandableListFragmentBase owner = mOwner;
		final ExpandableListView listView = (ExpandableListView)parent;

		switch (packedItemType) {
		case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
			// A negative group position gives id 0, and only ids above 0 reach the owner's
			// callback.
			long groupId = groupPos >= 0 ? owner.adapter.getGroupId(groupPos) : 0;
			if (groupId > 0) {
				return owner.onGroupLongClick(groupId);
			}
			break;

		case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
			long childId = groupPos >= 0 && childPos >= 0 ? owner.adapter.getChildId(groupPos, childPos) : 0;
			if (childId > 0) {
				return owner.onChildLongClick(listView, groupPos, childPos, childId);
			}
			break;

		case ExpandableListView.PACKED_POSITION_TYPE_NULL:
			Log.i(ExpandableListFragmentBase.TAG, "PACKED_POSITION_TYPE_NULL - Long click");
			break;

		default:
			// Any type other than group, child or null fails hard.
			throw new IllegalStateException();
		}

		return false;
	}

}
