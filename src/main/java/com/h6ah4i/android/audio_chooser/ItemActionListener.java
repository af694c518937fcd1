/*
 * Forwards single-track actions to the activity, passing the Uri unchanged; enqueue and
 * add-to-playlist wrap the one id in a one-element array.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;

import com.h6ah4i.android.music_visualizer.dialogs.TrackOperationListener;

final class ItemActionListener implements TrackOperationListener {

 final AudioChooserFragmentActivity activity;

 ItemActionListener(AudioChooserFragmentActivity activity) {
  this.activity = activity;
 }

 @Override
 public final void onPlay(Uri endPlaylistId, long playlistId) {
  activity.playTrack(endPlaylistId, playlistId);
 }

 @Override
 public final void onEnqueue(Uri endPlaylistId, long playlistId) {
  // The activity's enqueue takes an array, so a lone track becomes a batch of length one.
  long[] ids = new long[1];
  ids[0] = playlistId;
  activity.enqueue(endPlaylistId, ids);
 }

 @Override
 public final void onAddToPlaylist(Uri endPlaylistId, long playlistId) {
  long[] ids = new long[1];
  ids[0] = playlistId;
  activity.addToPlaylist(endPlaylistId, ids);
 }

}
