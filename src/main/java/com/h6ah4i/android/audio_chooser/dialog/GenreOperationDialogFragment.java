/*
 * Shows a list dialog offering play, enqueue and add-to-playlist for one media row. Its title is
 * the name that was passed in or, when none was, the row's name column. newInstance stores the
 * URI, row id and name. onCreateDialog reads them back and attaches GenreOperationClickListener,
 * which maps the clicked position to a GenreOperationListener call.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.h6ah4i.android.audio_chooser.data.MediaNameLookup;
import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.resources.StringIds;

/**
 * Dialog for genre operation (play, enqueue, add to playlist)
 */
public final class GenreOperationDialogFragment extends ContentFragmentBase {
    public static final String TAG = "GenreOperationDialogFragment";
    protected static final String KEY_ARTIST_NAME = "artist_name";

    public static GenreOperationDialogFragment newInstance(
            Uri contentUri, long contentId, String artistName) {
        GenreOperationDialogFragment fragment = new GenreOperationDialogFragment();

        Bundle args = createArguments(contentUri, contentId, artistName);

        fragment.setArguments(args);

        return fragment;
    }

    private static String queryDisplayName(Context context, Uri uri) {
        // Reads the "name" column of the row addressed by uri.
        String name = MediaNameLookup.queryColumn(
                context,
                uri,
                "name");
        // An empty name becomes a single space, so the title is never an empty string.
        return (!name.isEmpty()) ? name : " ";
    }

    /**
     * Uses the same keys as ContentFragmentBase.createArguments, plus the optional name, which may
     * be null.
     */
    private static Bundle createArguments(Uri contentUri, long contentId, String artistName) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_CONTENT_URI, contentUri);
        args.putLong(KEY_CONTENT_ID, contentId);
        args.putString(KEY_ARTIST_NAME, artistName);
        return args;
    }

    private GenreOperationListener getListener() {
        return (GenreOperationListener) ((ObjectLookup) getActivity()).lookup(TAG);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();

        Uri uri = args.getParcelable(KEY_CONTENT_URI);
        long contentId = args.getLong(KEY_CONTENT_ID);

        // The order of these labels is the position order that GenreOperationClickListener
        // switches on.
        String[] items =
                new String[] {
                        getString(StringIds.menu_item_play),
                        getString(StringIds.menu_item_enqueue),
                        getString(StringIds.menu_item_add_to_playlist)};

        String name = args.getString(KEY_ARTIST_NAME);

        // The database is queried only when no name was passed; for row id 7 it queries the URI
        // with /7 appended.
        if (null == name) {
            Uri queryUri = ContentUris.withAppendedId(uri, contentId);
            name = queryDisplayName(context, queryUri);
        }

        Dialog dialog = new AlertDialog.Builder(context).setTitle(name)
                .setItems(items, new GenreOperationClickListener(this, uri, contentId)).create();
        return dialog;
    }
}
