package com.h6ah4i.android.music_visualizer.playing_queue.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueItemContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayingQueueContentProviderTest {
	@Test
	public void insertedItemIsQueried() {
		Robolectric.setupContentProvider(MediaPlayingQueueContentProvider.class,
				"com.h6ah4i.android.music_visualizer.playing_queue.providers.MediaPlayingQueueContentProvider");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("media_uri", "file:///music/a.mp3");
		values.put("title", "A");
		values.put("duration", 1000L);
		values.put("play_order", 0);
		resolver.insert(PlayingQueueItemContract.CONTENT_URI, values);

		try (Cursor c = resolver.query(PlayingQueueItemContract.CONTENT_URI, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("A", c.getString(c.getColumnIndexOrThrow("title")));
		}
	}
}
