/*
 * Callbacks reporting user actions on media items. They carry content or playlist URIs with ids,
 * positions, titles and a play-mode flag, plus queue item removal, id toggles and item moves.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.net.Uri;

public interface MediaItemListener
{
    void onUriResult(Uri playlistUri, int position);

    void onUriResultFlagged(Uri playlistUri, int position, boolean playMode);

    void onUriIdEvent(Uri contentUri, long contentId);

    void onUriRangeEvent(Uri contentUri, long primaryId, long secondaryId);

    void onUriDetailedEvent(Uri contentUri, long primaryId, long secondaryId, long contentId, int position, boolean playMode);

    void onUriNamedEvent(Uri contentUri, long primaryId, String title, boolean playMode);

    void onUriNamedRemoved(Uri contentUri, long primaryId, String title, boolean playMode);

    void onItemRemoved(long queueItemId);

    void onIdToggled(long contentId, boolean playMode);

    void onUriToggled(Uri contentUri, long contentId, boolean playMode);

    void onItemMoved(int fromIndex, int toIndex);
}
