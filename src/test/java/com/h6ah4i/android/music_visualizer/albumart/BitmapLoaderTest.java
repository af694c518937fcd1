/*
 * Checks that BitmapLoader decodes album art into an ImageView and keeps it in the
 * ViewBufferSource cache, and that an album with no art leaves the view without a drawable. Tracks
 * are inserted through the content resolver after MediaStoreStandIn is installed. settle then
 * pumps the main looper until the loads have posted their results.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.h6ah4i.android.stubs.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;

    @Before
    public void setUp() {
        MediaStoreStandIn.install();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Inserts one track for the album and returns the album id the resolver assigned, not the
     * track id, because loadInto is keyed by album.
     */
    private long addAlbumTrack(String album, File art) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.TITLE, album + " track");
        v.put(MediaStore.Audio.Media.ALBUM, album);
        if (art != null) {
            // The art path is stored only when a file is given, so a null art argument yields an
            // album with no art to find.
            v.put("album_art", art.getPath());
        }
        long trackId = ContentUris.parseId(context.getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
        // Reads the track back to learn its album id; the cursor is assumed to hold exactly the
        // inserted row.
        android.database.Cursor c = context.getContentResolver().query(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackId),
                new String[] { MediaStore.Audio.Media.ALBUM_ID }, null, null, null);
        c.moveToFirst();
        long albumId = c.getLong(0);
        c.close();
        return albumId;
    }

    /**
     * Runs 20 rounds of idling the main looper and sleeping 20 ms, about 400 ms in all. This gives
     * work on other threads time to post back, and a final idle runs whatever was posted last.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void albumArtIsLoadedAndCachedAndMissingArtLeavesThePlaceholder() throws Exception {
        // Writes an 8×8 PNG so the "Shown" album has a real, decodable cover file.
        File art = folder.newFile("cover.png");
        FileOutputStream out = new FileOutputStream(art);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        long withArt = addAlbumTrack("Shown", art);
        long withoutArt = addAlbumTrack("Bare", null);

        // The cache gets a capacity argument of 1 << 20 (1,048,576), far more than one 16×16
        // result needs, so nothing is evicted.
        ViewBufferSource cache = new ViewBufferSource(1 << 20);
        BitmapLoader loader = new BitmapLoader(context, cache);
        ImageView shown = new ImageView(context);
        ImageView bare = new ImageView(context);
        loader.loadInto(shown, withArt, ContentUris.withAppendedId(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, withArt), 16, 16, false);
        loader.loadInto(bare, withoutArt, ContentUris.withAppendedId(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, withoutArt), 16, 16, false);
        // Both loads must finish before the asserts, since loadInto returns before the image is
        // set.
        settle();

        assertNotNull(shown.getDrawable());
        assertTrue(cache.contains(withArt));
        assertNull(bare.getDrawable());
    }
}
