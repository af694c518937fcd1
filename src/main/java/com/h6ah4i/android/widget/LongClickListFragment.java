/*
 * List fragment whose a(CharSequence), b(boolean) and c(boolean) act directly on the ListView from
 * b() while textModeEnabled holds. That flag is true from construction until a(LayoutInflater,
 * ...) runs, after which each call defers to the superclass. In that mode, a sets the empty view's
 * text, b shows or hides the list with a fade, and c does so without one. c(Bundle) attaches the
 * long-click listener, which passes position and id to onItemLongClick.
 */
package com.h6ah4i.android.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class LongClickListFragment extends android.support.v4.app.u {

	private static final String logTag;
	private boolean textModeEnabled;
	/**
	 * Built once in the constructor. It returns onItemLongClick's result, which is false unless
	 * overridden, leaving the long click unconsumed.
	 */
	private final AdapterView.OnItemLongClickListener longClickListener;

	static {
		logTag = LongClickListFragment.class.getSimpleName();
	}

	public LongClickListFragment() {
		this.textModeEnabled = true;
		this.longClickListener = (parent, view, position, id) -> onItemLongClick(position, id);
	}

	/**
	 * flag1 chooses a fade animation over clearing any running animation.
	 */
	private void setListShownInternal(boolean flag, boolean flag1) {

		ListView listView = this.b();
		// Nothing is done when the list's own visibility already matches.
		if ((listView.getVisibility() == View.VISIBLE) != flag) {

			if (flag) {
				if (flag1) {
					listView.startAnimation(AnimationUtils.loadAnimation(C,
							android.R.anim.fade_in));
				} else {
					listView.clearAnimation();
				}

				listView.setVisibility(View.VISIBLE);

			} else {
				if (flag1) {
					listView.startAnimation(AnimationUtils.loadAnimation(C,
							android.R.anim.fade_out));
				} else {
					listView.clearAnimation();
				}
				listView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View a(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		textModeEnabled = false;

		return super.a(inflater, container,
				savedInstanceState);
	}

	@Override
	public void a(CharSequence text) {

		if (!textModeEnabled)
			super.a(text);
		else {
			final ListView listView = this.b();

			final View emptyView = listView.getEmptyView();

			if (emptyView instanceof TextView) {
				((TextView) emptyView).setText(text);
			} else {
				// A null or non-TextView empty view throws.
				throw new IllegalArgumentException();
			}
		}
	}

	@Override
	public final void b(boolean flag) {

		if (!textModeEnabled)
			super.b(flag);
		else
			this.setListShownInternal(flag, true);
	}

	protected boolean onItemLongClick(int position, long id) {
		return false;
	}

	@Override
	public void c(Bundle bundle) {
		super.c(bundle);
		b().setOnItemLongClickListener(this.longClickListener);
	}

	@Override
	public final void c(boolean flag) {
		if (!textModeEnabled)
			super.c(flag);
		else
			this.setListShownInternal(flag, false);
	}

}
