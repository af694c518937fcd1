/*
 * Turns album-level dialog actions into activity calls. Play passes straight through. Enqueue and
 * add-to-playlist first fetch the album's track ids from the activity, then pair them with the
 * audio media Uri on the same volume as the base Uri, which is taken from its segment.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.util.PlaylistUriUtils;
import com.h6ah4i.android.music_visualizer.dialogs.AlbumOperationListener;

final class AudioItemActionListener implements AlbumOperationListener {

 final AudioChooserFragmentActivity activity;

 AudioItemActionListener(AudioChooserFragmentActivity activity) {
  this.activity = activity;
 }

 @Override
 final public void onPlay(Uri baseUri, long albumId, long artistId) {
  activity.playAlbum(baseUri, albumId, artistId, -1);
 }

 @Override
 final public void onEnqueue(Uri baseUri, long albumId, long artistId) {
  Uri mediaUri = MediaStore.Audio.Media.getContentUri(PlaylistUriUtils.getUriSegment(baseUri));
  // The ids are looked up before the media Uri is used, and the Uri only names the table they
  // belong to.
  long[] ids = queryTrackIds(baseUri, albumId, artistId);
  activity.enqueue(mediaUri, ids);
 }

 @Override
 final public void onAddToPlaylist(Uri baseUri, long albumId, long artistId) {
  long[] ids = queryTrackIds(baseUri, albumId, artistId);
  // As in onEnqueue, baseUri is mapped to the media Uri on the same volume.
  Uri mediaUri = MediaStore.Audio.Media.getContentUri(PlaylistUriUtils.getUriSegment(baseUri));
  activity.addToPlaylist(mediaUri, ids);
 }

 /**
  * Both enqueue paths share this helper, so they query identically; it only delegates to the
  * activity.
  */
 final private long[] queryTrackIds(Uri baseUri, long albumId, long artistId) {
  return activity.getAlbumTrackIds(baseUri, albumId, artistId);
 }
}
