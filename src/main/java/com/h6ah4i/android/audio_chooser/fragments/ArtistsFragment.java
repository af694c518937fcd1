/*
 * Flat list of artists that reports taps and long presses to the host MediaStoreListener with the
 * Artists content URI, the row id and the artist name at that position.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.contents.ArtistCursorAdapter;
import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorAdapterBase;
import com.h6ah4i.android.music_visualizer2.R;

public class ArtistsFragment extends ListBaseFragment {

    private void notifyArtistChosen(int position, long id, boolean isLongClick) {
        if (listener != null) {
            final Uri contentUri = MediaStore.Audio.Artists
                    .getContentUri(arguments.getVolumeName());
            // The cast holds because createAdapter always returns an ArtistCursorAdapter; the name
            // is looked up by position, not by id.
            final String artistName = ((ArtistCursorAdapter) adapter)
                    .getArtistNameAt(position);

            listener.onArtistChosen(contentUri, id, artistName, isLongClick);
        }
    }

    @Override
    protected final void setupListView() {
        super.setupListView();
        // ListBaseFragment's setEmptyText only stores this text; it is applied once loading
        // finishes.
        setEmptyText(b(R.string.list_empty_text_artist));
    }

    @Override
    protected final AudioChooserCursorAdapterBase createAdapter() {
        return new ArtistCursorAdapter(C, null, chooserDependencies,
                arguments);
    }

    @Override
    public final void onItemClick(int position, long id) {
        notifyArtistChosen(position, id, false);
    }

    @Override
    protected final boolean onItemLongClick(int position, long id) {
        notifyArtistChosen(position, id, true);
        // Returning true consumes the long press even without a listener.
        return true;
    }
}
