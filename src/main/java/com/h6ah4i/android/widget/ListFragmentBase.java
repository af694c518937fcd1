package com.h6ah4i.android.widget;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List fragment that forwards item long clicks to handleItemLongClick and can show or hide the
 * list with a fade.
 */
public class ListFragmentBase extends ListFragment {
	private static final String TAG = ListFragmentBase.class.getSimpleName();

	private final AdapterView.OnItemLongClickListener mLongClickListener;
	/**
	 * True until onCreateView runs; while true, empty text and list visibility are
	 * handled here.
	 */
	private boolean mEmptyTextEnabled = true;

	public ListFragmentBase() {
		super();
		mLongClickListener = new ListLongClickListener(this);
	}

	private void setListShownInternal(boolean show, boolean animate) {
		final ListView view = getListView();
		// Skipped when visibility already matches; only the list's own visibility is checked,
		// not its ancestors'.
		if ((view.getVisibility() == View.VISIBLE) != show) {
			if (show) {
				if (animate) {
					final Animation inAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
					view.startAnimation(inAnimation);
				} else {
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
				// GONE, so the hidden list takes no layout space.
				view.setVisibility(View.GONE);
			}
		}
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
			final View emptyView = getListView().getEmptyView();

			if (emptyView instanceof TextView) {
				((TextView) emptyView).setText(text);
			} else {
				// While this class handles empty text, the empty view must be a TextView; anything
				// else, including none, throws.
				throw new IllegalArgumentException();
			}
		}
	}

	@Override
	public final void setListShown(boolean shown) {
		if (!mEmptyTextEnabled) {
			super.setListShown(shown);
		} else {
			setListShownInternal(shown, true);
		}
	}

	/**
	 * @return True if the event was consumed, false if it was ignored.
	 */
	protected boolean handleItemLongClick(int position, long id) {
		// By default the event is not consumed; override to handle long clicks.
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getListView().setOnItemLongClickListener(mLongClickListener);
	}

	@Override
	public final void setListShownNoAnimation(boolean shown) {
		if (!mEmptyTextEnabled) {
			super.setListShownNoAnimation(shown);
		} else {
			setListShownInternal(shown, false);
		}
	}

	@Override
	public void onDestroyView() {
		final ListView listview = getListView();
		if (listview != null) {
			// Cleared before super.onDestroyView(), so the list view stops calling into this fragment.
			listview.setOnItemLongClickListener(null);
		}
		super.onDestroyView();
	}

}
