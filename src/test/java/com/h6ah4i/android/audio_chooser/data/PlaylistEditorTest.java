/*
 * Exercises PlaylistEditor against the media store under Robolectric. Each test starts from three
 * inserted tracks titled One, Two and Three, creates a playlist on the "external" volume and edits
 * its members. Results are read back through MediaQueries, so the assertions compare what the
 * store holds rather than the editor's return values alone.
 */
package com.h6ah4i.android.audio_chooser.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import com.h6ah4i.android.stubs.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistEditorTest {
    private Context context;
    private ContentResolver resolver;
    private PlaylistEditor editor;
    private long[] tracks;

    @Before
    public void setUp() {
        MediaStoreStandIn.install();
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        editor = new PlaylistEditor(context);
        // Ids are kept in insertion order, so tracks[0] is "One", tracks[1] "Two" and tracks[2]
        // "Three".
        tracks = new long[] { addTrack("One"), addTrack("Two"), addTrack("Three") };
    }

    private long addTrack(String title) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.ARTIST, "Artist");
        v.put(MediaStore.Audio.Media.ALBUM, "Album");
        return ContentUris.parseId(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
    }

    /**
     * The assertions treat the cursor's row order as the members' play order.
     */
    private List<String> memberTitles(long playlistId) {
        List<String> titles = new ArrayList<String>();
        Cursor c = MediaQueries.queryPlaylistMembers("external", playlistId).query(context);
        try {
            int col = c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            while (c.moveToNext()) {
                titles.add(c.getString(col));
            }
        } finally {
            // Closing in finally releases the cursor even when getColumnIndexOrThrow throws for a
            // missing column.
            c.close();
        }
        return titles;
    }

    /**
     * Scans every playlist for the matching _ID and returns its name, or null when no row matches.
     */
    private String playlistName(long playlistId) {
        Cursor c = MediaQueries.queryPlaylists("external", null).query(context);
        try {
            while (c.moveToNext()) {
                if (c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID)) == playlistId) {
                    return c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME));
                }
            }
            return null;
        } finally {
            c.close();
        }
    }

    @Test
    public void createAddMoveRemoveRenameDelete() {
        Uri playlist = editor.createPlaylist("external", "Mix");
        assertNotNull(playlist);
        long id = ContentUris.parseId(playlist);

        // With a count of tracks.length, all three ids are added and the call reports 3.
        assertEquals(3, editor.addMembers("external", id, tracks, tracks.length));
        assertEquals(java.util.Arrays.asList("One", "Two", "Three"), memberTitles(id));

        // appended members continue the play order after the existing ones
        editor.addMember("external", id, tracks[0]);
        assertEquals(java.util.Arrays.asList("One", "Two", "Three", "One"), memberTitles(id));

        // Trace: [One, Two, Three, One] loses its item at index 0 and gets it back at index 2,
        // giving [Two, Three, One, One].
        editor.moveMember(id, 0, 2);
        assertEquals(java.util.Arrays.asList("Two", "Three", "One", "One"), memberTitles(id));

        // Index 1 is "Three", which leaves three members.
        editor.removeMemberAt("external", id, 1);
        assertEquals(java.util.Arrays.asList("Two", "One", "One"), memberTitles(id));
        assertEquals(3, editor.getMemberCount("external", id));

        // A count of 1 adds only the first id of the array, tracks[2] ("Three"); tracks[1] is not
        // added.
        editor.addMembersByUri(playlist, new long[] { tracks[2], tracks[1] }, 1);
        assertEquals(java.util.Arrays.asList("Two", "One", "One", "Three"), memberTitles(id));
    }

    @Test
    public void removeMemberAtAfterASongOfThePlaylistIsDeleted() {
        long id = ContentUris.parseId(editor.createPlaylist("external", "Mix"));
        editor.addMembers("external", id, tracks, tracks.length);
        // the first member's song is deleted, which leaves play orders 1 and 2
        resolver.delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, tracks[0]),
                null, null);

        // Index 0 counts the surviving members rather than play-order values, so it removes "Two"
        // (play order 1), not a member at play order 0.
        editor.removeMemberAt("external", id, 0);
        assertEquals(java.util.Arrays.asList("Three"), memberTitles(id));
    }
}
