package com.h6ah4i.android.music_visualizer.albumart;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One album art load handed from AlbumArtImageManager to LoaderTask: the source (uri, album id or
 * an already decoded bitmap), the sizes of the three scaled copies and the decode flags.
 */
final class LoadRequest {
    long requestId;
    Uri uri;
    long albumId;
    Bitmap bitmap;
    int thumbnailSize;
    int thumbnailMaxSize;
    int mediumSize;
    int mediumMaxSize;
    int largeSize;
    int largeMaxSize;
    int loadSize;
    int flags;
}
