/*
 * Flat artist list backed by ArtistCursorAdapter. Taps and long presses both become an
 * onUriNamedEvent with the artists content URI for the configured volume, the row id and a string
 * built by the adapter for that position. The long press sets showMenu.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.contents.ArtistCursorAdapter;
import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorAdapterBase;
import com.h6ah4i.android.resources.StringIds;

public class ArtistChooserFragment extends ChooserListFragment {

    public ArtistChooserFragment() {
    }

    @Override
    public final void onItemClick(int position, long id) {
        notifyArtistChosen(position, id, false);
    }

    @Override
    public final boolean handleItemLongClick(int position, long id) {
        notifyArtistChosen(position, id, true);

        // Long presses are always reported as handled.
        return true;
    }

    private void notifyArtistChosen(int position, long id,
            boolean showMenu) {

        if (itemListener != null) {
            Uri contentUri = MediaStore.Audio.Artists.getContentUri(arguments.volumeName);
            // Assumes the adapter created by createAdapter, which is always an
            // ArtistCursorAdapter.
            String artist = ((ArtistCursorAdapter) adapter).buildLoaderArgs(position);
            itemListener.onUriNamedEvent(contentUri, id, artist, showMenu);
        }
    }

    @Override
    protected final void configureListView() {
        super.configureListView();
        // Runs after the base list configuration, so this text replaces any empty text the base
        // sets.
        setEmptyText(getString(StringIds.list_empty_text_artist));
    }

    @Override
    protected final AudioChooserCursorAdapterBase createAdapter() {
        return new ArtistCursorAdapter(getActivity(), contentsFactory, arguments);
    }
}
