/*
 * Shows playlists as expandable groups whose children are each playlist's member tracks, loading
 * members per group and filtering playlists by a text constraint. Group rows show the name and a
 * member count with a singular or plural label; child rows show play order, title and duration.
 * Column indices are cached in groupColumns whenever the group cursor changes, and in childColumns
 * from the first children cursor. Drag moves arrive at onChildMoved, which rewrites playlists
 * through PlaylistEditor.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.R;
import com.h6ah4i.android.audio_chooser.data.DurationFormatter;
import com.h6ah4i.android.audio_chooser.data.MediaQueries;
import com.h6ah4i.android.audio_chooser.data.PlaylistEditor;
import com.h6ah4i.android.widget.ExpandableDragListener;
import com.h6ah4i.android.widget.ExpandableDragSource;

public final class PlaylistCursorTreeAdapter extends AudioChooserCursorTreeAdapterBase implements ExpandableDragSource {

    /**
     * Rebuilt on every group cursor change; null while no cursor is set.
     */
    private PlaylistGroupColumns groupColumns;
    /**
     * Set once from the first non-null children cursor and then used for every group, so all
     * member cursors must share one column layout.
     */
    private PlaylistSongColumns childColumns;

    /**
     * Optional; when it is null, views are built with no drag notification.
     */
    private ExpandableDragListener dragListener;

    private String singleSongLabel;
    private String multipleSongsLabel;

    private PlaylistCursorTreeAdapter(Context context, Cursor groupCursor, ContentsSession contentsSession, AudioChooserFragmentArguments arguments) {
        super(context, groupCursor, contentsSession, arguments);
        loadLabels(context);
    }

    public PlaylistCursorTreeAdapter(Context context, ContentsSession contentsSession, AudioChooserFragmentArguments arguments) {
        super(context, null, true, contentsSession, arguments);
        loadLabels(context);
    }

    /**
     * Labels are read once here, so bindGroupView needs no resource lookups.
     */
    private void loadLabels(Context context) {
        singleSongLabel = context.getResources().getString(R.string.item_units_song_single);
        multipleSongsLabel = context.getResources().getString(R.string.item_units_song_multiple);
    }

    @Override
    public android.support.v4.content.AsyncTaskLoader createGroupLoader(int groupPosition) {
        // The group id is the playlist id whose members this loader queries.
        final long playlistId = getGroupId(groupPosition);
        return MediaQueries.queryPlaylistMembers(arguments.volumeName, playlistId).toLoader(context);
    }

    @Override
    public android.support.v4.content.AsyncTaskLoader createFilterLoader(String constraint) {
        return MediaQueries.queryPlaylists(arguments.volumeName, constraint).toLoader(context);
    }

    @Override
    protected String getSectionColumn() {
        return MediaStore.Audio.Playlists.NAME;
    }

    @Override
    protected View createGroupView(Context context, ViewGroup parent, int type) {
        View view;

        // Only type 0 gets the playlist layout and a TwoLineViewHolder tag, which bindGroupView
        // casts back; other types go to the base class.
        switch (type) {
            case 0:
                view = inflater.inflate(R.layout.expandable_list_item_playlist_group, parent, false);
                view.setTag(new TwoLineViewHolder(view));
                return view;
            default:
                return super.createGroupView(context, parent, type);
        }
    }

    @Override
    protected View createChildView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.expandable_list_item_playlist_child, parent, false);
        view.setTag(new PlaylistChildViewHolder(view));
        return view;
    }


    @Override
    public void onChildMoved(int fromGroupPosition,
                             int fromChildPosition, int toGroupPosition, int toChildPosition) {
        final PlaylistEditor playlistEditor = new PlaylistEditor(context);
        final String volumeName = arguments.volumeName;

        if (fromGroupPosition == toGroupPosition) {
            // same playlist
            long playlistId = getGroupId(fromGroupPosition);
            // A negative target child position means no move is made within the playlist.
            if (toChildPosition >= 0) {
                playlistEditor.moveMember(playlistId, fromChildPosition, toChildPosition);
            }
        } else {
            // different playlist
            long fromPlaylistId = getGroupId(fromGroupPosition);
            long toPlaylistId = getGroupId(toGroupPosition);

            // The child's id is read before any edit, while fromChildPosition still points at it.
            long childId = getChildId(fromGroupPosition, fromChildPosition);

            // The target's member count, read before adding, is used as the index the added member
            // is moved from; for example, with 3 members the new one is moved from index 3 to
            // toChildPosition.
            int tmpChildPosition = playlistEditor.getMemberCount(volumeName, toPlaylistId);

            playlistEditor.addMember(volumeName, toPlaylistId, childId);

            // With a negative target position the copied member stays where addMember put it.
            if (toChildPosition >= 0) {
                playlistEditor.moveMember(toPlaylistId, tmpChildPosition, toChildPosition);
            }

            // Removal comes last, so the track is copied before it leaves the source playlist.
            playlistEditor.removeMemberAt(volumeName, fromPlaylistId, fromChildPosition);
        }

        notifyDataSetChanged();
    }

    @Override
    protected void updateSections(Cursor groupCursor) {
        super.updateSections(groupCursor);
        if (groupCursor != null) {
            groupColumns = new PlaylistGroupColumns(groupCursor);
        } else {
            groupColumns = null;
        }
    }

    @Override
    protected void bindGroupView(View view, Context context, Cursor groupCursor) {
        final TwoLineViewHolder holder = (TwoLineViewHolder) view.getTag();
        final PlaylistGroupColumns cols = this.groupColumns;
        final PlaylistEditor playlistEditor = new PlaylistEditor(context);

        long playlistId = groupCursor.getLong(cols.idIndex);
        // The member count is fetched through PlaylistEditor on every group bind rather than read
        // from the group cursor.
        int memberCount = playlistEditor.getMemberCount(arguments.volumeName, playlistId);

        holder.titleView.setText(normalizeText(groupCursor.getString(cols.nameIndex)));
        // Builds, for example, "1 " plus the single label for one member; a count of 0, or 2 and
        // more, uses the multiple label.
        holder.subtitleView.setText(holder.textBuilder.clear()
                .append(memberCount)
                .append(" ")
                .append(memberCount != 1 ? multipleSongsLabel : singleSongLabel));
    }

    @Override
    protected void bindChildView(View view, Cursor cursor) {
        final PlaylistChildViewHolder holder = (PlaylistChildViewHolder) view.getTag();
        final PlaylistSongColumns cols = childColumns;

        // Play order counts from 0, so order 0 shows as "1.".
        holder.trackNoText.setText(holder.numberBuffer.clear()
                .append(cursor.getInt(cols.playOrderIndex) + 1).append('.'));

        holder.titleText.setText(normalizeText(cursor.getString(cols.titleIndex)));
        holder.durationText.setText(DurationFormatter.formatDurationText(holder.durationBuffer, cursor.getLong(cols.durationIndex)));
    }

    @Override
    public void setExpandableDragListener(ExpandableDragListener listener) {
        dragListener = listener;
    }

    @Override
    protected Cursor getChildrenCursor(Cursor groupCursor) {
        final Cursor cursor = super.getChildrenCursor(groupCursor);

        // Only the first non-null cursor sets the indices; later cursors reuse them.
        if (childColumns == null && cursor != null) {
            childColumns = new PlaylistSongColumns(cursor);
        }

        return cursor;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The listener gets the position and the recycled view, which Android may pass as null,
        // before the base class builds or binds the row.
        if (dragListener != null) {
            dragListener.onChildDragState(groupPosition, childPosition, convertView);
        }

        return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (dragListener != null) {
            dragListener.onGroupDragState(groupPosition, convertView);
        }

        return super.getGroupView(groupPosition, isExpanded, convertView, parent);
    }
}
