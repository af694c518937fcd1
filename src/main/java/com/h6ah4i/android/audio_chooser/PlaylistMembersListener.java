/*
 * Handles actions on one playlist entry chosen by position. Play forwards the position to the
 * activity. Enqueue reads every member audio id on the base Uri's volume and enqueues only the one
 * at that position. The add-to-playlist callback calls the helper's removePlaylistItem with the
 * volume, playlist id and position.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.util.PlaylistUriUtils;
import com.h6ah4i.android.music_visualizer.dialogs.ContentActionListener;

final class PlaylistMembersListener implements ContentActionListener {

 final AudioChooserFragmentActivity activity;

 PlaylistMembersListener(AudioChooserFragmentActivity activity) {
  this.activity = activity;
 }

 @Override
 final public void onPlay(Uri baseUri, long playlistId, int position) {
  activity.playPlaylist(baseUri, playlistId, position);
 }

 @Override
 final public void onEnqueue(Uri baseUri, long playlistId, int position) {
  String volumeName = PlaylistUriUtils.getUriSegment(baseUri);
  Uri playlistMemberUri = MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId);
  Uri playlistMediaUri = MediaStore.Audio.Media.getContentUri(volumeName);

  long[] ids = activity.getAudioIds(playlistMemberUri);

  // The position indexes the fetched member ids, so it must be below their count or the array
  // access throws.
  activity.enqueue(playlistMediaUri, new long[] { ids[position] });
 }

 @Override
 final public void onAddToPlaylist(Uri baseUri, long playlistId, int position) {
  activity.playlistUtil.removePlaylistItem(PlaylistUriUtils.getUriSegment(baseUri), playlistId, position);
 }
}
