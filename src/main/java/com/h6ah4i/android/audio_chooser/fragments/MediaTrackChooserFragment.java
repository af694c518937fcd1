/*
 * Lists audio tracks through a TrackCursorAdapter for the volume in the arguments. Taps and long
 * presses go to the item listener as toggles of the row id under that volume's audio media URI;
 * the song chooser does the same with a different adapter type.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorAdapterBase;
import com.h6ah4i.android.audio_chooser.contents.TrackCursorAdapter;
import com.h6ah4i.android.resources.StringIds;

public class MediaTrackChooserFragment extends ChooserListFragment {

    @Override
    public final boolean handleItemLongClick(int position, long id) {

        dispatchMediaChoice(id, true);

        return true;
    }

    @Override
    public final void onItemClick(int position, long id) {
        dispatchMediaChoice(id, false);
    }

    /**
     * isDoubleTap is true for a long press and false for a tap; nothing is sent without a
     * listener.
     */
    private void dispatchMediaChoice(long id, boolean isDoubleTap) {
        if (itemListener != null) {
            Uri uri = MediaStore.Audio.Media.getContentUri(arguments.volumeName);

            itemListener.onUriToggled(uri, id, isDoubleTap);
        }
    }

    @Override
    protected final AudioChooserCursorAdapterBase createAdapter() {
        return new TrackCursorAdapter(getActivity(), contentsFactory, arguments);
    }

    @Override
    protected final void configureListView() {
        super.configureListView();

        this.setEmptyText(getString(StringIds.list_empty_text_audio_track));
    }
}
