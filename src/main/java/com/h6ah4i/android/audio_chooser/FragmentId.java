/*
 * Names the chooser's pages. AudioChooserLaunchArgs sends their ordinals as ints, so declaration
 * order matters.
 */
package com.h6ah4i.android.audio_chooser;

public enum FragmentId {
    FRAG_ID_NONE,
    FRAG_ID_PLAYING_QUEUE,
    FRAG_ID_ARTISTS,
    FRAG_ID_ALBUMS,
    FRAG_ID_SONGS,
    FRAG_ID_GENRES,
    FRAG_ID_PLAYLISTS,
    FRAG_ID_ARTIST_ALBUMS,
    FRAG_ID_GENRE_SONGS,
    FRAG_ID_SINGLE_ALBUM,
    FRAG_ID_LAST_OPENED
}
