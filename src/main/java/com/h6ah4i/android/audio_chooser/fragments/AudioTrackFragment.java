/*
 * Lists audio tracks through a song cursor adapter for the fragment's media volume and reports the
 * chosen track to the listener. A tap and a long press both pass the track id with the volume's
 * audio media content URI. The tap passes insertOnly as false, and the long press passes it as
 * true.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorAdapterBase;
import com.h6ah4i.android.audio_chooser.contents.SongCursorAdapter;
import com.h6ah4i.android.music_visualizer2.R;

public class AudioTrackFragment extends ListBaseFragment {
	
	/**
	 * Does nothing when no listener is attached. The base URI is rebuilt from the volume source's
	 * name on each call, so a change of volume takes effect on the next selection.
	 */
	private void playTrack(long id, boolean insertOnly) {
        if (this.listener != null)
		{   
			Uri baseUri = MediaStore.Audio.Media.getContentUri(this.volumeSource.getVolumeName());
			
	        this.listener.onAudioSelected(
	        		baseUri, 
	        		id, 
	        		insertOnly);
	    }
	}
	
	@Override
	protected final void setupListView() {
		super.setupListView();
	
		setEmptyText(b(R.string.list_empty_text_audio_track));
	}	
	
	@Override
	protected final AudioChooserCursorAdapterBase createAdapter() {
		return new SongCursorAdapter(getActivity(), null, this.columns, this.volumeSource);
	}

	@Override
	public final void onItemClick(
			int position, 
			long id) 
	{
		playTrack(id, false);
	}

	@Override
	protected final boolean onItemLongClick(int position, long id)
	{
		playTrack(id, true);
		return true;
	}
}
