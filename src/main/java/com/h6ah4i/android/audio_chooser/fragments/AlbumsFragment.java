/*
 * Lists albums as expandable groups and reports picks to the host MediaStoreListener using the
 * Albums content URI of the configured volume. A child tap or long press passes the group's id as
 * the album id, plus the artist id from the arguments and the child's id and position. A group
 * long press reports the whole album. After each load it can open the group when exactly one
 * exists.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;

import com.h6ah4i.android.audio_chooser.contents.AlbumTreeAdapter;
import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorTreeAdapterBase;
import com.h6ah4i.android.music_visualizer2.R;

public class AlbumsFragment extends ExpandableBaseFragment {

    /**
     * Does nothing when the activity does not implement MediaStoreListener; the album id comes
     * from the adapter's group id, not from the clicked row.
     */
    private void notifyAlbumChosen(ExpandableListView listView,
            int groupPosition, int childPosition, long id,
            boolean isLongClick) {
        if (listener != null) {
            final Uri contentUri = MediaStore.Audio.Albums.getContentUri(arguments
                    .getVolumeName());
            final long albumId = listView.getExpandableListAdapter().getGroupId(groupPosition);
            listener.onAlbumTrackChosen(contentUri,
                    albumId, arguments.getArtistId(), id, childPosition, isLongClick);
        }
    }

    @Override
    protected final boolean onGroupLongClick(long id) {
        if (listener != null) {
            final Uri contentUri = MediaStore.Audio.Albums
                    .getContentUri(arguments.getVolumeName());

            listener.onAlbumChosen(contentUri, id, arguments.getArtistId());
        }

        // Returning true consumes the long press even when no listener is set.
        return true;
    }
    
    @Override
    protected final boolean onChildLongClick(ExpandableListView listView, int groupPosition,
            int childPosition, long id) {
        notifyAlbumChosen(listView, groupPosition, childPosition, id, true);
        return true;
    }

    @Override
    protected final void ensureList() {
        super.ensureList();

        // ExpandableBaseFragment's override only stores this text; it appears once a matching load
        // finishes.
        setEmptyText(b(R.string.list_empty_text_album));
    }

    @Override
    protected final AudioChooserCursorTreeAdapterBase createAdapter() {
        return new AlbumTreeAdapter(C, null, chooserDependencies,
                arguments);
    }

    @Override
    public boolean onChildClick(ExpandableListView listView,
            View clickedView, int groupPosition, int childPosition, long id) {
        notifyAlbumChosen(listView, groupPosition, childPosition, id, false);
        return true;
    }

    /*
     * Overrides
     */

    @Override
    public final void a(android.support.v4.a.d loader, Cursor data) {
        // The base call shows the list first; then, with shouldExpandSingleGroup set, one group
        // opens group 0 while two or more groups open nothing.
        super.a(loader, data);

        AudioChooserCursorTreeAdapterBase treeAdapter = adapter;

        // expand the only group automatically
        if (arguments.shouldExpandSingleGroup())
            if (treeAdapter.getGroupCount() == 1)
                super.getExpandableListView().expandGroup(0);
    }
}
