/*
 * Enqueues every item on the current browse page in the background and reports the queue size
 * before the run and the number of items added. ProgressDialogFragment starts it with its
 * arguments bundle. onPreExecute notifies the EnqueueProgressListener found through that fragment,
 * and doInBackground maps the page to one MediaItemCounter call against the application's playing
 * queue. onPostExecute then dismisses the progress dialog and passes both counts to the listener.
 * Failures in the callbacks are swallowed, and a failure in the background work yields zero
 * counts.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.h6ah4i.android.audio_chooser.FragmentId;
import com.h6ah4i.android.audio_chooser.data.MediaItemCounter;
import com.h6ah4i.android.audio_chooser.data.MediaQueries;
import com.h6ah4i.android.music_visualizer.core.PlayingQueueProvider;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueManager;

/**
 * Asynchronous task for enqueuing songs
 */
final class EnqueueProcessTask extends AsyncTask<Bundle, Void, Bundle> {
    /**
     * Keys of the result bundle passed from doInBackground to onPostExecute.
     */
    private static final String KEY_ORIG_QUEUE_COUNT = "orig_queue_item_count";
    private static final String KEY_ADDED_QUEUE_COUNT = "added_queue_item_count";

    /**
     * The progress fragment is the only link to the activity: it supplies the context for the
     * queries and the listener lookup.
     */
    private ProgressDialogFragment fragment;

    public EnqueueProcessTask(ProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    private static PlayingQueueManager getPlayingQueue(Context context) {
        // The application object must implement PlayingQueueProvider.
        return ((PlayingQueueProvider) context.getApplicationContext()).getPlayingQueue();
    }

    @Override
    protected void onPreExecute() {
        try {
            final EnqueueProgressListener listener = fragment.getListener();

            if (listener != null) {
                listener.onEnqueueStarted();
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        return enqueueItems(params);
    }

    @Override
    protected void onPostExecute(Bundle results) {
        try {
            // If enqueueItems caught an exception it returned a bundle without these keys, so
            // getInt yields 0 for both counts.
            final int origQueueItemCount = results.getInt(KEY_ORIG_QUEUE_COUNT);
            final int addedQueueItemCount = results.getInt(KEY_ADDED_QUEUE_COUNT);
            // The listener is fetched before the dialog is dismissed and notified after it.
            final EnqueueProgressListener listener = fragment.getListener();

            fragment.dismissAllowingStateLoss();

            if (listener != null) {
                listener.onEnqueueFinished(origQueueItemCount, addedQueueItemCount);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    private Bundle enqueueItems(Bundle... paramsArray) {
        // ProgressDialogFragment passes its single arguments bundle.
        Bundle params = paramsArray[0];

        Bundle result = new Bundle();

        int origQueueItemCount = 0;
        int addedQueueItemCount = 0;

        // Everything below runs under one catch: an unknown or missing page name makes
        // Enum.valueOf throw, and any RuntimeException leaves the result bundle empty.
        try {
            Context ctx = fragment.getActivity();

            PlayingQueueManager queue = getPlayingQueue(ctx);

            // gets parameters
            FragmentId currentPage =
                    Enum.valueOf(FragmentId.class, params.getString(ProgressDialogFragment.KEY_CURRENT_PAGE));
            String volumeName = params.getString(ProgressDialogFragment.KEY_VOLUME_NAME);
            long selectedId = params.getLong(ProgressDialogFragment.KEY_SELECTED_ID);
            // Never null, because ProgressDialogFragment stores an empty string in place of null
            // constraints.
            String constraints = params.getString(ProgressDialogFragment.KEY_CONSTRAINTS);

            // obtains original playing queue size
            origQueueItemCount = queue.getCount();

            // The counter is built around the queue, and each call's return value is stored as the
            // number of items added.
            MediaItemCounter enqueuer = new MediaItemCounter(ctx, queue);
            Context counterContext = enqueuer.context;

            switch (currentPage) {
                case FRAG_ID_SONGS:
                    addedQueueItemCount
                            = enqueuer.countWithSource(
                            counterContext,
                            volumeName,
                            MediaQueries.querySongSearch(volumeName, constraints));
                    break;

                case FRAG_ID_ARTISTS:
                    addedQueueItemCount
                            = enqueuer.countArtists(
                            counterContext,
                            volumeName,
                            constraints);
                    break;

                case FRAG_ID_ALBUMS:
                    // The albums page uses the same call as an artist's albums, with 0L in place
                    // of the selected id.
                    addedQueueItemCount
                            = enqueuer.countArtistAlbums(
                            counterContext,
                            volumeName,
                            constraints,
                            0L);
                    break;

                case FRAG_ID_ARTIST_ALBUMS:
                    addedQueueItemCount
                            = enqueuer.countArtistAlbums(
                            counterContext,
                            volumeName,
                            constraints,
                            selectedId);
                    break;

                case FRAG_ID_GENRES:
                    addedQueueItemCount
                            = enqueuer.countGenres(
                            counterContext,
                            volumeName,
                            constraints);
                    break;

                case FRAG_ID_GENRE_SONGS:
                    addedQueueItemCount
                            = enqueuer.countWithSource(
                            counterContext,
                            volumeName,
                            MediaQueries.queryGenreMembers(
                                    volumeName, selectedId, constraints, false));
                    break;

                case FRAG_ID_PLAYLISTS:
                    addedQueueItemCount
                            = enqueuer.countPlaylists(
                            counterContext,
                            volumeName,
                            constraints);
                    break;

                // A single album is enqueued by its selected id alone, without the search
                // constraints.
                case FRAG_ID_SINGLE_ALBUM:
                    addedQueueItemCount
                            = enqueuer.countMediaById(
                            counterContext,
                            volumeName,
                            selectedId);
                    break;

                // Pages not listed add nothing, so the reported added count stays 0.
                default:
                    /* do nothing */
                    break;
            }

            // Both counts are written only after the switch succeeds, so a failure also discards
            // the original queue size read earlier.
            result.putInt(KEY_ORIG_QUEUE_COUNT, origQueueItemCount);
            result.putInt(KEY_ADDED_QUEUE_COUNT, addedQueueItemCount);
        } catch (RuntimeException e) {
            Log.w(ProgressDialogFragment.TAG, "EnqueueProcessTask - doInBackground() " + params.toString());
        }

        return result;
    }
}
