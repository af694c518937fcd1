/*
 * Lists genres that match a text constraint and shows each genre's name in a simple row.
 * bindCursor caches column indices for each new cursor, and bindView and buildLoaderArgs read the
 * name through them.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.R;
import com.h6ah4i.android.audio_chooser.data.MediaQueries;

public final class SimpleAudioChooserAdapter extends AudioChooserCursorAdapterBase {

    /**
     * Null until bindCursor receives a non-null cursor.
     */
    private IdNameColumns columns;

    private SimpleAudioChooserAdapter(Context context, Cursor cursor, int flags, ContentsSession contentsSession, AudioChooserFragmentArguments arguments) {
        super(context, cursor, flags, contentsSession, arguments);
    }

    public SimpleAudioChooserAdapter(Context context, ContentsSession contentsSession, AudioChooserFragmentArguments arguments) {
        super(context, false, contentsSession, arguments);
    }

    /**
     * Returns the formatted name at position, or an empty string when getItem gives null; columns
     * must already have been set by bindCursor.
     */
    public String buildLoaderArgs(int position) {
        String sectionTitle;
        Cursor cursor = (Cursor) getItem(position);

        if (cursor != null) {
            sectionTitle = formatText(cursor.getString(columns.nameIndex));
        } else {
            sectionTitle = "";
        }

        return sectionTitle;
    }

    @Override
    protected String getSectionColumn() {
        return MediaStore.Audio.Genres.NAME;
    }

    @Override
    protected View createViewForType(ViewGroup parent, int type) {
        // Only view type 0 is built; any other type, including negative ones, throws
        // IllegalStateException.
        switch (type) {
            case 0:
                View view = inflater.inflate(R.layout.list_item_normal_simple, parent, false);
                // The row gets a SongItemViewHolder, which bindView casts back from the tag.
                view.setTag(new SongItemViewHolder(view));
                return view;
            case 1:
                throw new IllegalStateException();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void bindView(View view, Cursor cursor) {
        final SongItemViewHolder holder = (SongItemViewHolder) view.getTag();

        holder.mainText.setText(formatText(cursor.getString(columns.nameIndex)));
    }

    @Override
    public android.support.v4.content.AsyncTaskLoader createLoader(String constraint) {
        return MediaQueries.queryGenres(arguments.volumeName, constraint, false).toLoader(context);
    }

    @Override
    protected void bindCursor(Cursor cursor) {
        super.bindCursor(cursor);
        // Indices are recomputed for each new cursor and cleared along with it.
        columns = cursor == null ? null : new IdNameColumns(cursor);
    }
}
