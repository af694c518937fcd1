/*
 * Builds the artist action dialog. newInstance packs the collection URI, the artist id and an
 * optional display name into the arguments bundle, and onCreateDialog reads them back to build a
 * three-item list whose taps go to ArtistClickListener. The title is the passed name when one is
 * present; otherwise it is looked up from the media store by appending the id to the URI. The
 * hosting activity must implement ObjectLookup and return an ArtistOperationListener for TAG.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.app.FragmentActivity;

import com.h6ah4i.android.R;
import com.h6ah4i.android.audio_chooser.data.MediaNameLookup;
import com.h6ah4i.android.compat.ObjectLookup;

public final class ArtistOperationDialogFragment extends ContentFragmentBase {
    public static final String TAG = "ArtistOperationDialogFragment";

    /**
     * Argument key for the caller-supplied title; a null value under this key makes onCreateDialog
     * query the name instead.
     */
    protected static final String ARTIST_NAME_KEY = "artist_name";

    public static ArtistOperationDialogFragment newInstance(final Uri contentUri, final long contentId, final String artistName) {
        final ArtistOperationDialogFragment frag = new ArtistOperationDialogFragment();
        final Bundle args = createArguments(contentUri, contentId, artistName);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Returns a single space in place of an empty lookup result, so the dialog title is never the
     * empty string.
     */
    private static String getArtistName(final Context context, final Uri contentUri) {
        String title = MediaNameLookup.queryColumn(context, contentUri, Media.ARTIST);
        if (title.isEmpty()) 
            title = " ";
        return title;
    }

    private static Bundle createArguments(final Uri contentUri, final long contentId, final String artistName) {
        final Bundle args = new Bundle();
        args.putParcelable("content_uri", contentUri);
        args.putLong("content_id", contentId);
        args.putString(ARTIST_NAME_KEY, artistName);
        return args;
    }

    private ArtistOperationListener getListener() {
        final ObjectLookup lookup = (ObjectLookup)getActivity();
        return (ArtistOperationListener)lookup.lookup(TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        final Bundle args = getArguments();
        final Uri contentUri = args.getParcelable("content_uri");
        final long contentId = args.getLong("content_id");

        // The order here fixes the which values 0 to 2 that ArtistClickListener switches on.
        final int[] ids = new int[] {
                R.string.menu_item_play,
                R.string.menu_item_enqueue,
                R.string.menu_item_add_to_playlist,
        };

        final String[] displayItems = new String[ids.length];

        for (int i = 0; i < ids.length; i ++) {
            displayItems[i] = getString(ids[i]);
        }

        // Example: newInstance(uri, 5, null) stores no name, so the title comes from querying uri
        // with /5 appended.
        String title = args.getString(ARTIST_NAME_KEY);

        if (title == null) {
            final Uri artistUri = ContentUris.withAppendedId(contentUri, contentId);
            title = getArtistName(activity, artistUri);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        return builder.setTitle(title)
                .setItems(displayItems,
                        new ArtistClickListener(this, contentUri, contentId))
                        .create();

    }
}
