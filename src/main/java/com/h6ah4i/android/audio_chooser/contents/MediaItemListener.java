package com.h6ah4i.android.audio_chooser.contents;

import android.net.Uri;

/**
 * Event receivers. The Uri-carrying methods pass the item's content Uri; the others pass only ids
 * or list positions.
 */
public interface MediaItemListener
{
    void onUriResult(Uri artUri, int result);

    void onUriResultFlagged(Uri artUri, int result, boolean trackId);

    void onUriIdEvent(Uri artUri, long trackId);

    void onUriRangeEvent(Uri artUri, long trackId, long trackId2);

    void onUriDetailedEvent(Uri artUri, long trackId, long trackId2, long trackId3, int result, boolean trackId2_);

    void onUriNamedEvent(Uri artUri, long trackId, String name, boolean flag);

    void onUriNamedRemoved(Uri artUri, long trackId, String name, boolean flag);

    void onItemRemoved(long itemId);

    void onIdToggled(long trackId, boolean flag);

    void onUriToggled(Uri artUri, long trackId, boolean flag);

    void onItemMoved(int from, int to);
}
