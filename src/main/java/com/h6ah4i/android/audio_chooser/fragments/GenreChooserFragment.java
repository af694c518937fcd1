/*
 * Lists genres from the media store volume in the arguments through a SimpleAudioChooserAdapter.
 * Taps and long presses are reported to the item listener with the genres content URI, the row id
 * and a name taken from the adapter.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorAdapterBase;
import com.h6ah4i.android.audio_chooser.contents.SimpleAudioChooserAdapter;
import com.h6ah4i.android.resources.StringIds;

public class GenreChooserFragment extends ChooserListFragment {

    @Override
    public final boolean handleItemLongClick(int position, long id) {

        dispatchGenreChoice(position, id, true);

        return true;
    }

    @Override
    public final void onItemClick(int position, long id) {
        dispatchGenreChoice(position, id, false);
    }

    /**
     * The cast to SimpleAudioChooserAdapter holds because createAdapter returns that type. The
     * name is built from the row position, and the long-press flag is passed as isDoubleTap.
     */
    private void dispatchGenreChoice(int position, long id, boolean isDoubleTap) {
        if (itemListener != null) {
            Uri uri = MediaStore.Audio.Genres.getContentUri(arguments.volumeName);
            String name = ((SimpleAudioChooserAdapter) adapter).buildLoaderArgs(position);

            itemListener.onUriNamedRemoved(uri, id, name, isDoubleTap);
        }
    }

    @Override
    protected final AudioChooserCursorAdapterBase createAdapter() {
        return new SimpleAudioChooserAdapter(getActivity(), contentsFactory, arguments);
    }

    @Override
    protected final void configureListView() {
        super.configureListView();

        this.setEmptyText(getString(StringIds.list_empty_text_genre));
    }
}
