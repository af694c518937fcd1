/*
 * Passes playlist play requests straight to the activity's matching methods: one takes a playlist
 * id plus audio ids, the other takes audio ids only.
 */
package com.h6ah4i.android.audio_chooser;

import com.h6ah4i.android.music_visualizer.dialogs.PlaylistItemListener;

final class PlaylistOpListener implements PlaylistItemListener {

 final AudioChooserFragmentActivity activity;

 PlaylistOpListener(AudioChooserFragmentActivity activity) {
  this.activity = activity;
 }

 @Override
 final public void playItem(String endPlaylistId, long playlistId, long[] audioIds) {
  activity.playItem(endPlaylistId, playlistId, audioIds);
 }

 @Override
 final public void playItems(String endPlaylistId, long[] audioId) {
  activity.playItems(endPlaylistId, audioId);
 }

}
