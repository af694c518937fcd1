/*
 * Shows a list of names. It loads rows through AudioCursorFactory.createGenreMembersLoader, caches
 * column positions whenever the cursor changes, binds each row's name into a SongViewHolder, and
 * reports the genre NAME column as its sort column.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.Loader;
import android.view.View;

import com.h6ah4i.android.audio_chooser.util.AudioCursorFactory;
import com.h6ah4i.android.music_visualizer2.R;

final public class NameCursorAdapter extends AudioChooserCursorAdapterBase {

    private NameColumnIndices columns;

    public NameCursorAdapter(Context context,
            Cursor c, ChooserDependencies deps, AudioChooserFragmentArguments arguments) {
        // The base is given a null cursor, and the column positions below are set only once
        // onSetCursor receives a real one.
        super(context, null, false, deps, arguments);
    }

    @Override
    public Loader<Cursor> createLoader(String filter) {
        String vol = arguments.getVolumeName();

        // Queries the volume named in the fragment arguments with genre id 0, passing the filter
        // text and false to the factory unchanged.
        return AudioCursorFactory.createGenreMembersLoader(context, vol, 0L, filter, false);
    }

    @Override
    protected void onSetCursor(Cursor c) {
        super.onSetCursor(c);
        // Positions are recomputed for each new cursor because another cursor may lay out its
        // columns differently; a null cursor clears them.
        columns = (c == null) ? null : new NameColumnIndices(c);
    }

    public String getNameAt(int pos) {
        Cursor c = (Cursor) getItem(pos);

        // A null item yields an empty string instead of a name.
        return (c != null) ? getDisplayText(c.getString(columns.nameColumn)) : "";
    }

    @Override
    protected View createItemView(int type) {
        // Only view type 0 is built: it inflates the simple list row and tags it with a
        // SongViewHolder, which bindView reads back. Any other type throws IllegalStateException.
        switch (type) {
            case 0: {
                View view = layoutInflater.inflate(
                        R.layout.list_item_normal_simple, null);
                view.setTag(new SongViewHolder(view));
                return view;
            }
            case 1:
                throw new IllegalStateException();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void bindView(View view, Cursor cursor) {
        // The holder was attached in createItemView, so a recycled row needs no view lookups here.
        SongViewHolder holder = (SongViewHolder) view.getTag();

        String name = cursor.getString(columns.nameColumn);

        holder.mainText.setText(getDisplayText(name));

    }

    @Override
    protected String getSortColumn() {
        return MediaStore.Audio.Genres.NAME;
    }
}
