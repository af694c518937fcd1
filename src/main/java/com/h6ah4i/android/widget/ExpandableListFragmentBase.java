package com.h6ah4i.android.widget;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.h6ah4i.android.widget.expandable.ExpandableListFragment;

/**
 * Expandable list fragment that sends item long clicks to group or child callbacks and can show or
 * hide the list with a fade.
 */
public class ExpandableListFragmentBase extends ExpandableListFragment {

	static final String TAG = ExpandableListFragmentBase.class.getSimpleName();

	/**
	 * True until a(...) runs; while true, empty text and list visibility are handled here instead
	 * of by the base class.
	 */
	private boolean mEmptyTextEnabled = true;
	/**
	 * Created once per fragment, so the same listener instance is attached each time.
	 */
	private final AdapterView.OnItemLongClickListener mLongClickListener;

	public ExpandableListFragmentBase() {
		mLongClickListener = new ExpandableLongClickListener(this);
	}

	private boolean handlePackedPositionLongClick(ExpandableListView parent,
			int groupPosition, int childPosition, int itemType) {
		// A negative position or an id of zero or less counts as no item: no callback fires and
		// false is returned.
		switch (itemType) {
		case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
			long id = groupPosition >= 0 ? adapter.getGroupId(groupPosition)
					: 0;
			if (id > 0) {
				return onGroupLongClick(id);
			}
			break;

		case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
			long childId = groupPosition >= 0 && childPosition >= 0 ? adapter
					.getChildId(groupPosition, childPosition) : 0;
			if (childId > 0) {
				return onChildLongClick(parent, groupPosition, childPosition,
						childId);
			}
			break;

		case ExpandableListView.PACKED_POSITION_TYPE_NULL:
			Log.i(TAG, "PACKED_POSITION_TYPE_NULL - Long click");
			break;

		default:
			// ExpandableListView defines only the group, child and null packed types.
			throw new IllegalStateException();
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// once the view is created, the base class handles empty text and list visibility
		mEmptyTextEnabled = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void setEmptyText(CharSequence text) {
		if (!mEmptyTextEnabled) {
			super.setEmptyText(text);
		} else {
			final View emptyView = getExpandableListView().getEmptyView();

			if (emptyView instanceof TextView) {
				((TextView) emptyView).setText(text);
			} else {
				throw new IllegalArgumentException();
			}
		}
	}

	@Override
	public final void setListShown(boolean shown) {
		if (!mEmptyTextEnabled) {
			super.setListShown(shown);
		} else {
			setListShown(shown, true);
		}
	}

	public final void setListShown(boolean show, boolean animate) {
		final ExpandableListView view = getExpandableListView();
		// Only the list's own visibility is checked, not its ancestors'; nothing changes when the
		// state already matches.
		if ((view.getVisibility() == View.VISIBLE) != show) {
			if (show) {
				if (animate) {
					final Animation inAnimation = AnimationUtils.loadAnimation(
							getActivity(), android.R.anim.fade_in);
					view.startAnimation(inAnimation);
				} else {
					// Without animation, a fade still running from an earlier call is cleared
					// before the visibility changes.
					view.clearAnimation();
				}

				view.setVisibility(View.VISIBLE);
			} else {
				if (animate) {
					final Animation outAnimation = AnimationUtils
							.loadAnimation(getActivity(), android.R.anim.fade_out);
					view.startAnimation(outAnimation);
				} else {
					view.clearAnimation();
				}
				// GONE rather than INVISIBLE, so the hidden list takes no layout space.
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @param id
	 *            the id of the long-clicked group
	 * @return True if the event was consumed, false if it was ignored.
	 */
	protected boolean onGroupLongClick(long id) {
		// By default the event is not consumed; subclasses override to handle it.
		return false;
	}

	/**
	 * @param parent
	 *            the ExpandableListView where the click happened
	 * @param groupPosition
	 *            The group position that contains the child that was clicked
	 * @param childPosition
	 *            The child position within the group
	 * @param id
	 *            the id of the long-clicked child
	 * @return True if the click was handled
	 */
	protected boolean onChildLongClick(ExpandableListView parent, int groupPosition, int childPosition,
			long id) {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set on every call, so a recreated list view also gets the listener.
		getExpandableListView().setOnItemLongClickListener(mLongClickListener);
	}

	@Override
	public final void setListShownNoAnimation(boolean shown) {
		// Always skips the fade; once the view is created, the base class handles visibility.
		if (!mEmptyTextEnabled) {
			super.setListShownNoAnimation(shown);
		} else {
			setListShown(shown, false);
		}
	}

	@Override
	public void onDestroyView() {
		final ExpandableListView listview = getExpandableListView();
		if (listview != null) {
			listview.setOnItemLongClickListener(null);
		}
		super.onDestroyView();
	}

}
