/*
 * Scrolls a list so the given position sits partway down the screen, at an offset derived from
 * display density. Any runtime failure is logged and the scroll is dropped.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListView;

final class ScrollToPositionRunnable implements Runnable {

	final PlayingQueueFragment fragment;

	private final ListView listView;
	private final int position;

	ScrollToPositionRunnable(
			PlayingQueueFragment fragment,
			ListView listView, 
			int position) {
		this.fragment = fragment;
		this.listView = listView;
		this.position = position;
	}

	@Override
	public final void run() {
		try
		{
			WindowManager wm = fragment.getActivity().getWindow().getWindowManager();
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);

			// 280 dp converted to pixels, then halved. At density 2.0 the panel is 560 px, and the
			// item is placed 280 px below the top of the list.
			int panelSize = (int) (280 * metrics.density);
			int offset = (int) (0.5f * panelSize);

			listView.setSelectionFromTop(position, offset);
		}
		catch (RuntimeException e) {
			// Covers failures such as the fragment having no activity when this runs. The
			// exception is logged and not rethrown.
			Log.w(PlayingQueueFragment.LOG_TAG, "onCurrentPlayingItemChanged()", e);
		}
	}
}
