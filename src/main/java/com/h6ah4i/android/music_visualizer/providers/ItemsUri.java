/*
 * Holds the content URI of the play queue items collection; appending a numeric row id addresses a
 * single queue item.
 */
package com.h6ah4i.android.music_visualizer.providers;

import android.net.Uri;

/**
 * A table provided by this provider
 */
public final class ItemsUri
{
  public static final Uri uri = Uri.parse("content://"
    + "com.h6ah4i.android.music_visualizer.providers." 
    + MediaPlayingQueueContentProvider.class.getSimpleName() 
    + "/items");

}
