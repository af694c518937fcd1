/*
 * Creates a named playlist through the activity's playlist helper and, when ids are given, adds
 * all of them to it.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;

import com.h6ah4i.android.music_visualizer.dialogs.NewPlaylistCallback;

final class PlaylistInsertListener implements NewPlaylistCallback {

 final AudioChooserFragmentActivity activity;

 PlaylistInsertListener(AudioChooserFragmentActivity activity) {
  this.activity = activity;
 }

 @Override
 final public void createPlaylist(String dataUri, String playlistName, long[] ids) {
  Uri playlistUri = activity.playlistUtil.createPlaylist(playlistName, dataUri);
  // When ids is null, the playlist is created empty and no insert runs.
  if (ids != null) {
   activity.playlistUtil.addToPlaylist(playlistUri, ids, ids.length);
  }
 }
}
