/*
 * Forwards a save request to the activity and swaps the argument order: the dialog gives data then
 * name, while savePlaylist takes name then data.
 */
package com.h6ah4i.android.audio_chooser;

import com.h6ah4i.android.music_visualizer.dialogs.SavePlaylistListener;

final class PlaylistNameListener implements SavePlaylistListener {

 final AudioChooserFragmentActivity activity;

 PlaylistNameListener(AudioChooserFragmentActivity activity) {
  this.activity = activity;
 }

 @Override
 final public void onSavePlaylist(String data, String name) {
  activity.savePlaylist(name, data);
 }
}
