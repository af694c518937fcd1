/*
 * Shows playlists in a draggable expandable list and reports selections to the listener. Group ids
 * are used as playlist ids. A long press on a group reports that id with the volume's playlist
 * content URI. A tap or long press on a child reports the child's position with that playlist's
 * members URI, flagged false for a tap and true for a long press. ensureList sets the empty text
 * and attaches the drag listener, and a configuration change stops any drag still running.
 */
package com.h6ah4i.android.audio_chooser.fragments;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.h6ah4i.android.audio_chooser.contents.AudioChooserCursorTreeAdapterBase;
import com.h6ah4i.android.audio_chooser.contents.PlaylistCursorTreeAdapter;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.widget.DragStateListener;
import com.h6ah4i.android.widget.DraggableExpandableListView;

public class PlaylistFragment extends ExpandableBaseFragment {

	private DragStateListener dragListener;

	public PlaylistFragment(){
		super();
		// Created once per fragment instance and reattached to the list view each time ensureList
		// runs, so a recreated view gets the same listener.
		this.dragListener = new PlaylistDragListener(this);		
	}
	
	@Override
	protected final AudioChooserCursorTreeAdapterBase createAdapter() 
	{
		return new PlaylistCursorTreeAdapter(getActivity(), null, this.columns, this.volumeSource);
	}

	@Override
	public final View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
        // The inflated layout has to provide a DraggableExpandableListView, because ensureList and
        // onConfigurationChanged cast the list to that type.
        final int layoutResId = R.layout.draggable_expandable_list_view_layout;
        
        return inflater.inflate(layoutResId, container, false);
	}	

	@Override
	protected final boolean onGroupLongClick(long groupId)
	{
        if (this.listener != null)
		{
			// Points at the playlists table itself, because the group id identifies a whole
			// playlist rather than one member.
			Uri baseUri =
					MediaStore.Audio.Playlists.getContentUri(
							this.volumeSource.getVolumeName());
			
	        this.listener.onCollectionSelected(
	        		baseUri, 
	        		groupId);
	    }		
		
		return true;
	}
	
	@Override
	protected final boolean onChildLongClick(
			ExpandableListView parent, 
			int groupPosition, 
			int childPosition,
			long id)
	{
		if (this.listener != null)
		{
			// The members URI is scoped to the playlist whose id is this group's id. The child's
			// position within the group is reported, not the child row id.
			Uri baseUri =
					MediaStore.Audio.Playlists.Members.getContentUri(
							this.volumeSource.getVolumeName(), 
							this.adapter.getGroupId(groupPosition));
			
	        this.listener.onCollectionItemSelected(
	        		baseUri, 
	        		childPosition, 
	        		true);
	    }
		
		return true;
	}

	@Override
	protected final void ensureList() 
	{
		super.ensureList();
		
		setEmptyText(b(R.string.list_empty_text_playlist));
		
		((DraggableExpandableListView) getExpandableListView()).setDraggableListEventListener(this.dragListener);
	}
	
	@Override
	public boolean onChildClick(
			ExpandableListView parent, 
			View v, 
			int groupPosition,
			int childPosition, 
			long id) 
	{
		if (this.listener != null)
		{
			// Same URI as in onChildLongClick. Only the final flag, false here, tells the listener
			// that this was a tap.
			Uri baseUri =
					MediaStore.Audio.Playlists.Members.getContentUri(
							this.volumeSource.getVolumeName(), 
							this.adapter.getGroupId(groupPosition));
			
	        this.listener.onCollectionItemSelected(
	        		baseUri, 
	        		childPosition, 
	        		false);
	    }
		
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		DraggableExpandableListView list = (DraggableExpandableListView) getExpandableListView();
		
		// The null check skips stopping a drag when no list view is available.
		if (list != null) {
			list.stopDrag();
		}

	}
}
