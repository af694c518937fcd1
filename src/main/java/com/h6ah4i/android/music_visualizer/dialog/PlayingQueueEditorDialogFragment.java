/*
 * Shows the current playing queue in a draggable list inside an alert dialog. Rows come from a
 * PlayingQueueCursorAdapter whose loaders start when the dialog is built. Moves, drop removals,
 * clicks and long clicks go to a PlayingQueueListener found through the activity. The first
 * now-playing report posts a ScrollToPositionTask that brings the playing item into view. Pending
 * scrolls are cancelled in onStop and onDestroyView, and onDestroyView also detaches and destroys
 * the adapter.
 */
package com.h6ah4i.android.music_visualizer.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserFragmentArguments;
import com.h6ah4i.android.audio_chooser.contents.ContentsSession;
import com.h6ah4i.android.audio_chooser.contents.PlayingItemListener;
import com.h6ah4i.android.audio_chooser.contents.PlayingQueueCursorAdapter;
import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.compat.DismissAwareDialogFragment;
import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.widget.DragStateListener;
import com.h6ah4i.android.widget.DraggableListView;

public final class PlayingQueueEditorDialogFragment extends DismissAwareDialogFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PlayingItemListener {
    public static final String TAG = "PlayingQueueEditorDialogFragment";
    /**
     * Null before onCreateDialog and after onDestroyView; the scroll paths check for this, but
     * removeItemAt and onConfigurationChanged rely on it or guard separately.
     */
    DraggableListView listView;
    private PlayingQueueCursorAdapter adapter;
    /**
     * True until the first now-playing report after creation; onCreateDialog and onActivityCreated reset it so each new
     * dialog scrolls once.
     */
    private boolean pendingInitialScroll = true;
    /**
     * The last task posted to the list view, kept so cancelPendingScroll can pull it from the
     * queue before it runs.
     */
    private Runnable pendingScrollTask = null;
    /**
     * Created once per fragment and attached to each new list built in onCreateDialog.
     */
    private DragStateListener dragListener = new PlayingQueueDragListener(this);

    private ListView getListView() {
        return this.listView;
    }

    public static PlayingQueueEditorDialogFragment newInstance() {
        PlayingQueueEditorDialogFragment fragment = new PlayingQueueEditorDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Removes the queued task only when both the list and the task exist, and logs a
     * RuntimeException instead of rethrowing it. The field is cleared in every case, so repeated
     * calls do no harm.
     */
    private void cancelPendingScroll() {
        ListView listView = getListView();
        if (!(listView == null || this.pendingScrollTask == null)) {
            try {
                listView.removeCallbacks(this.pendingScrollTask);
            } catch (RuntimeException e) {
                Log.w(TAG, "cancelPendingScrollPosUpdateProcess", e);
            }
        }
        this.pendingScrollTask = null;
    }

    final void removeItemAt(int position) {
        // Converts the adapter position into the row id, which the listener treats as a stream id.
        getQueueListener().removeItem(this.listView.getItemIdAtPosition(position));
    }

    private void scrollToPositionLater(int position) {
        ListView listView = getListView();
        if (listView != null) {
            this.pendingScrollTask = new ScrollToPositionTask(this, position);
            listView.post(this.pendingScrollTask);
        }
    }

    /**
     * Runs from a posted task, possibly after the view or activity is gone, so both are checked
     * before scrolling.
     */
    final void scrollToPositionNow(int position) {
        try {
            Activity activity = getActivity();
            ListView listView = getListView();
            if (activity != null && listView != null) {
                WindowManager activityWindowManager = activity.getWindowManager();
                DisplayMetrics metrics = new DisplayMetrics();
                activityWindowManager.getDefaultDisplay().getMetrics(metrics);
                // Keep the item half of a 280dp list height below the top edge
                int listAreaHeight = (int) (metrics.density * 280.0f);
                // At density 1.5 the height is 420 px, so the item's top is placed 210 px below
                // the list's top.
                listView.setSelectionFromTop(position, (int) (listAreaHeight * 0.5f));
            }
        } catch (RuntimeException e) {
            // A late scroll that fails is logged instead of crashing the dialog.
            Log.w(TAG, "updateScrollPos()", e);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity context = getActivity();
        // Reset here so each newly built dialog scrolls once on its first now-playing report.
        this.pendingInitialScroll = true;
        // A fresh list is created for each dialog, with this fragment handling clicks and long
        // clicks and the shared drag listener handling drags.
        this.listView = new DraggableListView(context);
        this.listView.setOnItemLongClickListener(this);
        this.listView.setOnItemClickListener(this);
        this.listView.setDraggableListEventListener(this.dragListener);
        final ContentsSession session = new ContentsSession(context, null);
        AudioChooserFragmentArguments arguments = new AudioChooserFragmentArguments();
        boolean useCurrentQueue = true;
        this.adapter = new PlayingQueueCursorAdapter(context, useCurrentQueue, session, arguments);
        // Lets the adapter report the playing stream back through onNowPlayingChanged.
        this.adapter.listener = this;
        this.listView.setAdapter(this.adapter);
        // Rows load asynchronously after the adapter is attached, so the initial scroll waits for
        // onNowPlayingChanged instead of happening here.
        this.adapter.startLoaders();
        return new AlertDialog.Builder(context).setCustomTitle(null).setView(this.listView)
                .create();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.pendingInitialScroll = true;
    }

    @Override
    public final void onStop() {
        // Stops a queued scroll from running while the fragment is stopped.
        cancelPendingScroll();
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        cancelPendingScroll();
        super.onDestroyView();
        // The adapter is detached before its destroy hook runs. Clearing listView afterwards makes
        // later scroll calls do nothing.
        if (this.listView != null) {
            ListAdapter adapter = this.listView.getAdapter();
            // The adapter is detached before its destroy hook runs; clearing listView
            // makes later scroll calls do nothing.
            this.listView.setAdapter(null);
            if (adapter instanceof Action) {
                ((Action) adapter).destroy();
            }
            this.listView = null;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.listView != null) {
            // Any drag in progress is cancelled when the configuration changes.
            this.listView.cancelDrag();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Only the first report after creation is handled; later ones are ignored. For example, if the
     * playing stream is at order 5, a task for position 5 is posted. A negative order still clears
     * the flag, so no scroll is retried.
     */
    @Override
    public final void onNowPlayingChanged(long currentStreamId) {
        if (this.pendingInitialScroll) {
            this.pendingInitialScroll = false;
            int orderIndex = this.adapter.getPlayingItemOrder(currentStreamId);
            if (orderIndex >= 0) {
                // Cancelling first keeps at most one scroll task queued.
                cancelPendingScroll();
                ListView listView = getListView();
                if (listView != null) {
                    this.pendingScrollTask = new ScrollToPositionTask(this, orderIndex);
                    listView.post(this.pendingScrollTask);
                }
            }
        }
    }

    @Override
    public final void onItemMoved(int fromPosition, int toPosition) {
        getQueueListener().moveItem(fromPosition, toPosition);
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The listener returns true when the click should close the dialog.
        if (getQueueListener().handleItemClick(id)) {
            onDismiss(getDialog());
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The listener's result tells the list whether the long click was consumed.
        return getQueueListener().handleItemLongClick(id);
    }

    /**
     * Looked up on every call under this key. The activity must implement ObjectLookup, and the
     * object found must be a PlayingQueueListener, or the casts throw.
     */
    final PlayingQueueListener getQueueListener() {
        return (PlayingQueueListener) ((ObjectLookup) getActivity()).lookup("PlayingQueueEditorDialogFragment");
    }
}
