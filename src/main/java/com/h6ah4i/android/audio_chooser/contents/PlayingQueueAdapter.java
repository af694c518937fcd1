/*
 * Lists the playing queue and marks the row currently playing. Two loaders take ids from the base
 * class's id block: the queue loader, whose results the base class handles, and a playing-item
 * loader over CurrentUri. A content observer on CurrentUri restarts the playing-item loader, whose
 * result sets playingItemId and triggers a redraw. Column indexes are rebuilt whenever a cursor is
 * set, and update() unregisters the observer and sets both ids to -1, which stops further
 * restarts.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.audio_chooser.util.AudioCursorFactory;
import com.h6ah4i.android.audio_chooser.util.DurationFormatter;
import com.h6ah4i.android.audio_chooser.view.TouchablePlayingQueueListItem;
import com.h6ah4i.android.music_visualizer.providers.CurrentUri;
import com.h6ah4i.android.music_visualizer.providers.ItemsUri;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.widget.DragItemListener;
import com.h6ah4i.android.widget.DraggableAdapter;

public final class PlayingQueueAdapter extends AudioChooserCursorAdapterBase implements
        DraggableAdapter
{

    private static final String LOG_TAG = PlayingQueueAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private PlayingQueueColumns columns;

    /**
     * 0 means no item is playing; it is set from the playing-item loader and compared with each
     * row id in bindView.
     */
    private long playingItemId = 0;

    /**
     * Both ids become -1 after update(), which disables requeryPlayingQueue.
     */
    private int queueLoaderId;
    private int playingItemLoaderId;

    private PlayingQueueObserver queueObserver;
    private PlayingQueueListener playingQueueListener;

    private DragItemListener dragItemListener;

    public PlayingQueueAdapter(final Context context, final Cursor cursor, final boolean autoRequery,
            final ChooserDependencies dependencies, final AudioChooserFragmentArguments args) {
        // The cursor argument is not passed on, so the list starts empty until the queue loader
        // delivers.
        super(context, null, autoRequery, dependencies, args);
    }

    /**
     * Runs the play_order query synchronously on the calling thread through loadInBackground. The
     * result is -1 for id 0, for no matching row, or when a RuntimeException is caught, and the
     * cursor is closed in every case by the finally block.
     */
    public int getPlayingItemOrder(final long itemId) {
        int result = -1;

        if (itemId != 0) {
            Cursor cursor = null;
            try {
                cursor = new CursorLoader(context, ItemsUri.uri, new String[] { "play_order" }, "_id=?",
                        new String[] { Long.toString(itemId) }, null).loadInBackground();
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            } catch (final RuntimeException e) {
                Log.e(LOG_TAG, "getPlayingItemOrder", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return result;
    }

    @Override
    public Loader onCreateLoader(final int loaderId, final Bundle args) {
        // Only the playing-item loader is created here; every other id goes to the base class.
        if (loaderId == playingItemLoaderId) {
            return new CursorLoader(context, CurrentUri.uri, null, null, null, null);
        }

        return super.onCreateLoader(loaderId, args);
    }

    @Override
    public void onLoadFinished(final Loader loader, final Cursor cursor) {
        final int loaderId = loader.getId();
        if (loaderId == queueLoaderId) {
            super.onLoadFinished(loader, cursor);
        } else if (loaderId == playingItemLoaderId) {
            // An empty result means nothing is playing, so playingItemId falls back to 0; the
            // listener hears the new id before the list redraws with the new highlight.
            if (cursor.moveToFirst()) {
                playingItemId = cursor.getLong(cursor.getColumnIndex("item_id"));
            } else {
                playingItemId = 0;
            }
            if (playingQueueListener != null) {
                playingQueueListener.onPlayingItemChanged(playingItemId);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void bindView(final View view, final Cursor cursor) {
        // columns comes from onSetCursor, so a cursor must have been set before any row is bound.
        final PlayingQueueColumns columns = this.columns;
        final PlayingQueueViewHolder viewHolder = (PlayingQueueViewHolder) view.getTag();
        final long id = cursor.getLong(columns.idColumn);
        final int trackNo = cursor.getInt(columns.playOrderColumn);
        final String title = getDisplayText(cursor.getString(columns.titleColumn));
        final int duration = cursor.getInt(columns.durationColumn);
        final boolean isPlaying = (id == playingItemId);

        ((TouchablePlayingQueueListItem) view).setIsNowPlayingStatus(isPlaying);

        // A play_order of 5 is shown as "5.", built in the row's own buffer.
        viewHolder.trackNoText.setText(viewHolder.numberBuffer.clear().append(trackNo).append('.'));
        viewHolder.titleText.setText(title);
        viewHolder.durationText.setText(DurationFormatter.appendDuration(viewHolder.durationBuffer, duration));
    }

    public void setPlayingQueueListener(final PlayingQueueListener listener) {
        playingQueueListener = listener;
    }

    private void unregisterObserver() {
        if (queueObserver != null) {
            context.getContentResolver().unregisterContentObserver(queueObserver);
            queueObserver = null;
        }
    }

    @Override
    public void setItemDragListener(DragItemListener listener) {
        dragItemListener = listener;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Indexes are rebuilt before the base swap, so they already match the new cursor when the
        // base class takes it over.
        onSetCursor(cursor);
        return super.swapCursor(cursor);
    }

    @Override
    protected View newView(final int itemViewType) {
        // Only view type 0 is supported; any other type throws.
        switch (itemViewType) {
            case 0: {
                // Queue Item
                final View view = inflater.inflate(R.layout.list_item_playing_queue, null);
                // The holder is stored as the tag and read back in bindView.
                view.setTag(new PlayingQueueViewHolder(view));
                return view;
            }
            case 1:
                throw new IllegalStateException();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    protected final void onSetCursor(final Cursor cursor) {
        // A null cursor leaves columns null.
        columns = (cursor == null) ? null : new PlayingQueueColumns(cursor);
    }

    final void requeryPlayingQueue() {
        // A negative id, as set by update(), skips the restart.
        if (playingItemLoaderId >= 0) {
            getLoaderManager().restartLoader(playingItemLoaderId, null, this);
        }
    }

    @Override
    protected void initialize(Context context, Cursor cursor, ChooserDependencies dependencies,
            final AudioChooserFragmentArguments args) {
        super.initialize(context, cursor, dependencies, args);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        queueObserver = new PlayingQueueObserver(new Handler(), this);

        // notifyForDescendants is false, so only changes to CurrentUri itself reach the observer.
        this.context.getContentResolver().registerContentObserver(CurrentUri.uri, false,
                queueObserver);

        // Example: a block starting at 10 gives queue id 10 and playing-item id 11.
        queueLoaderId = loaderIdBlock.getFirstId() + 0;
        playingItemLoaderId = loaderIdBlock.getFirstId() + 1;

        // A negative first id skips loading the queue.
        if (queueLoaderId >= 0) {
            getLoaderManager().restartLoader(queueLoaderId, null, this);
        }

        // Loads the current item right away instead of waiting for the first change notification.
        requeryPlayingQueue();
    }

    @Override
    protected final int[] getLoaderIds() {
        // After update() both reported ids are -1.
        return new int[] { queueLoaderId, playingItemLoaderId };
    }

    @Override
    public void onItemMoved(int from, int to) {
        if (playingQueueListener != null) {
            playingQueueListener.onItemMoved(from, to);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (dragItemListener != null) {
            // Called before the view is built or reused, with convertView possibly null.
            dragItemListener.onDragStateChanged(position, convertView);
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public final AsyncTaskLoader createLoader(String filter) {
        return AudioCursorFactory.createSearchLoader(context, filter);
    }

    @Override
    protected void finalize() throws Throwable {
        // Unregistering here also covers instances that are dropped without update() being called.
        unregisterObserver();
        super.finalize();
    }

    @Override
    public void update() {
        // Stops observing, disables both loaders and drops listeners and cached indexes before the
        // base class updates.
        unregisterObserver();
        queueLoaderId = -1;
        playingItemLoaderId = -1;
        columns = null;
        dragItemListener = null;
        playingQueueListener = null;
        super.update();
    }
}
