/*
 * Routes artist-level dialog actions to the activity. Play delegates directly with the artist id.
 * Enqueue and add-to-playlist first collect the artist's track ids through the activity, then hand
 * them over with the audio media Uri for the volume named by the base Uri's segment.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.util.PlaylistUriUtils;
import com.h6ah4i.android.music_visualizer.dialogs.ArtistOperationListener;

final class AudioItemListener implements ArtistOperationListener {

 final AudioChooserFragmentActivity activity;

 AudioItemListener(AudioChooserFragmentActivity activity) {
  this.activity = activity;
 }

 @Override
 final public void onPlay(Uri baseUri, long artistId) {
  activity.playArtist(baseUri, artistId);
 }

 @Override
 final public void onEnqueue(Uri baseUri, long artistId) {
  // The ids come from the artist query, and the media Uri below only supplies the volume's audio
  // table.
  long[] ids = queryTrackIds(baseUri, artistId);

  Uri mediaUri = MediaStore.Audio.Media.getContentUri(PlaylistUriUtils.getUriSegment(baseUri));
  activity.enqueue(mediaUri, ids);
 }

 @Override
 final public void onAddToPlaylist(Uri baseUri, long artistId) {
  long[] ids = queryTrackIds(baseUri, artistId);

  Uri mediaUri = MediaStore.Audio.Media.getContentUri(PlaylistUriUtils.getUriSegment(baseUri));
  activity.addToPlaylist(mediaUri, ids);
 }

 final private long[] queryTrackIds(Uri baseUri, long artistId) {
  return activity.getArtistTrackIds(baseUri, artistId);
 }
}
