/*
 * Flat list of genres that reports taps and long presses to the host MediaStoreListener with the
 * Genres content URI, the row id and the genre name at that position.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorAdapterBase;
import com.h6ah4i.android.audio_chooser.contents.NameCursorAdapter;
import com.h6ah4i.android.music_visualizer2.R;

public class GenresFragment extends ListBaseFragment {

    private void notifyGenreChosen(int position, long id, boolean isLongClick) {
        if (listener != null) {
            final Uri contentUri = MediaStore.Audio.Genres
                    .getContentUri(arguments.getVolumeName());
            // The cast holds because createAdapter returns a NameCursorAdapter; the name is read
            // by list position, not by id.
            final String genreName = ((NameCursorAdapter)adapter).getNameAt(position);

            listener.onGenreChosen(contentUri, id, genreName, isLongClick);
        }
    }

    @Override
    protected final void setupListView() {
        super.setupListView();
        // Kept by the overridden setEmptyText and shown after the list's load completes.
        setEmptyText(b(R.string.list_empty_text_genre));
    }

    @Override
    protected final AudioChooserCursorAdapterBase createAdapter() {
        return new NameCursorAdapter(C, null, chooserDependencies,
                arguments);
    }

    @Override
    public final void onItemClick(int position, long id) {
        notifyGenreChosen(position, id, false);
    }

    @Override
    protected final boolean onItemLongClick(int position, long id) {
        notifyGenreChosen(position, id, true);
        // Long presses are consumed even when there is no listener.
        return true;
    }
}
