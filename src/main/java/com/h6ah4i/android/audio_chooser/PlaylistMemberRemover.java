/*
 * On confirmation, deletes the row whose _id equals the given id from the playlists table on the
 * base Uri's volume.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.util.PlaylistUriUtils;
import com.h6ah4i.android.audio_chooser.util.PlaylistUtil;
import com.h6ah4i.android.music_visualizer.dialogs.DeletePlaylistListener;

final class PlaylistMemberRemover implements DeletePlaylistListener {

 final AudioChooserFragmentActivity activity;

 PlaylistMemberRemover(AudioChooserFragmentActivity activity) {
  this.activity = activity;
 }

 @Override
 final public void onDeleteConfirmed(Uri baseUri, long playlistId) {
  PlaylistUtil playlistUtil = activity.playlistUtil;
  String volumeName = PlaylistUriUtils.getUriSegment(baseUri);
  // The id is bound as a selection argument rather than concatenated into the query, and the
  // returned delete count is ignored.
  playlistUtil.contentResolver.delete(MediaStore.Audio.Playlists.getContentUri(volumeName), "_id = ?",
         new String[] { Long.toString(playlistId) });
 }
}
