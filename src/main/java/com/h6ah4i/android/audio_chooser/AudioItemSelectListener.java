/*
 * Routes genre-level dialog actions to the activity. Play passes the genre Uri and id through.
 * Enqueue and add-to-playlist fetch the genre's track ids through the activity, then pass them
 * with the audio media Uri of the genre Uri's volume.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.util.PlaylistUriUtils;
import com.h6ah4i.android.music_visualizer.dialogs.GenreOperationCallback;

final class AudioItemSelectListener implements GenreOperationCallback {

 final AudioChooserFragmentActivity activity;

 AudioItemSelectListener(AudioChooserFragmentActivity activity) {
  this.activity = activity;
 }

 @Override
 final public void play(Uri genreUri, long genreId) {
  activity.playGenre(genreUri, genreId);
 }

 @Override
 final public void enqueue(Uri genreUri, long genreId) {
  long[] ids = queryTrackIds(genreUri, genreId);
  // The genre Uri is used here only for its volume segment, and the ids go with the plain audio
  // media Uri.
  Uri mediaUri = MediaStore.Audio.Media.getContentUri(PlaylistUriUtils.getUriSegment(genreUri));

  activity.enqueue(mediaUri, ids);
 }

 @Override
 final public void addToPlaylist(Uri genreUri, long genreId) {
  long[] ids = queryTrackIds(genreUri, genreId);
  Uri mediaUri = MediaStore.Audio.Media.getContentUri(PlaylistUriUtils.getUriSegment(genreUri));

  activity.addToPlaylist(mediaUri, ids);
 }

 final private long[] queryTrackIds(Uri genreUri, long genreId) {
  return activity.getGenreTrackIds(genreUri, genreId);
 }
}
