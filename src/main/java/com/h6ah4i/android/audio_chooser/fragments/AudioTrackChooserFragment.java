/*
 * Lists audio tracks from the media store volume named in the fragment arguments, using a
 * SongCursorAdapter. Taps and long presses go to the host's item listener as toggles of the row id
 * under that volume's audio media content URI.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorAdapterBase;
import com.h6ah4i.android.audio_chooser.contents.SongCursorAdapter;
import com.h6ah4i.android.resources.StringIds;

public class AudioTrackChooserFragment extends ChooserListFragment {

    @Override
    public final boolean handleItemLongClick(int position, long id) {

        dispatchTrackChoice(id, true);

        return true;
    }

    @Override
    public final void onItemClick(int position, long id) {
        dispatchTrackChoice(id, false);
    }

    /**
     * A long press passes isDoubleTap as true and a plain tap passes false. Nothing is sent when
     * the host activity does not implement the listener.
     */
    private void dispatchTrackChoice(long id, boolean isDoubleTap) {
        if (itemListener != null) {
            Uri uri = MediaStore.Audio.Media.getContentUri(arguments.volumeName);

            itemListener.onUriToggled(uri, id, isDoubleTap);
        }
    }

    @Override
    protected final AudioChooserCursorAdapterBase createAdapter() {
        return new SongCursorAdapter(getActivity(), contentsFactory, arguments);
    }

    @Override
    protected final void configureListView() {
        super.configureListView();

        // The text is only stored at this point; the overridden setEmptyText hands it to the list
        // once loading has finished.
        this.setEmptyText(getString(StringIds.list_empty_text_audio_track));
    }
}
