/*
 * Shows the playing queue as draggable rows and marks the row whose id matches the current
 * now-playing item. Two loaders run at consecutive ids derived from the fragment's loaderId. The
 * tracks loader goes through the base class and a playing-queue query. The now-playing loader
 * reads CurrentPlayingStateContract and takes the first row's item_id. A content observer on that
 * contract restarts the now-playing loader on each change. Each result then updates
 * nowPlayingItemId, informs the listener and refreshes the list, so bindView redraws the
 * highlight. destroy unregisters the observer and sets both ids to -1, which stops further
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

import com.h6ah4i.android.audio_chooser.data.DurationFormatter;
import com.h6ah4i.android.audio_chooser.data.MediaQueries;
import com.h6ah4i.android.audio_chooser.view.TouchablePlayingQueueListItem;
import com.h6ah4i.android.music_visualizer.playing_queue.CurrentPlayingStateContract;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueItemContract;
import com.h6ah4i.android.resources.LayoutIds;
import com.h6ah4i.android.widget.DragEventSource;
import com.h6ah4i.android.widget.OnItemDragListener;

public final class PlayingQueueCursorAdapter extends AudioChooserCursorAdapterBase implements DragEventSource
{
    private static final String logTag = PlayingQueueCursorAdapter.class.getSimpleName();
    private LayoutInflater inflater2;
    /**
     * 0 means nothing is playing. It is compared with each row's _id in bindView.
     */
    private long nowPlayingItemId = 0;
    private PlayingQueueColumns columns;
    /**
     * Set in initialize from arguments.loaderId. For example, a loaderId of 10 gives tracks 10 and
     * now-playing 11.
     */
    private int tracksLoaderId;
    private int nowPlayingLoaderId;
    private QueueChangeObserver queueObserver;
    /**
     * Told of each row's position and view in getView before the base class builds the row.
     */
    private OnItemDragListener itemViewListener;
    public PlayingItemListener listener;

    private PlayingQueueCursorAdapter(Context paramContext, Cursor paramCursor, int flags,
            ContentsSession session, AudioChooserFragmentArguments paramFragmentParams)
    {
        super(paramContext, paramCursor, flags, session, paramFragmentParams);
    }

    public PlayingQueueCursorAdapter(Context paramContext, boolean autoRequery,
            ContentsSession session, AudioChooserFragmentArguments paramFragmentParams)
    {
        super(paramContext, autoRequery, session, paramFragmentParams);
    }

    private void setListener(PlayingItemListener paramPlayingItemListener)
    {
        this.listener = paramPlayingItemListener;
    }

    @Override
    protected final void bindCursor(Cursor paramCursor)
    {
        PlayingQueueColumns cols = null;
        if (paramCursor != null)
        {
            cols = new PlayingQueueColumns(paramCursor);
        }

        // Null when no cursor is bound; bindView relies on this being set.
        columns = cols;
    }

    final void destroyLoaders()
    {
        // Ids are -1 after the release in destroy, which turns this into a no-op.
        if (this.nowPlayingLoaderId >= 0)
            getLoaderManager().restartLoader(nowPlayingLoaderId, null, this);
    }

    private void restartTracksLoader()
    {
        if (tracksLoaderId >= 0)
            getLoaderManager().restartLoader(tracksLoaderId, null, this);
    }

    private void rebindCursor(Cursor paramCursor)
    {
        // An empty cursor means no current item, which maps to id 0 and clears every highlight.
        if (paramCursor.moveToFirst())
            nowPlayingItemId = paramCursor.getLong(paramCursor.getColumnIndex("item_id"));
        else
            nowPlayingItemId = 0L;

        if (this.listener != null)
            this.listener.onNowPlayingChanged(nowPlayingItemId);

        notifyDataSetChanged();
    }

    private void registerQueueObserver()
    {
        // The handler is created on the calling thread, and change callbacks run there.
        queueObserver = new QueueChangeObserver(new Handler(), this);

        this.context.getContentResolver().registerContentObserver(
                CurrentPlayingStateContract.CONTENT_URI, false, this.queueObserver);
    }

    /**
     * Safe to call more than once; finalize calls it again after destroy.
     */
    private void unregisterQueueObserver()
    {
        if (queueObserver != null)
        {
            this.context.getContentResolver().unregisterContentObserver(queueObserver);
            queueObserver = null;
        }
    }

    public final int getPlayingItemOrder(long itemId)
    {
        int orderValue = -1;

        // Id 0 is the "nothing playing" value, so it returns -1 without querying.
        if (itemId == 0)
            return orderValue;

        Cursor cursor = null;

        try
        {
            // Queries the single play_order of the queue row whose _id matches. For example,
            // itemId 42 gives selection "_id=?" with argument "42".
            CursorLoader browseLoader = new CursorLoader(this.context,
                    PlayingQueueItemContract.CONTENT_URI, new String[] { "play_order" },
                    "_id=?", new String[] { Long.toString(itemId) }, null);

            // loadInBackground runs the query synchronously on the calling thread.
            cursor = browseLoader.loadInBackground();

            if (cursor != null && cursor.moveToFirst())
            {
                orderValue = cursor.getInt(0);
            }
        }
        catch (RuntimeException e)
        {
            Log.e(logTag, "getPlayingItemOrder", e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return orderValue;
    }

    /* ------------------ Abstract bases ------------------ */
    @Override
    protected final int[] getLoaderIds()
    {
        return new int[] { this.tracksLoaderId, this.nowPlayingLoaderId };
    }

    /* ------------------ Cursor loader support ------------------ */
    @Override
    public final Loader onCreateLoader(int loaderId, Bundle args)
    {
        // Only the now-playing id gets a direct contract loader. Every other id is created by the
        // base class.
        if (loaderId == nowPlayingLoaderId)
        {
            CursorLoader loader = new CursorLoader(
                    context,
                    CurrentPlayingStateContract.CONTENT_URI,
                    null,
                    null, null, null);

            return loader;
        }
        else
        {
            return super.onCreateLoader(loaderId, args);
        }
    }

    @Override
    public final void onLoadFinished(Loader loader, Cursor cursor)
    {
        int loaderId = loader.getId();

        if (loaderId == tracksLoaderId)
        {
            super.onLoadFinished(loader, cursor);
        }
        else if (loaderId == nowPlayingLoaderId)
        {
            // Reads the first row's item_id as the current item. An empty result falls back to 0.
            if (cursor.moveToFirst())
                nowPlayingItemId = cursor.getLong(cursor.getColumnIndex("item_id"));
            else
                nowPlayingItemId = 0L;

            if (this.listener != null)
                this.listener.onNowPlayingChanged(nowPlayingItemId);

            // Redraws the rows so bindView re-evaluates which row matches the new id.
            notifyDataSetChanged();
        }
    }

    @Override
    protected final void initialize(
            Context paramContext, Cursor paramCursor, ContentsSession session,
            AudioChooserFragmentArguments paramFragmentParams)
    {
        super.initialize(paramContext, paramCursor, session, paramFragmentParams);

        inflater2 = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        registerQueueObserver();

        // The ids are assigned after super.initialize and after the observer is registered, and
        // before both loaders are started.
        this.tracksLoaderId = (this.arguments.loaderId + 0);
        this.nowPlayingLoaderId = (this.arguments.loaderId + 1);

        restartTracksLoader();
        // Starts the now-playing loader right after the tracks loader, so the highlight can appear
        // on first load.
        destroyLoaders();
    }

    @Override
    public final void bindView(View paramView, Cursor paramCursor)
    {
        PlayingQueueColumns cols = this.columns;
        TrackViewHolder holder = (TrackViewHolder) paramView.getTag();

        long itemId = paramCursor.getLong(cols.idColumn);
        int playOrder = paramCursor.getInt(cols.playOrderColumn);
        String title = formatText(paramCursor.getString(cols.titleColumn));
        int duration =  paramCursor.getInt(cols.durationColumn);

        // Only the row whose _id equals the current now-playing id is flagged.
        boolean isNowPlaying = (itemId == nowPlayingItemId);

        TouchablePlayingQueueListItem view = (TouchablePlayingQueueListItem) paramView;
        view.setIsNowPlayingStatus(isNowPlaying);

        // The holder's builders are cleared and refilled, giving text such as "3." for play order
        // 3.
        holder.trackNoView.setText(holder.trackNoBuilder.clear().append(playOrder).append('.'));
        holder.trackTitleView.setText(title);
        holder.durationView.setText(DurationFormatter.formatDurationText(holder.durationBuilder, duration));
    }

    @Override
    protected final View createViewForType(ViewGroup parent, int type)
    {
        switch (type)
        {
            case 0:
            {
                // Only view type 0 exists. Any other type falls through to the
                // IllegalStateException.
                View view = this.inflater2.inflate(LayoutIds.list_item_playing_queue, parent, false);
                TrackViewHolder holder = new TrackViewHolder(view);
                view.setTag(holder);
                return view;
            }
        }

        throw new IllegalStateException();
    }

    @Override
    public final void destroy()
    {
        unregisterQueueObserver();

        // With -1 ids, later observer callbacks and restart calls skip the loader manager.
        tracksLoaderId = -1;
        nowPlayingLoaderId = -1;
        columns = null;
        itemViewListener = null;
        listener = null;

        super.destroy();
    }

    @Override
    public final void onItemMoved(int oldPos, int newPos)
    {
        if (this.listener != null)
            this.listener.onItemMoved(oldPos, newPos);
    }

    @Override
    public final void setDragListener(OnItemDragListener listener)
    {
        itemViewListener = listener;
    }

    @Override
    public final Cursor swapCursor(Cursor paramCursor)
    {
        // Columns are resolved from the new cursor before the base swap, so bindView reads indices
        // that match it.
        bindCursor(paramCursor);
        return super.swapCursor(paramCursor);
    }

    @Override
    protected final void finalize() throws Throwable
    {
        // Fallback if destroy never ran; unregisterQueueObserver handles both cases.
        unregisterQueueObserver();
        super.finalize();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // The convertView passed on may be null when no row is being recycled.
        if (itemViewListener != null)
            itemViewListener.onItemDragState(position, convertView);
        return super.getView(position, convertView, parent);
    }

    @Override
    public final AsyncTaskLoader createLoader(String filter)
    {
        // The tracks loader queries the playing queue with the filter text.
        return MediaQueries
                .queryPlayingQueue(filter).toLoader(context);
    }
}
