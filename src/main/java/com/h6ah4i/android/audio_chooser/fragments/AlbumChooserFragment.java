/*
 * Album list shown as expandable groups, using AlbumCursorTreeAdapter for the rows. Child clicks
 * and long clicks, and group long clicks, become MediaItemListener events carrying the albums
 * content URI for the configured volume and the selected artist. After the first load following
 * onCreate, a filtered list of exactly one group is expanded automatically.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ExpandableListView;

import com.h6ah4i.android.audio_chooser.contents.AlbumCursorTreeAdapter;
import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorTreeAdapterBase;
import com.h6ah4i.android.resources.StringIds;

public class AlbumChooserFragment extends ExpandableChooserFragment {
    /**
     * True from onCreate until the next onLoadFinished, which consumes it.
     */
    private boolean pendingExpand;

    public AlbumChooserFragment() {
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
            long id) {
        // Returning true marks the click as handled. A plain click reports the choice with no
        // menu.
        notifyAlbumChosen(parent, groupPosition, childPosition, id, false);
        return true;
    }

    @Override
    public final boolean onChildLongClick(ExpandableListView parent, int groupPosition, int childPosition,
            long id) {
        // A long click reports the same event with showMenu set, so the listener can offer
        // actions.
        notifyAlbumChosen(parent, groupPosition, childPosition, id, true);
        return true;
    }

    /**
     * The group id comes from the list's current adapter at groupPosition, and id is the child's
     * own id. With no listener attached, the event is dropped.
     */
    private void notifyAlbumChosen(ExpandableListView parent, int groupPosition,
            int childPosition, long id, boolean showMenu) {
        if (listener != null) {
            Uri contentUri = MediaStore.Audio.Albums.getContentUri(arguments.volumeName);
            long groupId = parent.getExpandableListAdapter().getGroupId(groupPosition);
            listener.onUriDetailedEvent(contentUri, groupId,
                    arguments.selectedArtist, id, childPosition, showMenu);
        }
    }

    private void notifyAlbumRangeChosen(long groupId) {
        if (listener != null) {
            Uri contentUri = MediaStore.Audio.Albums.getContentUri(arguments.volumeName);
            listener.onUriRangeEvent(contentUri, groupId,
                    arguments.selectedArtist);
        }
    }

    @Override
    public final boolean onGroupLongClick(long groupId) {
        if (listener != null) {
            Uri contentUri = MediaStore.Audio.Albums.getContentUri(arguments.volumeName);
            listener.onUriRangeEvent(contentUri, groupId,
                    arguments.selectedArtist);
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // expand a single group after the first load
        pendingExpand = true;
    }

    @Override
    protected final void ensureList() {
        super.ensureList();
        // Goes through the overridden setEmptyText, so the text is only stored. It appears when
        // the main loader finishes.
        setEmptyText(getString(StringIds.list_empty_text_album));
    }

    @Override
    public final void onLoadFinished(Loader loader, Cursor data) {
        super.onLoadFinished(loader, data);

        // Cleared on every load, so the auto-expand can only happen on the first load after onCreate.
        // Later reloads that list one group stay collapsed.
        boolean expandPending = pendingExpand;
        pendingExpand = false;

        // Special case: if only one group is listed, expand it
        if (((arguments.selectedArtist > 0) || (arguments.selectedAlbum > 0))
                && treeAdapter.getGroupCount() == 1 && expandPending) {
            super.getExpandableListView().expandGroup(0);
        }
    }

    @Override
    protected final AudioChooserCursorTreeAdapterBase getAdapter() {
        // Called once from onActivityCreated, and the returned adapter starts its own loaders.
        return new AlbumCursorTreeAdapter(getActivity(), contentsProvider, arguments);
    }

}
