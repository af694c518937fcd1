/*
 * Forwards playlist save requests to the activity. With an existing playlist id the tracks are
 * added to that playlist; with only a name, the new playlist dialog opens for those tracks.
 */
package com.h6ah4i.android.audio_chooser;

import com.h6ah4i.android.audio_chooser.dialog.PlaylistSaveListener;

final class ActivityTrackListener implements PlaylistSaveListener {
    final AudioChooserFragmentActivity activity;

    ActivityTrackListener(AudioChooserFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void savePlaylist(String name, long base_id, long[] track_ids) {
        activity.addTracksToPlaylist(name, base_id, track_ids);
    }

    @Override
    public final void savePlaylist(String name, long[] track_ids) {
        activity.showNewPlaylistDialog(name, track_ids);
    }
}
