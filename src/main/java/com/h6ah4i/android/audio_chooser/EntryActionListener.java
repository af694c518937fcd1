/*
 * Handles actions on playing-queue entries by position. Play and delete forward the position to
 * the activity. Add-to-playlist resolves the entry's Uri to a MediaStore Uri, parses its id, and
 * adds that single id under the media Uri of the same volume.
 */
package com.h6ah4i.android.audio_chooser;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.util.PlaylistUriUtils;
import com.h6ah4i.android.music_visualizer.dialogs.PlayingQueueOperationCallback;

final class EntryActionListener implements PlayingQueueOperationCallback {

 final AudioChooserFragmentActivity activity;

 EntryActionListener(AudioChooserFragmentActivity activity) {
  this.activity = activity;
 }

 @Override
 public final void play(long position) {
  activity.playQueueItem(position);
 }

 @Override
 public final void delete(long position) {
  activity.removeQueueItem(position);
 }

 @Override
 public final void addToPlaylist(long position) {
  Uri mediaUri = activity.getQueueItemUri(position);
  mediaUri = PlaylistUriUtils.toMediaStoreUri(activity, mediaUri);
  // An entry that cannot be mapped to MediaStore yields null and is skipped silently.
  if (mediaUri != null) {
   long mediaId = ContentUris.parseId(mediaUri);
   activity.addToPlaylist(MediaStore.Audio.Media.getContentUri(PlaylistUriUtils.getUriSegment(mediaUri)), new long[]{mediaId});
  }
 }
}
