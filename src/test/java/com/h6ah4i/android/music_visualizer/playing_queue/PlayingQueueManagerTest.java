/*
 * Tests PlayingQueueManager against the queue content provider. Each test opens a manager with a
 * repeat mode and an order mode and fills it with putSources. storedOrder reads the provider's
 * rows in the contract's sort order, so edits are checked as persisted rather than as held in
 * memory. Opening a second manager shows what survives a restart. The tests cover moving and
 * removing rows, saving the current item and position, what follows the last item under each
 * repeat mode, and shuffle orders.
 */
package com.h6ah4i.android.music_visualizer.playing_queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayingQueueManagerTest {
	private Context context;
	private final Uri[] tracks = {
			Uri.parse("file:///music/a.mp3"),
			Uri.parse("file:///music/b.mp3"),
			Uri.parse("file:///music/c.mp3"),
			Uri.parse("file:///music/d.mp3") };

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	private PlayingQueueManager open(int repeatMode, int orderMode) {
		return new PlayingQueueManager(context, null, repeatMode, orderMode);
	}

	/**
	 * Reads the "media_uri" column of every stored row in the contract's sort order.
	 */
	private List<String> storedOrder() {
		List<String> uris = new ArrayList<>();
		try (Cursor c = context.getContentResolver().query(PlayingQueueItemContract.CONTENT_URI,
				null, null, null, PlayingQueueItemContract.SORT_ORDER)) {
			while (c.moveToNext()) {
				uris.add(c.getString(c.getColumnIndexOrThrow("media_uri")));
			}
		}
		return uris;
	}

	@Test
	public void editsPersistThroughProviderAndRestoreOnRestart() {
		PlayingQueueManager queue = open(PlayingQueueManager.REPEAT_NONE, PlayingQueueManager.ORDER_SEQUENTIAL);
		queue.putSources(tracks);
		assertEquals(4, queue.getCount());

		// Moving row 0 to position 2 turns a, b, c, d into b, c, a, d, so b is first and a third.
		queue.moveItem(0, 2);
		assertEquals("file:///music/b.mp3", storedOrder().get(0));
		assertEquals("file:///music/a.mp3", storedOrder().get(2));

		// Advancing first ensures there is a previous item to remove.
		assertTrue(queue.moveToNext());
		long current = queue.getCurrentItemId();

		QueueItemState first = queue.fillPreviousItem(new QueueItemState());
		// Removing by item id must delete the stored row, leaving 3 of 4 and no row with that URI.
		queue.removeItem(first.itemId);
		assertEquals(3, storedOrder().size());
		assertFalse(storedOrder().contains(first.mediaUri.toString()));
		queue.setPlaybackPosition(1234);
		// The state is written explicitly here; the restored manager then reads both the current
		// item and the position 1234 back.
		queue.persistState(queue.currentState);

		PlayingQueueManager restored = open(PlayingQueueManager.REPEAT_NONE, PlayingQueueManager.ORDER_SEQUENTIAL);
		assertEquals(current, restored.getCurrentItemId());
		assertEquals(1234, restored.getPlaybackPosition());
	}

	@Test
	public void repeatModesDecideWhatFollowsTheLastItem() {
		PlayingQueueManager queue = open(PlayingQueueManager.REPEAT_NONE, PlayingQueueManager.ORDER_SEQUENTIAL);
		queue.putSources(tracks);
		// Position 3 is the last of the four rows.
		assertTrue(queue.moveToPosition(3));
		assertEquals(PlayingQueueManager.FLAG_END,
				queue.fillNextItem(new QueueItemState()).flags & PlayingQueueManager.FLAG_END);

		// The mode is changed on the live manager without reopening it, and the next lookup
		// already uses it.
		queue.repeatMode = PlayingQueueManager.REPEAT_ALL;
		QueueItemState next = queue.fillNextItem(new QueueItemState());
		assertEquals(0, next.flags & PlayingQueueManager.FLAG_END);
		assertEquals(tracks[0], next.mediaUri);
	}

	@Test
	public void shuffleVisitsEveryItemOnce() {
		PlayingQueueManager queue = open(PlayingQueueManager.REPEAT_NONE, PlayingQueueManager.ORDER_SHUFFLE);
		queue.putSources(tracks);
		// each row the player is sent to (a track picked, "Add all" playing the first) starts an order
		for (int start = 0; start < tracks.length; start++) {
			assertTrue(queue.moveToPosition(start));
			HashSet<Long> seen = new HashSet<>();
			seen.add(queue.getCurrentItemId());
			// Three moves after the start must reach the other three items, making 4 distinct ids.
			for (int i = 0; i < tracks.length - 1; i++) {
				assertTrue(queue.moveToNext());
				seen.add(queue.getCurrentItemId());
			}
			assertEquals(tracks.length, seen.size());
			// With repeat off, a fifth move past a full round must fail.
			assertFalse(queue.moveToNext());
		}
	}

	@Test
	public void shuffleWithRepeatAllReordersTheRounds() {
		PlayingQueueManager queue = open(PlayingQueueManager.REPEAT_ALL, PlayingQueueManager.ORDER_SHUFFLE);
		queue.putSources(new Uri[] { tracks[0], tracks[1] });
		assertTrue(queue.moveToPosition(0));
		// each round of two is shuffled anew, so some round starts with the track the last one ended on
		boolean reordered = false;
		// A repeat of the previous id can only happen where one round of two ends and the next
		// begins.
		long previous = queue.getCurrentItemId();
		// 40 moves span about 20 round boundaries; if each new round is shuffled independently, a
		// boundary repeats with chance 1/2, so all of them missing is about one in a million.
		for (int i = 0; i < 40; i++) {
			assertTrue(queue.moveToNext());
			reordered |= queue.getCurrentItemId() == previous;
			previous = queue.getCurrentItemId();
		}
		assertTrue(reordered);
	}
}
