package com.h6ah4i.android.audio_chooser.contents;

import android.net.Uri;

/**
 * Receives media-store change notifications at several levels: a moved item, a changed audio id,
 * and changes to a URI as a whole, to one item, to an id range, with insert details, or to a named
 * item. Implementations get the affected ids, counts and names directly as arguments.
 */
public interface MediaStoreListener
{
    public abstract void onItemMoved(int from, int to);

    public abstract void onAudioChanged(long id, boolean selfChange);

    public abstract void onUriChanged(Uri uri, int itemCount, boolean selfChange);

    public abstract void onUriItemChanged(Uri uri, long id);

    public abstract void onUriRangeChanged(Uri uri, long first, long last);

    public abstract void onUriDetailChanged(Uri uri, long id, long targetId, long firstInsertedId, int insertedCount,
            boolean selfChange);

    public abstract void onNamedItemChanged(Uri uri, long id, String name, boolean selfChange);

    public abstract void onItemChanged(Uri uri, long id, boolean selfChange);

    public abstract void onNamedItemAdded(Uri uri, long id, String name, boolean selfChange);
}
