/*
 * Builds the album action dialog. newInstance stores the collection URI, album id and artist id as
 * arguments. onCreateDialog reads them back, queries the album name from the URI with the album id
 * appended, and lists three actions. AlbumClickListener forwards taps on those actions to the
 * AlbumOperationListener the activity returns for TAG. Unlike the artist dialog, this one always
 * queries its title.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;

import com.h6ah4i.android.R;
import com.h6ah4i.android.compat.ObjectLookup;

public final class AudioAlbumOperationDialogFragment extends ContentFragmentBase {
    public static final String TAG = "AudioAlbumOperationDialogFragment";

    /**
     * The album id is stored under its own key rather than the content_id key the other dialogs
     * use, so the read in onCreateDialog must use this same constant.
     */
    protected static final String ALBUM_ID_KEY = "album_id";
    protected static final String ARTIST_ID_KEY = "artist_id";

    public static AudioAlbumOperationDialogFragment newInstance(final Uri contentUri, final long contentId, final long artistId) {
        final AudioAlbumOperationDialogFragment frag = new AudioAlbumOperationDialogFragment();
        final Bundle args = createArguments(contentUri, contentId, artistId);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Reads the ALBUM column of the first row. CursorLoader.loadInBackground runs the query on the
     * calling thread, so this blocks until the provider answers. No row, a null value or an empty
     * string all end as a single space.
     */
    private static String getAlbumTitle(final Context context, final Uri contentUri) {
        final CursorLoader loader = new CursorLoader(context, contentUri, new String[] {
                Media.ALBUM,
        }, null, null, null);

        Cursor cursor = null;
        String title;

        try {
            cursor = loader.loadInBackground();

            if (cursor.moveToFirst()) {
                final int titleIndex = cursor.getColumnIndex(Media.ALBUM);
                title = cursor.getString(titleIndex);
            } else {
                title = "";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (title == null || title.isEmpty()) {
            title = " ";
        }

        return title;
    }

    private static Bundle createArguments(final Uri contentUri, final long contentId, final long artistId) {
        final Bundle args = new Bundle();
        args.putParcelable("content_uri", contentUri);
        args.putLong(ALBUM_ID_KEY, contentId);
        args.putLong(ARTIST_ID_KEY, artistId);
        return args;
    }

    private AlbumOperationListener getListener() {
        final ObjectLookup lookup = (ObjectLookup)getActivity();
        return (AlbumOperationListener)lookup.lookup(TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        final Bundle args = getArguments();
        final Uri contentUri = args.getParcelable("content_uri");
        final long contentId = args.getLong(ALBUM_ID_KEY);
        final long artistId = args.getLong(ARTIST_ID_KEY);

        final int[] ids = new int[] {
                R.string.menu_item_play,
                R.string.menu_item_enqueue,
                R.string.menu_item_add_to_playlist,
        };

        final String[] displayItems = new String[ids.length];

        for (int i = 0; i < ids.length; i ++) {
            displayItems[i] = getString(ids[i]);
        }

        // For example, a collection URI ending in /albums with album id 12 gives a URI ending in
        // /albums/12, which addresses that single album row.
        final Uri albumUri = ContentUris.withAppendedId(contentUri, contentId);
        final String title = getAlbumTitle(activity, albumUri);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        return builder.setTitle(title)
                .setItems(displayItems,
                        new AlbumClickListener(this, contentUri, contentId, artistId))
                        .create();
    }
}
