/*
 * Fills a MediaInfo for an audio Uri. Content Uris are queried straight from the media provider.
 * File Uris are matched against the provider's DATA column by path, and the file's own tags are
 * read with MediaMetadataRetriever only when no row matches. Both readers replace null or
 * "<unknown>" with the app's localized unknown string.
 */
package com.h6ah4i.android.music_visualizer.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.content.CursorLoader;
import android.util.Log;

import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.utils.SdcardPaths;

import java.io.IOException;

public class MediaInfoLoader {
    private static final String TAG = MediaInfoLoader.class.getSimpleName();

    private MediaInfoLoader() {

    }

    /**
     * Other schemes return an object with only uri set. An exception is logged and whatever fields
     * were filled before it stay, so callers still get an object back.
     */
    public static MediaInfo fromUri(Context context, Uri uri) {
        MediaInfo result = new MediaInfo();

        try {
            String scheme = uri.getScheme();
            result.uri = uri;

            if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                queryCursor(context, uri, null, null, result);
            } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                // The provider stores plain path strings, so the path is resolved first, and
                // getContentUriForPath picks the provider Uri for that path's storage.
                final String path = SdcardPaths.resolveExternalPath(uri.getPath());
                final String where = MediaStore.Audio.Media.DATA + "=?";
                final String[] whereArgs = {
                    path
                };
                final Uri filesUri = Media.getContentUriForPath(path);

                final boolean resolved = queryCursor(context, filesUri, where, whereArgs, result);

                if (!resolved) {
                    readRetriever(context, uri, result);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "createFromUri", e);
        }

        return result;
    }

    /**
     * Treats a missing value and the literal "<unknown>" alike, e.g. orDefault("<unknown>", d)
     * yields d.
     */
    private static String orDefault(String str, String defaultStr) {
        return (str == null || str.equals("<unknown>")) ? defaultStr : str;
    }

    /**
     * The retriever is released in finally even if reading fails. A missing or non-numeric
     * duration makes parseInt throw after album, artist and title are set, and the exception
     * reaches fromUri.
     */
    private static boolean readRetriever(Context context, Uri uri, MediaInfo mediaInfo)
            throws IOException {
        final MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        final String unknownStr = context.getString(R.string.info_unknown);

        try {
            mmr.setDataSource(context, uri);

            mediaInfo.album = orDefault(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM), unknownStr);
            mediaInfo.artist = orDefault(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST), unknownStr);
            mediaInfo.title = orDefault(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE), unknownStr);
            mediaInfo.durationMs = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            mmr.release();
        }

        return true;
    }

    private static boolean queryCursor(Context context, Uri uri, String where, String[] whereArgs,
            MediaInfo mediaInfo) {

        final String unknownStr = context.getString(R.string.info_unknown);
        // The projection order fixes the column indices 0 to 4 read below, so any reordering must
        // be mirrored in those getters.
        final CursorLoader loader = new CursorLoader(context, uri, new String[] {
                Media.ALBUM, Media.ARTIST, Media.TITLE, Media.DURATION, Media.ALBUM_ID
        }, where, whereArgs, null);

        Cursor cursor = null;

        try {
            cursor = loader.loadInBackground();

            // An empty result returns false and leaves mediaInfo untouched, letting fromUri fall
            // back to the retriever; finally still closes the cursor.
            if (!cursor.moveToFirst()) {
                return false;
            }

            mediaInfo.album = orDefault(cursor.getString(0), unknownStr);
            mediaInfo.artist = orDefault(cursor.getString(1), unknownStr);
            mediaInfo.title = orDefault(cursor.getString(2), unknownStr);
            mediaInfo.durationMs = cursor.getInt(3);
            mediaInfo.albumId = cursor.getLong(4);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return true;
    }

}
