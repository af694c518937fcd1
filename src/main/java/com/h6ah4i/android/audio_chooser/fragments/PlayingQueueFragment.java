/*
 * Shows the playing queue in a draggable list backed by a PlayingQueueCursorAdapter and forwards
 * taps, long presses, moves and removals to the host's item listener by row id. The adapter calls
 * back onNowPlayingChanged. The first such call after the activity is created scrolls to the
 * playing item by posting a ScrollPositionRunnable to the list view. Drag events arrive through
 * PlayingQueueDragListener, which calls back removeQueueItemAt and notifyInvalidated. A pending
 * scroll post is removed before the view or the fragment is destroyed.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorAdapterBase;
import com.h6ah4i.android.audio_chooser.contents.PlayingItemListener;
import com.h6ah4i.android.audio_chooser.contents.PlayingQueueCursorAdapter;
import com.h6ah4i.android.audio_chooser.data.DataChangeListener;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueItemContract;
import com.h6ah4i.android.resources.LayoutIds;
import com.h6ah4i.android.resources.StringIds;
import com.h6ah4i.android.widget.DragStateListener;
import com.h6ah4i.android.widget.DraggableListView;

public class PlayingQueueFragment extends ChooserListFragment implements PlayingItemListener {
    static final String LOG_TAG = PlayingQueueFragment.class.getSimpleName();

    /**
     * Stays true until the first now-playing callback is handled and is reset by
     * onActivityCreated, so the automatic scroll is tried once per created view.
     */
    private boolean scrollUpdatePending = true;
    /**
     * The last posted scroll, kept so that cancelPendingScrollUpdate can remove it from the list
     * view's queue.
     */
    private Runnable scrollRunnable = null;
    private DragStateListener dragListener;

    public PlayingQueueFragment() {
        super();

        // Made in the constructor, so the same listener is attached each time configureListView
        // runs.
        dragListener = new PlayingQueueDragListener(this);
    }

    /**
     * Informs the host only when it implements DataChangeListener; the drag listener calls this
     * when a drag finishes, drops or is cancelled.
     */
    final void notifyInvalidated() {
        FragmentActivity activity = getActivity();

        if (activity instanceof DataChangeListener) {
            ((DataChangeListener) activity).onInvalidated();
        }
    }

    private void notifyChanged() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DataChangeListener) {
            ((DataChangeListener) activity).onChanged();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.draggable_list_view_layout, container, false);
        return v;
    }

    @Override
    public final void onItemMoved(int fromPosition, int toPosition) {
        if (itemListener != null) {
            itemListener.onItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public final void onItemClick(int position, long id) {
        if (itemListener != null) {
            Uri uri = PlayingQueueItemContract.CONTENT_URI;
            // A tap sends the row id with false and a long press sends it with true; only the id
            // identifies the queue entry.
            itemListener.onIdToggled(id, false);
        }
    }

    final void removeQueueItemAt(int position) {
        if (itemListener != null) {
            // The current list adapter turns the position into an id, so the position must index a
            // row that is still present.
            long id = getListAdapter().getItemId(position);
            itemListener.onItemRemoved(id);
        }
    }

    @Override
    public final void onNowPlayingChanged(long audioId) {
        if (scrollUpdatePending) {
            scrollUpdatePending = false;

            // Returns the row index of audioId; a negative result posts no scroll. Because
            // scrollUpdatePending was already cleared, a miss still uses up the one attempt.
            int index = ((PlayingQueueCursorAdapter) adapter).getPlayingItemOrder(audioId);

            if (index >= 0) {
                // An earlier post is removed, so only one scroll waits at a time.
                cancelPendingScrollUpdate();

                ListView lv = getListView();

                if (lv != null) {
                    scrollRunnable = new ScrollPositionRunnable(this, index);
                    // Posting runs the scroll later on the view's thread instead of inside this
                    // callback.
                    lv.post(scrollRunnable);
                }
            }
        }
    }

    final void updateScrollPos(int index) {
        // Runtime errors from the window manager or the list are logged as warnings, and the
        // scroll is skipped.
        try {
            Activity activity = getActivity();
            ListView lv = getListView();

            if (activity != null && lv != null) {
                WindowManager wm = activity.getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();

                wm.getDefaultDisplay().getMetrics(dm);

                // For example, at density 2.0 totalItemHeight is 560 and itemHeight is 280, so the
                // row is placed 280 pixels below the top of the list.
                final int totalItemHeight = (int) (280 * dm.density);
                final int itemHeight = (int) (totalItemHeight * 0.5f);

                lv.setSelectionFromTop(index, itemHeight);
            }
        } catch (RuntimeException ex) {
            Log.w(LOG_TAG, "updateScrollPos()", ex);
        }
    }

    private void cancelPendingScrollUpdate() {
        // getListView is called only while the view exists, so this can also run from onDestroy
        // after the view is gone.
        ListView lv = (getView() != null) ? getListView() : null;
        if (lv != null && scrollRunnable != null) {
            try {
                lv.removeCallbacks(scrollRunnable);
            } catch (RuntimeException ex) {
                Log.w(LOG_TAG, "cancelPendingScrollPosUpdateProcess", ex);
            }
        }

        // Cleared even when no view remains, so no stale runnable is kept.
        scrollRunnable = null;
    }

    private void scheduleScrollUpdate(int index) {
        ListView lv = getListView();

        if (lv != null) {
            scrollRunnable = new ScrollPositionRunnable(this, index);
            lv.post(scrollRunnable);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set after super has created the adapter and started loading, so the next now-playing
        // callback for this view scrolls to the item.
        scrollUpdatePending = true;
    }

    /**
     * Clears the adapter's back reference first, so the adapter can no longer call this fragment,
     * and then destroys the adapter.
     */
    @Override
    protected final void releaseAdapter(final AudioChooserCursorAdapterBase adapter) {
        ((PlayingQueueCursorAdapter) adapter).listener = null;
        super.releaseAdapter(adapter);
    }

    @Override
    public final void onDestroyView() {
        // The pending scroll is removed while getView still exists, before super tears the view
        // down.
        cancelPendingScrollUpdate();
        super.onDestroyView();
    }

    /**
     * on destroy
     */
    @Override
    public final void onDestroy() {
        cancelPendingScrollUpdate();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change cancels any drag in progress on the draggable list.
        DraggableListView view = (DraggableListView) getListView();

        if (view != null) {
            view.cancelDrag();
        }

    }

    @Override
    public final boolean handleItemLongClick(int position, long id) {
        if (itemListener != null) {
            Uri uri = PlayingQueueItemContract.CONTENT_URI;
            itemListener.onIdToggled(id, true);
        }

        return true;
    }

    @Override
    protected final AudioChooserCursorAdapterBase createAdapter() {
        PlayingQueueCursorAdapter adapter = new PlayingQueueCursorAdapter(getActivity(), false, contentsFactory,
                arguments);
        // Routes the adapter's now-playing and move events back to this fragment; releaseAdapter
        // clears it again.
        adapter.listener = this;
        return adapter;
    }

    @Override
    protected final void configureListView() {
        super.configureListView();

        // The cast depends on the draggable layout that onCreateView inflates.
        this.setEmptyText(getString(StringIds.list_empty_text_playing_queue));
        ((DraggableListView) getListView()).setDraggableListEventListener(dragListener);
    }
}
