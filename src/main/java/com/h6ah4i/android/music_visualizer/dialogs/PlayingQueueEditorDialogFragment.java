/*
 * Shows the playing queue as a draggable list inside a dialog and forwards edits to a
 * PlayingQueueEditorCallback that is looked up on the host by tag. b() builds a fresh
 * DraggableListView and PlayingQueueAdapter each time, registers this fragment for item clicks,
 * long clicks and queue events, and then starts loading. When the adapter reports the playing
 * item, the list scrolls to it once, through a posted ScrollToPlayingItemRunnable. shouldScroll is
 * reset in both b() and c(). e() detaches the adapter and drops the list reference, and a
 * configuration change stops any drag in progress.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserFragmentArguments;
import com.h6ah4i.android.audio_chooser.contents.ChooserDependencies;
import com.h6ah4i.android.audio_chooser.contents.PlayingQueueAdapter;
import com.h6ah4i.android.audio_chooser.contents.PlayingQueueListener;
import com.h6ah4i.android.callback.Updatable;
import com.h6ah4i.android.widget.DragEventListener;
import com.h6ah4i.android.widget.DraggableListView;

public final class PlayingQueueEditorDialogFragment extends android.support.v4.app.d
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PlayingQueueListener {
    /**
     * Replaced on each b(); onCurrentPlayingItemChanged reads it to map an audio id to a list
     * position.
     */
    private PlayingQueueAdapter playlistAdapter;
    /**
     * Null before b() and after e(); every use checks for null first.
     */
    private DraggableListView listView;
    /**
     * One-shot gate: true until the first playing-item report after b() or c(), then false.
     */
    private boolean shouldScroll = true;
    /**
     * A single instance is shared by every list view that b() creates; it vibrates when a drag
     * starts.
     */
    private DragEventListener dragListener = new PlayingQueueVibrateListener(this);

    public static PlayingQueueEditorDialogFragment newInstance() {
        PlayingQueueEditorDialogFragment fragment = new PlayingQueueEditorDialogFragment();
        Bundle args = new Bundle();
        fragment.e(args);
        return fragment;
    }

    /**
     * Looked up again on every call; the cast throws if the host is not a DialogFragmentLocator.
     */
    private PlayingQueueEditorCallback getOperationCallback() {
        return (PlayingQueueEditorCallback) ((DialogFragmentLocator) C).findFragment("PlayingQueueEditorDialogFragment");
    }

    @Override
    public final void onItemMoved(int oldPosition, int newPosition) {
        PlayingQueueEditorCallback callback = getOperationCallback();
        callback.moveItem(oldPosition, newPosition);
    }

    @Override
    public final void onCurrentPlayingItemChanged(long audioId) {
        // scroll to the playing item only once per dialog
        if (shouldScroll) {
            shouldScroll = false;

            // A negative order means the id is not in the adapter, and then no scroll happens.
            final int order = playlistAdapter.getPlayingItemOrder(audioId);
            if (order >= 0 && listView != null) {
                // The local copy means the runnable keeps this list even if e() later clears the
                // field.
                final ListView fixedListView = listView;

                // Posting defers the scroll to the list's message queue instead of running it
                // inside this adapter callback.
                fixedListView.post(new ScrollToPlayingItemRunnable(this, fixedListView, order));
            }
        }
    }

	@Override
	public final Dialog b() {
        android.support.v4.app.g activity = C;

        // Re-armed so that every rebuilt dialog scrolls to the playing item once.
        shouldScroll = true;

        listView = new DraggableListView(activity);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setDraggableListEventListener(dragListener);

        ChooserDependencies dependencies = new ChooserDependencies(activity);
        AudioChooserFragmentArguments arguments = new AudioChooserFragmentArguments();

        playlistAdapter = new PlayingQueueAdapter(activity, null, true, dependencies, arguments);
        playlistAdapter.setPlayingQueueListener(this);
        listView.setAdapter(playlistAdapter);

        // The listener and the list are both set before loading starts, so even an early
        // playing-item report finds listView ready.
        playlistAdapter.startLoading();

		return new AlertDialog.Builder(activity)
				.setCustomTitle(null)
				.setView(listView)
				.create();
	}

    @Override
    public final void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // Also re-armed here, so a recreated fragment scrolls again.
        shouldScroll = true;
    }

    @Override
    public final void e() {
        super.e();

        if (listView != null) {
            ListAdapter listAdapter = listView.getAdapter();
            // The adapter is detached from the list first; then, if it implements Updatable,
            // update() is called on it.
            listView.setAdapter(null);

            if (listAdapter != null && listAdapter instanceof Updatable)
                ((Updatable) listAdapter).update();

            listView = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Ends a drag cut off by the configuration change, so the list does not stay in a dragging
        // state.
        if (listView != null)
            listView.stopDrag();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlayingQueueEditorCallback activity = getOperationCallback();
        // Only a true result from playItem leads to the inherited onDismiss(f) call; with false
        // the dialog stays open.
        if (activity.playItem(position, id))
        {
            super.onDismiss(f);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        PlayingQueueEditorCallback activity = getOperationCallback();
        // Returning true marks the long press as consumed, so the list then skips the normal click
        // for it.
        return activity.showItemMenu(position, id);
    }
}
