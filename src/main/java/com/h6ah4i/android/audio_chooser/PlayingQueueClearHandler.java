/*
 * Clears the playing queue once the user confirms. It deletes every queue row, resets and saves
 * the queue state, and reloads the cursor from 0, all while holding the manager's lock. If no
 * queue manager is available, nothing happens.
 */
package com.h6ah4i.android.audio_chooser;

import android.os.RemoteException;
import android.util.Log;

import com.h6ah4i.android.audio_chooser.dialog.ClearPlayingQueueListener;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueItemContract;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueManager;

final class PlayingQueueClearHandler implements ClearPlayingQueueListener {
    final AudioChooserFragmentActivity activity;

    PlayingQueueClearHandler(AudioChooserFragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final void onConfirm() {
        final PlayingQueueManager playingQueue = activity.getQueueManager();

        if (playingQueue != null) {
            synchronized (playingQueue) {
                try {
                    // A null selection and null arguments select every row under the queue content
                    // uri.
                    playingQueue.client.delete(
                            PlayingQueueItemContract.CONTENT_URI,
                            null,
                            null);
                } catch (RemoteException e) {
                    Log.e(PlayingQueueManager.LOG_TAG, "clear", e);
                }

                // A failed delete is only logged; the state is still reset, saved and reloaded.
                playingQueue.currentState.reset();
                playingQueue.persistState(playingQueue.currentState);
                playingQueue.reloadCursor(0L);
            }
        }
    }
}
