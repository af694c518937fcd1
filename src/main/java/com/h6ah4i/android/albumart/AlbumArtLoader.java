/*
 * Loads a track's album art scaled toward a requested size, either from the media provider's
 * album-art entry for the track's volume and album id or from an image file in the track's
 * directory. loadAlbumArt tries the two sources in an order set by FLAG_FILE_FIRST and uses the
 * second only when the first yields null. Both sources end in decodeBitmap, which reads the image
 * bounds, picks a power-of-two sample size and decodes. The file route finds the track's path,
 * lists the images beside it and ranks them by name. An escaping OutOfMemoryError triggers one
 * retry without FLAG_HIGH_QUALITY.
 */
package com.h6ah4i.android.albumart;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.h6ah4i.android.compat2.BitmapOptionsCompat;
import com.h6ah4i.android.utils.MediaUriUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;

public class AlbumArtLoader {
    private static final String TAG = AlbumArtLoader.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * Base album-art URIs for the two built-in volumes; albumArtUriForVolume returns the
     * pre-parsed forms below for these names instead of parsing again.
     */
    private static final String EXTERNAL_ART_PATH = "content://media/external/audio/albumart";
    private static final String INTERNAL_ART_PATH = "content://media/internal/audio/albumart";

    /**
     * Bit flags, combinable with |. FLAG_FAST_DECODE is handed to
     * BitmapOptionsCompat.setPurgeable, FLAG_HIGH_QUALITY selects ARGB_8888 over RGB_565, and
     * FLAG_FILE_FIRST tries the directory image before the provider entry.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_FAST_DECODE = 1;
    public static final int FLAG_HIGH_QUALITY = 2;
    public static final int FLAG_FILE_FIRST = 4;    // 先にファイルから読み込み

    private static final Uri EXTERNAL_ART_URI = Uri.parse(EXTERNAL_ART_PATH);
    private static final Uri INTERNAL_ART_URI = Uri.parse(INTERNAL_ART_PATH);

    /**
     * Exact names, compared ignoring case, that pickCoverFile prefers, with folder.jpg ahead of
     * cover.jpg.
     */
    private static final String ART_FILE_NAME_FOLDER = "folder.jpg";
    private static final String ART_FILE_NAME_COVER = "cover.jpg";
    /**
     * Caps every name search over a directory listing to its first 32 entries; the files[0]
     * fallback in pickCoverFile does not depend on this cap.
     */
    private static final int MAX_ITERATE = 32;

    /**
     * Only the file-path column, read at index 0 by queryAlbumFirstPath.
     */
    private static final String[] ART_PROJECTION = {
        MediaStore.MediaColumns.DATA
    };

    /**
     * Stateless filter shared by every directory listing in findArtFileUri.
     */
    private static final FilenameFilter IMAGE_FILTER = new ImageFileFilter();

    /**
     * Returns the largest power of two strictly below ratio, or 1 when ratio is 2 or less. For
     * example, ratio 5 goes 1, 2, 4 and stops because 8 is not below 5, while ratio 4 stops at 2.
     * Because the result stays below ratio, both decoded dimensions remain above the requested
     * ones.
     */
    private static int computeSampleSize(int ratio) {
        int sampleSize = 1;
        while ((sampleSize * 2) < ratio) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Opens coverImagePath read-only and decodes it in two passes: a bounds-only pass that sizes
     * the sampling, then the real decode. The dowsample pair is the wanted size, and the capture
     * pair is the largest size kept without sampling. Returns null when the file cannot be opened
     * or both decode attempts fail. The finally block closes the descriptor on every path,
     * including the early returns.
     */
    private static Bitmap decodeBitmap(
            Context context, Uri coverImagePath,
            int dowsampleWidth, int dowsampleHeight,
            int captureWidth, int captureHeight,
            int flags)
                    throws OutOfMemoryError
    {
        boolean optHighQuality = (flags & AlbumArtLoader.FLAG_HIGH_QUALITY) != 0;
        boolean optImediateRecycle = (flags & AlbumArtLoader.FLAG_FAST_DECODE) != 0;

        Bitmap bitmap = null;
        ParcelFileDescriptor fd = null;

        try {

            // A missing file is an expected miss and returns null without logging; other failures
            // are logged first. fd stays null on these paths, so the finally block skips closing
            // it.
            try {
                fd = context.getContentResolver().openFileDescriptor(coverImagePath, "r");
            } catch (FileNotFoundException e) {
                return null;
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "OOM in createAlbumArtImageBitmap[2]", e);
                return null;
            } catch (Exception e) {
                Log.e(TAG, "Exception in createAlbumArtImageBitmap[2]", e);
                return null;
            }

            try {
                // ディサンプリング比を算出
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                // pixels are allocated.
                opts.inJustDecodeBounds = true;

                BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, opts);

                // Images within the capture box decode at full size. Otherwise, take a 2000x1500
                // image with a wanted 300x300 and a capture box of 500x500: the ratios are 6 and
                // 5, the smaller ratio 5 gives sample 4, and the result is 500x375. A zero wanted
                // width or height makes the division throw ArithmeticException, which the catch
                // below turns into null.
                if (opts.outWidth <= captureWidth && opts.outHeight <= captureHeight) {
                    opts.inSampleSize = 1;
                } else {
                    int widthRatio = opts.outWidth / dowsampleWidth;
                    int heightRatio = opts.outHeight / dowsampleHeight;
                    opts.inSampleSize = computeSampleSize(Math.min(widthRatio, heightRatio));
                }

                if (optHighQuality) {
                    // 高品質設定
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    opts.inPreferQualityOverSpeed = true;
                } else {
                    // 低品質設定(メモリ・計算優先)
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    opts.inPreferQualityOverSpeed = false;
                }

                // Clearing inJustDecodeBounds must come after the bounds pass and before the real
                // decode, since it is what makes the next call return pixels.
                BitmapOptionsCompat.setPurgeable(opts, optImediateRecycle);
                opts.inJustDecodeBounds = false;

                // An OOM here is absorbed, with a GC request, so that the lower-quality retry
                // below still gets a chance.
                try {
                    bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null,
                            opts);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "OOM in createAlbumArtImageBitmap[1]", e);
                    bitmap = null;
                    System.gc();
                } catch (Exception e) {
                    Log.e(TAG, "Exception in createAlbumArtImageBitmap[1]", e);
                    bitmap = null;
                }

