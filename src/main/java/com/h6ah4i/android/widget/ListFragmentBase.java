package com.h6ah4i.android.widget;

import android.os.Bundle;
import android.support.v4.app.bx;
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
public class ListFragmentBase extends bx {
	private static final String TAG = ListFragmentBase.class.getSimpleName();

	private final AdapterView.OnItemLongClickListener mLongClickListener;
	/**
	 * True until a(LayoutInflater, ...) runs; while true, empty text and list visibility are
	 * handled here.
	 */
	private boolean mEmptyTextEnabled = true;

	public ListFragmentBase() {
		super();
		mLongClickListener = new ListLongClickListener(this);
	}

	private void setListShownInternal(boolean show, boolean animate) {
		final ListView view = b();
		// Skipped when visibility already matches; isShown also reflects ancestors, so a visible
		// list under a hidden parent counts as hidden.
		if (view.isShown() != show) {
			if (show) {
				if (animate) {
					final Animation inAnimation = AnimationUtils.loadAnimation(N, android.R.anim.fade_in);
					view.startAnimation(inAnimation);
				} else {
					view.clearAnimation();
				}
				view.setVisibility(View.VISIBLE);
			} else {
				if (animate) {
					final Animation outAnimation = AnimationUtils
							.loadAnimation(N, android.R.anim.fade_out);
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
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// once the view is created, the base class handles empty text and list visibility
		mEmptyTextEnabled = false;
		return super.a(inflater, container, savedInstanceState);
	}

	@Override
	public void a(CharSequence text) {
		if (!mEmptyTextEnabled) {
			super.a(text);
		} else {
			final View emptyView = b().getEmptyView();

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
	public final void a(boolean shown) {
		if (!mEmptyTextEnabled) {
			super.a(shown);
		} else {
			setListShownInternal(shown, true);
		}
	}

	/**
	 * @return True if the event was consumed, false if it was ignored.
	 */
	public boolean handleItemLongClick(int position, long id) {
		// By default the event is not consumed; override to handle long clicks.
		return false;
	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);

		b().setOnItemLongClickListener(mLongClickListener);
	}

	@Override
	public final void d(boolean shown) {
		if (!mEmptyTextEnabled) {
			super.d(shown);
		} else {
			setListShownInternal(shown, false);
		}
	}

	@Override
	public void e() {
		final ListView listview = b();
		if (listview != null) {
			// Cleared before super.e(), so the list view stops calling into this fragment.
			listview.setOnItemLongClickListener(null);
		}
		super.e();
	}

}
