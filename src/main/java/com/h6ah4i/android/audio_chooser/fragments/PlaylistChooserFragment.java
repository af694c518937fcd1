/*
 * Shows playlists as groups, with their member tracks as children, in a draggable expandable list
 * backed by a PlaylistCursorTreeAdapter. A group long press reports the playlist id under the
 * volume's playlists URI. Child taps and long presses report the child position under that
 * playlist's members URI, with a flag that tells the two apart. Drag events arrive through
 * PlaylistDragListener, which calls setSelectionPosition on a drop and notifyInvalidated when a
 * drag ends.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorTreeAdapterBase;
import com.h6ah4i.android.audio_chooser.contents.PlaylistCursorTreeAdapter;
import com.h6ah4i.android.audio_chooser.data.DataChangeListener;
import com.h6ah4i.android.resources.LayoutIds;
import com.h6ah4i.android.resources.StringIds;
import com.h6ah4i.android.widget.DragStateListener;
import com.h6ah4i.android.widget.DraggableExpandableListView;

public class PlaylistChooserFragment extends ExpandableChooserFragment {

    /**
     * Created once in the constructor and attached to the list in ensureList.
     */
    private DragStateListener dragListener;

    public PlaylistChooserFragment() {
        super();

        dragListener = new PlaylistDragListener(this);
    }

    /**
     * Informs the host only if it implements DataChangeListener; called by the drag listener.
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

    /**
     * Uses the id the adapter holds at groupPosition. For example, group 0 with id 5 gives the
     * members URI of playlist 5 on the volume in the arguments.
     */
    private Uri getPlaylistUri(int groupPosition) {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(arguments.volumeName,
                adapter.getGroupId(groupPosition));
        return uri;
    }

    @Override
    public final boolean onGroupLongClick(long id) {
        // listener can be null, and then the press is consumed without a report.
        if (listener != null) {
            Uri uri = MediaStore.Audio.Playlists.getContentUri(arguments.volumeName);
            listener.onUriIdEvent(uri, id);
        }

        return true;
    }

    @Override
    public final boolean onChildLongClick(ExpandableListView parent, int groupPosition,
            int childPosition, long id) {
        // A long press reports the flag as true and a tap reports false; both return true, so the
        // list does not handle the event further.
        if (listener != null) {
            Uri uri = getPlaylistUri(groupPosition);
            listener.onUriResultFlagged(uri, childPosition, true);
        }

        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition,
            long id) {

        if (listener != null) {
            Uri uri = getPlaylistUri(groupPosition);
            listener.onUriResultFlagged(uri, childPosition, false);
        }

        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.draggable_expandable_list_view_layout, container, false);
        return v;
    }

    @Override
    protected final void ensureList() {
        // Runs after super.ensureList, so the expandable list exists before it is cast to the
        // draggable type.
        super.ensureList();

        this.setEmptyText(getString(StringIds.list_empty_text_playlist));
        ((DraggableExpandableListView) getExpandableListView())
                .setDraggableListEventListener(dragListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change cancels a drag in progress.
        DraggableExpandableListView view = (DraggableExpandableListView) getExpandableListView();

        if (view != null) {
            // endDrag(true) is called only when the list has a drag helper.
            if (view.dragHelper != null) {
                view.dragHelper.endDrag(true);
            }
        }
    }

    /**
     * Handles a drop at a flat list position: it splits the position into group and child
     * positions and reports the child position under that group's members URI.
     */
    final void setSelectionPosition(int position) {
        if (listener != null) {
            ExpandableListView listView = this.getExpandableListView();

            // For example, with group 0 expanded, flat position 0 is its header, so the child is
            // -1, and flat position 2 unpacks to group 0, child 1.
            long packedPosition = listView.getExpandableListPosition(position);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
            int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);

            this.adapter.getChildId(groupPosition, childPosition);

            Uri uri = this.getPlaylistUri(groupPosition);

            listener.onUriResult(uri, childPosition);
        }
    }

    @Override
    protected final AudioChooserCursorTreeAdapterBase getAdapter() {
        // Builds a new PlaylistCursorTreeAdapter from the inherited contentsProvider and the
        // arguments on each call.
        return new PlaylistCursorTreeAdapter(getActivity(), contentsProvider, arguments);
    }

}