                // The retry keeps the same sample size and is not wrapped in its own try, so an
                // OOM or exception here reaches the outer catches and returns null.
                if (bitmap == null || bitmap.isRecycled()) {
                    // 低品質設定で再試行
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    opts.inPreferQualityOverSpeed = false;

                    bitmap = BitmapFactory
                            .decodeFileDescriptor(fd.getFileDescriptor(), null, opts);
                }

                if (bitmap == null) {
                    // エラーログを出力
                    Log.d(TAG, "Failed to load bitmap(uri = " + coverImagePath.toString() + ")");
                }
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "OOM in createAlbumArtImageBitmap[2]", e);
                return null;
            } catch (Exception e) {
                Log.e(TAG, "Exception in createAlbumArtImageBitmap[2]", e);
                return null;
            }
        } finally {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    Log.e(TAG, "createAlbumArtImageBitmap()", e);
                }
            }
        }

        return bitmap;
    }

    /**
     * Passes flags 0, so the provider is tried first, RGB_565 is used, and sampling happens only
     * when the image exceeds width x height.
     */
    private static Bitmap loadAlbumArtSimple(Context context, Uri uri, long albumId, int width, int height) {
        return loadAlbumArt(context, uri, albumId, width, height, width, height, 0);
    }

    /**
     * Public entry point. width and height are the target, and maxWidth and maxHeight the size up
     * to which no sampling happens. A target larger than its max throws IllegalArgumentException,
     * which escapes because the catch handles only OutOfMemoryError. A null uri yields null, and
     * null is also returned when both sources fail.
     */
    public static Bitmap loadAlbumArt(Context context, Uri uri, long albumId, int width, int height,
            int maxWidth, int maxHeight, int flags) {
        Bitmap bitmap = null;
        // Allows two attempts in all. If the second also runs out of memory, the loop ends with
        // bitmap still null, because each source call is reached only while bitmap is null.
        int retry = 1;

        while (retry >= 0) {
            try {
                if (width > maxWidth) {
                    throw new IllegalArgumentException("width > maxWidth");
                }

                if (height > maxHeight) {
                    throw new IllegalArgumentException("height > maxHeight");
                }

                if (uri == null) {
                    return null;
                }

                if ((flags & AlbumArtLoader.FLAG_FILE_FIRST) != 0) {
                    bitmap = decodeFromFile(context, uri, albumId, width, height, maxWidth,
                            maxHeight, flags);

                    if (bitmap == null) {
                        bitmap = decodeFromContent(context, uri, albumId, width, height, maxWidth,
                                maxHeight, flags);
                    }
                } else {
                    bitmap = decodeFromContent(context, uri, albumId, width, height, maxWidth,
                            maxHeight, flags);

                    if (bitmap == null) {
                        bitmap = decodeFromFile(context, uri, albumId, width, height, maxWidth,
                                maxHeight, flags);
                    }
                }

                if (bitmap == null) {
                    Log.i(TAG, "Failed to load album art (uri = " + uri + ", id = " + albumId + ")");
                }

                break;
            } catch (OutOfMemoryError e) {
                System.gc();
                flags &= ~AlbumArtLoader.FLAG_HIGH_QUALITY;
                retry--;
            }
        }

        return bitmap;
    }

    /**
     * Finds an image beside the track and returns its file URI, or null. For a file URI the track
     * path is taken directly. For a content URI it comes from the data column, falling back to the
     * first track stored under the album id. Any other scheme gives no path and therefore null.
     */
    private static Uri findArtFileUri(Context context, Uri uri, long id) {
        if (context == null || uri == null) {
            return null;
        }

        Uri ret = null;
        String path = null;
        String scheme = uri.getScheme();

        if ("file".equals(scheme)) {
            path = uri.getPath();
        } else if ("content".equals(scheme)) {
            path = getDataPathFromUri(context, uri);

            if (path == null) {
                path = queryAlbumFirstPath(context, MediaUriUtils.getContentPathType(uri), id);
            }
        }

        if (path != null) {
            // A path with no parent makes new File(null) throw NullPointerException, which the
            // RuntimeException catch logs and turns into null. listFiles returns null for a
            // missing or unreadable directory.
            try {
                File trackFile = new File(path);
                File directory = new File(trackFile.getParent());

                File coverFile = null;
                File[] files = directory.listFiles(IMAGE_FILTER);
                if (files != null && files.length != 0) {
                    // アートっぽい画像ファイルを選択
                    coverFile = pickCoverFile(files);
                }

                if (coverFile != null) {
                    ret = Uri.fromFile(coverFile);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "findImageFile", e);
            }
        }

        return ret;
    }

    private static Uri albumArtUriForVolume(String volumeName) {
        if (volumeName.equals("external"))
            return EXTERNAL_ART_URI;

        if (volumeName.equals("internal"))
            return INTERNAL_ART_URI;

        return Uri.parse("content://media/" + volumeName + "/audio/albumart");
    }

    private static Uri buildAlbumArtUri(String volumeName, long albumId) {
        return ContentUris.withAppendedId(albumArtUriForVolume(volumeName), albumId);
    }

    /**
     * Picks one image by priority: folder.jpg, then cover.jpg, then a name starting with albumart
     * and ending with large.jpg, then albumart.jpg. All matches ignore case and look only at the
     * first MAX_ITERATE entries. If nothing matches, the first listed file is used, so a non-empty
     * array never yields null. File.listFiles guarantees no order, so this last choice depends on
     * the file system.
     */
    private static File pickCoverFile(File[] files) {
        if (files == null || files.length == 0) {
            return null;
        }

        File coverFile;

        coverFile = findFileByName(files, ART_FILE_NAME_FOLDER);
        if (coverFile == null) {
            coverFile = findFileByName(files, ART_FILE_NAME_COVER);

            if (coverFile == null) {
                final int numFiles = Math.min(files.length, MAX_ITERATE);
                File tmpFile;

                for (int i = 0; i < numFiles; i++) {
                    tmpFile = files[i];
                    String name = tmpFile.getName();
                    if (name.regionMatches(true, 0, "albumart", 0, "albumart".length())
                            && endsWithIgnoreCase(name, "large.jpg")) {
                        coverFile = files[i];
                        break;
                    }
                }

                if (coverFile == null) {
                    coverFile = findFileByName(files, "albumart.jpg");
                    if( coverFile == null ) {
                        coverFile = files[0];
                    }
                }
            }
        }
        return coverFile;
    }

    /**
     * Returns the first of up to MAX_ITERATE files whose name equals name ignoring case, or null.
     */
    private static File findFileByName(File[] files, String name) {
        final int numFiles = Math.min(files.length, MAX_ITERATE);
        File tmpFile;

        for (int i = 0; i < numFiles; i++) {
            tmpFile = files[i];
            if (tmpFile.getName().compareToIgnoreCase(name) == 0) {
                return files[i];
            }
        }

        return null;
    }

    /**
     * Performs the same prefix-and-suffix search as pickCoverFile's third step, with the prefix
     * and suffix given as parameters.
     */
    private static File findFileByPrefixAndSuffix(File[] files, String prefix, String suffix) {
        final int numFiles = Math.min(files.length, MAX_ITERATE);
        File tmpFile;

        for (int i = 0; i < numFiles; i++) {
            tmpFile = files[i];
            String name = tmpFile.getName();
            if (name.regionMatches(true, 0, prefix, 0, prefix.length())
                    && endsWithIgnoreCase(name, suffix)) {
                return files[i];
            }
        }

        return null;
    }

    /**
     * Case-insensitive suffix test. When sub is longer than str, the start offset is negative and
     * regionMatches returns false. Package-private so that ImageFileFilter can use it.
     */
    static boolean endsWithIgnoreCase(String str, String sub) {
        return str.regionMatches(true, str.length() - sub.length(), sub, 0, sub.length());
    }

    /**
     * Case-insensitive prefix test; a pre longer than str returns false.
     */
    private static boolean startsWithIgnoreCase(String str, String pre) {
        return str.regionMatches(true, 0, pre, 0, pre.length());
    }

    /**
     * Returns the file-system path stored in the data column for a content URI, or null when the
     * row or column is missing or the query fails.
     */
    private static String getDataPathFromUri(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;

        try {
            // A non-numeric last segment makes parseId throw NumberFormatException, a
            // RuntimeException, so such URIs skip the query and return null.
            ContentUris.parseId(uri);
            uri.getSchemeSpecificPart();

            // A null projection requests all columns, so the data column is looked up by name; a
            // provider without it yields -1 and then null.
            c = resolver.query(
                    uri, null, null, null, null);

            if (c != null && c.moveToFirst()) {
                int column = c.getColumnIndex(MediaStore.MediaColumns.DATA);

                if (column != -1) {
                    return c.getString(column);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getDataPathFromUri", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return null;
    }

    /**
     * Returns the data path of the album's track with the lowest _id on the given volume, or null.
     * Despite the local name coverFile, this is the track's own file path, and findArtFileUri uses
     * only its directory.
     */
    private static String queryAlbumFirstPath(Context context, String volumeName,
            long albumId) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        Uri contentUri = MediaStore.Audio.Media.getContentUri(volumeName);
        try {
            // LIMIT 1 is carried in the sort-order argument, so only the lowest _id row comes
            // back.
            cursor = resolver
                    .query(
                            contentUri,
                            ART_PROJECTION,
                            MediaStore.Audio.Media.ALBUM_ID + "=?",
                            new String[] {
                                Long.toString(albumId)
                            },
                            MediaStore.Audio.Media._ID + " ASC LIMIT 1");

            if (cursor != null && cursor.moveToFirst()) {
                String coverFile = cursor
                        .getString(0);
                return coverFile;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "queryAlbumFirstPath", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Runs the same validation and source order as a single attempt of loadAlbumArt, without the
     * out-of-memory retry.
     */
    private static Bitmap loadBitmap(Context context, Uri uri, long albumId, int width, int height,
            int maxWidth, int maxHeight, int flags) {
        Bitmap bitmap = null;

        if (width > maxWidth) {
            throw new IllegalArgumentException("width > maxWidth");
        }

        if (height > maxHeight) {
            throw new IllegalArgumentException("height > maxHeight");
        }

        if (uri == null) {
            return null;
        }

        if ((flags & AlbumArtLoader.FLAG_FILE_FIRST) != 0) {
            bitmap = decodeFromFile(context, uri, albumId, width, height, maxWidth,
                    maxHeight, flags);

            if (bitmap == null) {
                bitmap = decodeFromContent(context, uri, albumId, width, height, maxWidth, maxHeight, flags);
            }
        } else {
            bitmap = decodeFromContent(context, uri, albumId, width, height, maxWidth, maxHeight, flags);

            if (bitmap == null) {
                bitmap = decodeFromFile(context, uri, albumId, width, height, maxWidth,
                        maxHeight, flags);
            }
        }

        if (bitmap == null) {
            Log.i(TAG, "Failed to load album art (uri = " + uri + ", id = " + albumId + ")");
        }

        return bitmap;
    }

    /**
     * Decodes the image that findArtFileUri finds next to the track; when none is found, it logs
     * and returns null.
     */
    private static Bitmap decodeFromFile(Context context, Uri data, long albumId, int width,
            int height, int maxWidth, int maxHeight, int flags) {
        Bitmap bitmap = null;
        Uri artUri = findArtFileUri(context, data, albumId);

        if (artUri != null) {
            bitmap = AlbumArtLoader.decodeBitmap(context, artUri, width, height, maxWidth, maxHeight, flags);
        } else {
            Log.i(TAG, "Album art file is not found in the directory (uri = " + data + ", id = "
                    + albumId + ")");
        }

        return bitmap;
    }

    /**
     * Decodes the provider's album-art entry for the track's volume and album id. An album id of 0
     * or an unresolved volume returns null before any I/O. An IllegalArgumentException raised
     * while resolving the volume or building the URI also gives null.
     */
    private static Bitmap decodeFromContent(Context context, Uri data, long albumId, int width, int height, int maxWidth, int maxHeight, int flags) {
        try {
            // trying to get an album art
            String volumeName = MediaUriUtils.getContentPathType(data);

            if (volumeName == null || albumId == 0) {
                return null;
            }

            Uri artUri = buildAlbumArtUri(volumeName, albumId);
            return AlbumArtLoader.decodeBitmap(context, artUri, width, height, maxWidth, maxHeight, flags);
        } catch (IllegalArgumentException e) {
            // invalid URI: fall through and return null
        }

        return null;
    }

}
