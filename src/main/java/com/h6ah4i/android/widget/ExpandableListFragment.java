/*
 * Extends the base expandable-list fragment so that, until a runs, empty text and list visibility
 * act directly on the ExpandableListView. Once a runs, setEmptyText and setListShown defer to the
 * base class. c installs a long-click listener that splits each flat position into group, child
 * and type, then dispatches to onGroupLongClick or onChildLongClick. Both of those return false
 * unless overridden.
 */
package com.h6ah4i.android.widget;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.h6ah4i.android.widget.fragment.BaseExpandableListFragment;

public class ExpandableListFragment extends BaseExpandableListFragment {

	private static final String logTag;
	private boolean textModeEnabled;

	static {
		logTag = ExpandableListFragment.class.getSimpleName();
	}

	public ExpandableListFragment() {
		textModeEnabled = true;
	}

	@Override
	public View a(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle) {
		textModeEnabled = false;
		return super.a(layoutinflater, viewgroup, bundle);
	}

	@Override
	public void setEmptyText(CharSequence cs) {
		if (!textModeEnabled)
			super.setEmptyText(cs);
		else {
			android.view.View emptyView = getExpandableListView()
					.getEmptyView();
			if (emptyView instanceof TextView) {
				((TextView) emptyView).setText(cs);
			} else {
				// The empty view must be a TextView; a null empty view also fails this check and
				// throws.
				throw new IllegalArgumentException();
			}
		}
	}

	@Override
	public final void setListShown(boolean flag) {

		if (!textModeEnabled)
			super.setListShown(flag);
		else {
			setListShownInternal(flag, true);
		}

	}

	/**
	 * flag selects shown or hidden; flag1 picks a fade animation over clearing any running one.
	 * Visibility values 0 and 8 are View.VISIBLE and View.GONE.
	 */
	public final void setListShownInternal(boolean flag, boolean flag1) {
		ExpandableListView ev = getExpandableListView();
		// Nothing is done when the state already matches, so no fade replays. Only the list's own
		// visibility is checked, not its ancestors'.
		if ((ev.getVisibility() == View.VISIBLE) == flag)
			return;

		if (flag) {
			if (flag1)
				ev.startAnimation(AnimationUtils.loadAnimation(
						C, android.R.anim.fade_in));
			else
				ev.clearAnimation();
			ev.setVisibility(0);
		} else {
			if (flag1)
				ev.startAnimation(AnimationUtils.loadAnimation(
						C, android.R.anim.fade_out));
			else
				ev.clearAnimation();
			ev.setVisibility(8);
		}
	}

	protected boolean onGroupLongClick(long id) {
		return false;
	}

	protected boolean onChildLongClick(
			ExpandableListView parent, int groupPosition,
			int childPosition, long id) {
		return false;
	}

	protected final boolean onPackedPositionLongClick(
			ExpandableListView parent, View view,
			int groupPosition, int childPosition, int packedType) {
		switch (packedType) {
		case ExpandableListView.PACKED_POSITION_TYPE_GROUP: {
			// Group ids come from adapter. A negative group position gives 0, and any id of 0 or
			// less is left unhandled, returning false.
			long packedId = groupPosition >= 0 ? adapter
					.getGroupId(groupPosition) : 0;

			if (packedId > 0) {

				return onGroupLongClick(packedId);
			}
			break;
		}

		case ExpandableListView.PACKED_POSITION_TYPE_CHILD: {
			long id = 0;
			// Both positions must be non-negative and the child id above 0 before onChildLongClick
			// is called; otherwise the result is false.
			if (groupPosition >= 0 && childPosition >= 0) {
				id = adapter.getChildId(groupPosition, childPosition);
				if (id > 0) {
					return onChildLongClick(parent, groupPosition,
							childPosition, id);
				}
			}

			break;
		}

		case ExpandableListView.PACKED_POSITION_TYPE_NULL: {
			// The position matched neither a group nor a child, so this is logged and reported as
			// not handled.
			Log.i(logTag, "PACKED_POSITION_TYPE_NULL - Long click");
			break;
		}

		default:
			throw new IllegalStateException();
		}

		return false;
	}

	@Override
	public void c(Bundle bundle) {
		super.c(bundle);
		// Maps the flat list position to a packed position, then unpacks its parts; for a group
		// row, the child part is -1.
		getExpandableListView().setOnItemLongClickListener((parent, view, position, id) -> {
			final long packed = ((ExpandableListView) parent).getExpandableListPosition(position);
			return onPackedPositionLongClick((ExpandableListView) parent, view,
					ExpandableListView.getPackedPositionGroup(packed),
					ExpandableListView.getPackedPositionChild(packed),
					ExpandableListView.getPackedPositionType(packed));
		});
	}

}
