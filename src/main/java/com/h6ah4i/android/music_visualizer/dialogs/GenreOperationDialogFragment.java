/*
 * Shows a three-item menu for one content item: play, enqueue and add to playlist.
 * GenreOperationClickListener routes the clicks to the host's GenreOperationCallback. newInstance
 * stores the URI, the id and a title string; b() reads them back and, when no title was stored,
 * queries the name from the base URI with the id appended.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.h6ah4i.android.music_visualizer2.R;

public final class GenreOperationDialogFragment extends ContentOperationDialog {
    public static GenreOperationDialogFragment newInstance(Uri uri, long contentId, String artistName) {
        GenreOperationDialogFragment fragment = new GenreOperationDialogFragment();
        Bundle args = new Bundle();

        args.putParcelable("content_uri", uri);
        args.putLong("content_id", contentId);
        args.putString("artist_name", artistName);
        fragment.e(args);

        return fragment;
    }

    // Looks up the callback registered by the hosting activity under this dialog's tag
    static GenreOperationCallback getCallback(GenreOperationDialogFragment fragment) {
        return (GenreOperationCallback) ((DialogFragmentLocator) fragment.C).findFragment("GenreOperationDialogFragment");
    }

	@Override
	public final Dialog b() {
        android.support.v4.app.g activity = C;
        Bundle arguments = q;

        Uri uri = (Uri) arguments.getParcelable("content_uri");
        long contentId = arguments.getLong("content_id");

		// The order fixes the indices 0 to 2 that GenreOperationClickListener switches on, so the
		// two must change together.
		String[] items = { b(R.string.menu_item_play),
                b(R.string.menu_item_enqueue),
                b(R.string.menu_item_add_to_playlist) };

        String title = arguments.getString("artist_name");

        // newInstance stores artistName even when it is null, so a null argument leads to the name
        // query below.
        if (title ==  null)
            title = queryName(activity, ContentUris.withAppendedId(uri, contentId));

		return new AlertDialog.Builder(activity)
				.setTitle(title)
				.setItems(items, new GenreOperationClickListener(this, uri, contentId))
				.create();
	}

    /**
     * Like BaseMediaDialogFragment.queryName, but it reads the genre name column and likewise
     * returns " " for a missing or empty name.
     */
    private static String queryName(Context context, Uri uri) {
        Cursor cursor = null;
        android.support.v4.a.c loader =
                new android.support.v4.a.c(context, uri, new String[]{ MediaStore.Audio.Genres.NAME },
                        null, null, null);

        try {
            cursor = loader.e();

            String label = "";

            // If there is no row, label stays "" and becomes " " below.
            if (cursor.moveToFirst()) {
                label = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Genres.NAME));
            }

            if (label == null || label.isEmpty())
                label = " ";

            return  label;
        } finally {
            // The cursor stays null if loading throws before assignment; otherwise it is closed on
            // every path.
            if (cursor != null)
                cursor.close();
        }
    }
}
