/*
 * Forwards playlist actions to the activity. Play, rename and delete pass the Uri and playlist id
 * straight through. Enqueue reads the playlist's members on the base Uri's volume to get audio
 * ids, then enqueues them against that volume's media Uri.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.util.PlaylistUriUtils;
import com.h6ah4i.android.music_visualizer.dialogs.PlaylistOperationListener;

final class MediaListListener implements PlaylistOperationListener {

 final AudioChooserFragmentActivity activity;

 MediaListListener(AudioChooserFragmentActivity activity) {
  this.activity = activity;
 }

 @Override
 final public void onPlay(Uri endPlaylistId, long playlistId) {
  activity.playPlaylist(endPlaylistId, playlistId);
 }

 @Override
 final public void onEnqueue(Uri endPlaylistId, long playlistId) {
  String volumeName = PlaylistUriUtils.getUriSegment(endPlaylistId);
  Uri playlistMemberUri = MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId);
  Uri playlistMediaUri = MediaStore.Audio.Media.getContentUri(volumeName);

  // The member rows supply audio ids, so these ids are paired with the media table Uri built
  // above, not with the members Uri.
  long[] ids = activity.getAudioIds(playlistMemberUri);

  activity.enqueue(playlistMediaUri, ids);
 }

 @Override
 final public void onModifyName(Uri endPlaylistId, long playlistId) {
  activity.modifyPlaylistName(endPlaylistId, playlistId);
 }

 @Override
 final public void onDelete(Uri endPlaylistId, long playlistId) {
  activity.deletePlaylist(endPlaylistId, playlistId);
 }

}
