/*
 * Flat list of tracks under the Media content URI; taps and long presses send only the row id,
 * ignoring position, to the host MediaStoreListener. ChooserPagerAdapter uses this class for the
 * genre-songs tab, whose arguments carry the genre id.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorAdapterBase;
import com.h6ah4i.android.audio_chooser.contents.TitleCursorAdapter;
import com.h6ah4i.android.music_visualizer2.R;

public class TracksFragment extends ListBaseFragment {

    private void notifyTrackChosen(long id, boolean isLongClick) {
        if (listener != null) {
            final Uri contentUri = MediaStore.Audio.Media
                    .getContentUri(arguments.getVolumeName());

            listener.onTrackChosen(contentUri, id, isLongClick);
        }
    }

    @Override
    protected final void setupListView() {
        super.setupListView();
        // Stored for display once loading finishes, as in the other list subclasses.
        setEmptyText(b(R.string.list_empty_text_audio_track));
    }

    @Override
    protected final AudioChooserCursorAdapterBase createAdapter() {
        return new TitleCursorAdapter(C, null, chooserDependencies,
                arguments);
    }

    @Override
    public final void onItemClick(int position, long id) {
        notifyTrackChosen(id, false);
    }

    @Override
    protected final boolean onItemLongClick(int position, long id) {
        notifyTrackChosen(id, true);
        // Returning true marks the long press as handled whether or not a listener exists.
        return true;
    }
}
