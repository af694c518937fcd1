/*
 * Fragment that hosts an ExpandableListView and tracks its adapter, empty text and shown state. a
 * builds a default frame holding the empty TextView and the list. ensureList resolves the list
 * once from the view in P, registers this fragment as child-click, expand and collapse listener,
 * applies any stored adapter and posts the focus task. getExpandableListView, setEmptyText and
 * setListShown go through ensureList, so they throw while P is null. e drops the list so that the
 * next ensureList resolves it again.
 */
package com.h6ah4i.android.widget.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.h6ah4i.android.gesture.ViewIds;

public class BaseExpandableListFragment extends Fragment implements
		View.OnCreateContextMenuListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupExpandListener {

	final private Handler handler = new Handler();

	final private Runnable focusTask = new FocusRunnable(this);
	public android.widget.ExpandableListAdapter adapter;
	ExpandableListView listView;

	/**
	 * Mirrors whether listContainer was last shown. It is set true on each list resolution and is
	 * still tracked when there is no container.
	 */
	private boolean listShown;
	private View emptyView;
	private TextView emptyText;
	private View listContainer;
	/**
	 * True once emptyText has been made the list's empty view; reset in e so a newly resolved list
	 * gets it again.
	 */
	private boolean emptyTextSet;

	private void setListShownInternal(boolean flag, boolean flag1) {

		ensureList();
		// Only a change of state acts; with no listContainer, just the flag updates.
		if (this.listShown != flag) {
			this.listShown = flag;
			if (this.listContainer != null) {
				if (flag) {
					if (flag1)
						this.listContainer
								.startAnimation(AnimationUtils.loadAnimation(C,
										android.R.anim.fade_in));
					this.listContainer.setVisibility(View.VISIBLE);
				} else {
					if (flag1)
						this.listContainer
								.startAnimation(AnimationUtils.loadAnimation(C,
										android.R.anim.fade_out));
					this.listContainer.setVisibility(View.GONE);
				}
			}
		}
	}

	private void ensureList() {

		if (this.listView != null)
			return;

		View contentView = this.P;
		if (contentView == null)
			throw new IllegalStateException("Content view not yet created");

		// When the whole content is a bare ExpandableListView, emptyText and listContainer stay
		// unset, so setEmptyText then throws.
		if (contentView instanceof ExpandableListView) {
			this.listView = (ExpandableListView) contentView;

		} else {
			// 16711681 is the id of the built-in empty text view
			this.emptyText = (TextView) contentView
					.findViewById(16711681);

			// android.R.id.empty is looked up only when the empty-text view is absent, and is
			// attached as the list's empty view below.
			if (this.emptyText == null) {
				this.emptyView = contentView.findViewById(android.R.id.empty);
			}

			// 16711683 is the id of the built-in list container
			this.listContainer = contentView.findViewById(16711683);

			final View foundView = contentView
					.findViewById(ViewIds.expandable_list);

			if (!(foundView instanceof ExpandableListView)) {
				if (foundView == null)
					throw new RuntimeException(
							"Your content must have a ExpandableListView whose id attribute is "
									+ "'android.R.id.list'");
				throw new RuntimeException(
						"Content has view with id attribute 'android.R.id.list' "
								+ "that is not a ExpandableListView class");
			}

			this.listView = (ExpandableListView) foundView;

			if (this.emptyView != null) {
				this.listView.setEmptyView(this.emptyView);
			}
		}

		this.listShown = true;
		this.listView.setOnChildClickListener(this);
		this.listView.setOnGroupExpandListener(this);
		this.listView.setOnGroupCollapseListener(this);

		if (this.adapter != null) {
			ExpandableListAdapter listAdapter = (android.widget.ExpandableListAdapter) this.adapter;

			setAdapter(listAdapter);
		} else {
			// With no adapter yet, the list is hidden without animation until setAdapter supplies
			// one.
			this.setListShownInternal(false, false);
		}

		// Focus is offered later from the handler's queue, and FocusRunnable reads listView only
		// when it runs.
		this.handler.post(this.focusTask);
	}

	public final ExpandableListView getExpandableListView() {

		this.ensureList();

		return this.listView;
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final Context context = this.C;

		// Create an empty frame layout
		final FrameLayout root = new FrameLayout(context);

		final FrameLayout listFrame = new FrameLayout(context);
		listFrame.setId(16711683);
		final TextView emptyTextView = new TextView(context);
		emptyTextView.setId(16711681);
		emptyTextView.setGravity(Gravity.CENTER);
		listFrame.addView(emptyTextView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		final ExpandableListView expandableListView = new ExpandableListView(
				context);
		expandableListView.setId(android.R.id.list);
		expandableListView.setDrawSelectorOnTop(false);
		listFrame.addView(expandableListView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		root.addView(listFrame, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		return root;
	}

	@Override
	public final void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		ensureList();
	}

	public final void setAdapter(ExpandableListAdapter adapter) {
		boolean flag = true;
		// first is true when an adapter was already stored.
		boolean first = this.adapter != null;
		this.adapter = adapter;
		// Before the list is resolved, the adapter is only stored, and ensureList applies it
		// later.
		if (this.listView != null) {
			this.listView.setAdapter(adapter);

			// Example: ensureList with no adapter sets listShown to false; a later setAdapter
			// finds first false and shows the list, fading only when P has a window token.
			if (!this.listShown && !first) {
				setListShownInternal(flag, this.P.getWindowToken() != null);
			}
		}
	}

	public void setEmptyText(CharSequence cstext) {
		ensureList();
		if (this.emptyText == null) {
			throw new IllegalStateException("Can't be used with a custom content view");
		} else {
			this.emptyText.setText(cstext);
			// The empty view is attached only on the first call for each list; later calls just
			// change the text.
			if (!this.emptyTextSet) {
				this.listView.setEmptyView(this.emptyText);
				this.emptyTextSet = true;
			}
			return;
		}
	}

	public void setListShown(boolean flag) {
		setListShownInternal(flag, true);
	}

	@Override
	public void e() {
		// Removing the pending focus task first keeps it from reading listView after listView is
		// set to null.
		this.handler.removeCallbacks(this.focusTask);
		this.listView = null;
		this.emptyTextSet = false;
		super.e();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
	}

	@Override
	public void onGroupExpand(int groupPosition) {

	}

}
