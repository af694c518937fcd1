/*
 * Keeps a play queue in a content provider and marks the current item by the position of a cursor
 * over all item rows. One state row with _id 1 under CurrentUri stores the current item id and
 * play/pause value, mirrored in memory by currentState. Mutating and navigation methods move or
 * requery the cursor, copy the row under it into currentState and mostly save that back. Two
 * content observers that hold this object weakly relay provider changes to the listener; release()
 * unregisters them and frees the cursor and client.
 */
package com.h6ah4i.android.playqueue;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.media.MediaInfo;
import com.h6ah4i.android.music_visualizer.media.MediaInfoLoader;
import com.h6ah4i.android.music_visualizer.providers.CurrentUri;
import com.h6ah4i.android.music_visualizer.providers.ItemsUri;
import com.h6ah4i.android.music_visualizer.providers.PlayOrderMover;

import java.util.Random;

public class PlayingQueue {
	private static final String TAG = PlayingQueue.class.getSimpleName();
	private final Context context;
	private ContentProviderClient client;
	private QueueObserver queueObserver;
	/**
	 * Cursor over all item rows whose position marks the current item; before-first or after-last
	 * means none. Null after release or a failed requery.
	 */
	private Cursor cursor;
	private boolean released = false;
	/**
	 * Read directly by both observers; null makes their callbacks do nothing.
	 */
	PlayingQueueListener listener;
	private PlaybackStateObserver stateObserver;
	private PlaybackState currentState;
	/**
	 * 0 stops at the ends, 1 wraps, and 2 acts like 0; other values make navigation at an end
	 * throw IllegalStateException.
	 */
	private int repeatMode = 0;
	private boolean shuffle = false;
	private Random random;

	public PlayingQueue(Context ctx) {
		context = ctx;
		repeatMode = 0;
		shuffle = false;
		client = context.getContentResolver()
				.acquireContentProviderClient(
						"com.example.android.music_visualizer.providers.MediaPlayingQueueContentProvider");
		// Load the saved state first, then open a cursor on the first row, then move it onto the
		// saved item if that item still exists.
		currentState = getCurrentState();
		this.updateCursor(0);
		this.syncCursorToState();

		// new Handler() needs a Looper on the calling thread, and the callbacks then run on that
		// thread.
		queueObserver = new QueueObserver(new Handler(), this);
		stateObserver = new PlaybackStateObserver(new Handler(), this);
		final ContentResolver cr = context.getContentResolver();
		cr.registerContentObserver(ItemsUri.uri, true, queueObserver);
		cr.registerContentObserver(CurrentUri.uri, true, stateObserver);
	}

	/**
	 * Bounds value to [min, max], e.g. clamp(7, 0, 4) = 4; when max < min, any value >= min yields
	 * max.
	 */
	private static int clamp(int value, int min, int max) {
		return (value >= min ? (value > max ? max : value) : min);
	}

	/**
	 * Builds one item row from the URI string, the title and duration read by MediaInfoLoader, and
	 * the given play order.
	 */
	private static ContentValues createValues(Context context, Uri uri,
			int playOrder) {
		ContentValues values = new ContentValues();

		final MediaInfo m = MediaInfoLoader.fromUri(context, uri);

		values.put("media_uri",
				uri.toString());
		values.put("title", m.title);
		values.put("duration",
				m.durationMs);
		values.put("play_order",
				playOrder);

		return values;
	}

	/**
	 * Updates the row with _id 1 and inserts instead when no row was updated; a RemoteException is
	 * only logged.
	 */
	private void saveState(PlaybackState state) {
		final ContentValues values = new ContentValues();
		values.put("item_id",
				state.itemId);
		values.put("play_pause",
				state.playPause);

		try {
			final ContentProviderClient client = this.client;
			final int numRowsUpdated = client.update(
					CurrentUri.uri,
					values,
					"_id= ?",
					new String[] { "1" });

			if (numRowsUpdated <= 0) {
				client.insert(CurrentUri.uri, values);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "saveCurrentState()", e);
		}
	}

	/**
	 * Writes rows from explicit URIs or from uri plus ids, optionally clearing the queue first,
	 * and makes the source at currentIndex current; that source is inserted alone so its new row
	 * id can be read back.
	 */
	private void putSourcesInternal(Uri[] uriArray, Uri uri, long[] idArray,
			int currentIndex, boolean append) {

		// either uriArray alone, or uri together with idArray
		if (!(uriArray == null && uri != null && idArray != null) && !(uriArray != null && uri == null && idArray == null)) {
			throw new IllegalArgumentException();
		}

		final int len = uriArray != null ? uriArray.length : idArray.length;

		int highLen = 0;
		boolean hasMid = false;
		int lowLen = 0;

		// E.g. len 5 and currentIndex 2 give highLen 2, one current item and lowLen 2. An index
		// outside 0..len-1 makes no source current, so the cursor falls back to the first row.
		if (currentIndex >= 0 && currentIndex < len) {
			highLen = currentIndex;
			hasMid = true;
			lowLen = len - (currentIndex + 1);
		} else {
			highLen = len;
			hasMid = false;
			lowLen = 0;
		}

		long currentId = 0;
		final ContentProviderClient client = this.client;

		try {
			final Uri itemsUri = ItemsUri.uri;

			if (!append) {
				client.delete(itemsUri, null, null);
			}

			// Numbering continues after the highest stored play order; the -1 from a failed query
			// counts as 0, so numbering then starts at 1.
			int maxPlayOrder = getMaxPlayOrder();
			final int firstPlayOrder = ((maxPlayOrder < 0 ? 0 : maxPlayOrder)) + 1;

			// srcIndex runs across all three groups, so each source gets play order firstPlayOrder
			// plus its array index.
			int srcIndex = 0;
			ContentValues[] highValues = null;
			ContentValues midValues = null;
			ContentValues[] lowValues = null;

			// create contents values
			if (highLen > 0) {
				highValues = new ContentValues[highLen];
				for (int i = 0; i < highValues.length; i++) {
					final Uri srcUri = (uriArray != null) ? uriArray[srcIndex]
							: ContentUris.withAppendedId(uri, idArray[srcIndex]);
					highValues[i] = createValues(context, srcUri,
							firstPlayOrder + srcIndex);
					srcIndex++;
				}
			}

			if (hasMid) {
				final Uri srcUri = (uriArray != null) ? uriArray[srcIndex]
						: ContentUris.withAppendedId(uri, idArray[srcIndex]);
				midValues = createValues(context, srcUri, firstPlayOrder
						+ srcIndex);
				srcIndex++;
			}

			if (lowLen > 0) {
				lowValues = new ContentValues[lowLen];
				for (int i = 0; i < lowValues.length; i++) {
					final Uri srcUri = (uriArray != null) ? uriArray[srcIndex]
							: ContentUris.withAppendedId(uri, idArray[srcIndex]);
					lowValues[i] = createValues(context, srcUri,
							firstPlayOrder + srcIndex);
					srcIndex++;
				}
			}

			// bulk insert
			if (highValues != null) {
				client.bulkInsert(itemsUri, highValues);
			}

			Uri insertedUri = null;
			if (midValues != null) {
				insertedUri = client.insert(itemsUri, midValues);
			}

			if (lowValues != null) {
				client.bulkInsert(itemsUri, lowValues);
			}

			if (insertedUri != null) {
				currentId = ContentUris.parseId(insertedUri);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "putSourcesInternal()", e);
			currentId = 0;
		}

		// Requery so the cursor holds the new rows and sits on the new current item, then save
		// that item as the state.
		this.updateCursor(currentId);
		updateCurrentState(true);
	}

	/**
	 * Copies the _id under the cursor into currentState, or 0 when the cursor is off either end,
	 * and resets playPause to 0; the state is saved only when the flag is true. Runtime exceptions
	 * are logged.
	 */
	private void updateCurrentState(boolean deletedCurrentItem) {
		try {
			final Cursor c = cursor;
			long itemId = 0;

			if (c.isBeforeFirst() || c.isAfterLast()) {
				itemId = 0;
			} else {
				final int idColumn = c
						.getColumnIndex("_id");
				itemId = c.getLong(idColumn);
			}

			currentState.itemId = itemId;
			currentState.playPause = 0;

			if (deletedCurrentItem) {
				saveState(currentState);
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "updateCurrentCursorState " + e.toString());
		}

	}

	/**
	 * Requeries all item rows and returns true with the cursor on the row whose _id is
	 * currentItemId; otherwise it returns false with the cursor on the first row, or with no
	 * cursor after a RemoteException.
	 */
	private boolean updateCursor(long currentItemId) {
		boolean result = false;

		try {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
		}

		try {
			cursor = client.query(ItemsUri.uri,
					null /* projection */, null /* selection */,
					null /* selectionArgs */, null /* sortOrder */);

			final Cursor c = cursor;

			if (currentItemId != 0 && c.moveToFirst()) {
				final int idColumn = c
						.getColumnIndex("_id");

				// find item
				do {
					if (currentItemId == c.getLong(idColumn)) {
						return true;
					}
				} while (c.moveToNext());
			}

			c.moveToFirst();
		} catch (RemoteException e) {
			Log.e(TAG, "updateCursor()", e);
		}

		return result;
	}

	private Random getRandom() {
		if (random == null) {
			// lazy instantiation...
			random = new Random();
		}

		return random;
	}

	/**
	 * Moves the cursor onto the saved item when its id is positive and present; on a miss the
	 * earlier position is restored.
	 */
	private void syncCursorToState() {
		final PlaybackState state = currentState;
		final Cursor c = cursor;

		final boolean hasId = state.itemId > 0;

		if (hasId) {
			final int initialPosition = c.getPosition();
			boolean hit = false;

			if (c.moveToFirst()) {
				final int idColumn = c
						.getColumnIndex("_id");
				do {
					if (state.itemId == c.getLong(idColumn)) {
						// found
						hit = true;
						break;
					}
				} while (c.moveToNext());
			}

			if (!hit) {
				c.moveToPosition(initialPosition);
			}
		}
	}

	/**
	 * Keeps the stored item id only if an item row with that _id exists, and uses 0 otherwise or
	 * after any failure; playPause always comes back 0, so a stored value is not restored.
	 */
	private PlaybackState getCurrentState() {
		final PlaybackState state = new PlaybackState();
		boolean hasId = false;

		Cursor c = null;
		Cursor c2 = null;

		try {
			final ContentProviderClient client = this.client;

			c = client
					.query(CurrentUri.uri,
							null /* projection */,
							"_id = ?" /* selection */,
							new String[] { "1" } /* selectionArgs */,
							null /* sortOrder */);

			if (c.moveToFirst()) {
				final int itemIdColumn = c
						.getColumnIndex("item_id");
				final int playPauseColumn = c
						.getColumnIndex("play_pause");

				state.itemId = c.getLong(itemIdColumn);
				state.playPause = c.getInt(playPauseColumn);

				c2 = client
						.query(ItemsUri.uri,
								null /* projection */,
								"_id = ?" /* selection */,
								new String[] { Long.toString(state.itemId) } /* selectionArgs */,
								null /* sortOrder */);

				if (c2.getCount() > 0 && c2.moveToFirst()) {
					hasId = true;
				}
			}

		} catch (RemoteException e) {
			Log.e(TAG, "getCurrentState()", e);
		} catch (RuntimeException e) {
			Log.e(TAG, "getCurrentState()", e);
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}

			if (c2 != null) {
				c2.close();
				c2 = null;
			}
		}

		if (!hasId) {
			state.itemId = 0;
			state.playPause = 0;
		}

		state.playPause = 0;

		return state;
	}

	/**
	 * Returns the largest play_order through a MAX aggregate, or -1 when the query fails or
	 * returns no row.
	 */
	private int getMaxPlayOrder() {
		int result = -1;
		Cursor c = null;

		try {
			c = client
					.query(ItemsUri.uri,
							new String[] { "MAX(play_order) AS max_play_order" } /* projection */,
							null /* selection */, null /* selectionArgs */,
							null /* sortOrder */);

			if (c.moveToFirst()) {
				result = c.getInt(0);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "getMaxPlayOrder()", e);
			return -1;
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}

		return result;
	}

	private int getPosition() {
		return cursor.getPosition();
	}

	/**
	 * Steps one row according to repeatMode without touching currentState. With count 3, position
	 * 2 gives 3, which mode 1 wraps to 0, while modes 0 and 2 stay after the last row and return
	 * false; a before-first -1 is clamped to 0 and so lands on index 1.
	 */
	private boolean moveToNextItem() {
		final int count = getCount();
		int position = clamp(getPosition(), 0, count - 1) + 1;
		boolean result = false;

		if (count != 0) {
			if (position >= count) {
				switch (repeatMode) {
				case 0:
					// no repeat
					position = count;
					break;
				case 1:
					// cycle
					position = 0;
					break;
				case 2:
					position = count;
					break;
				default:
					throw new IllegalStateException();
				}
			}

			final Cursor c = cursor;

			c.moveToPosition(position);

			if (position < count) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Bulk-inserts rows for uri plus each id, numbered after the highest play order; returns the
	 * inserted count, or 0 on RemoteException, and leaves currentState unchanged.
	 */
	public final int appendSourceIds(Uri uri, long[] idArray) {
		int result = 0;

		final ContentValues[] contentValues = new ContentValues[idArray.length];
		int maxPlayOrder = getMaxPlayOrder();
		final int firstPlayOrder = ((maxPlayOrder < 0 ? 0 : maxPlayOrder)) + 1;

		for (int i = 0; i < contentValues.length; i++) {
			final Uri srcUri = ContentUris.withAppendedId(uri, idArray[i]);
			contentValues[i] = createValues(context, srcUri, firstPlayOrder + i);
		}

		try {
			result = client.bulkInsert(ItemsUri.uri,
					contentValues);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// getCurrentId is evaluated before updateCursor closes the old cursor, so the requery
		// keeps the same current item, or falls back to the first row.
		updateCursor(getCurrentId());

		return result;
	}

	/**
	 * Clamping to -1..count turns out-of-range positions into no current item, e.g. count 4 and
	 * position 9 give 4; the state is then saved.
	 */
	public final void seekTo(int position) {
		final int count = getCount();
		final Cursor c = cursor;
		if (c != null) {
			c.moveToPosition(clamp(position, -1, count));
		}

		updateCurrentState(true);
	}

	/**
	 * Play orders are taken as position + 1, e.g. moving 0 to 2 sends from_order 1 and to_order 3;
	 * any result other than one updated row is only logged.
	 */
	public final void moveItem(int from, int to) {
		if (from == to) {
			return;
		}

		int fromOrder = from + 1;
		int toOrder = to + 1;

		try {
			final Uri moveUri = PlayOrderMover.moveItemsUri;
			final ContentValues values = new ContentValues();
			values.put("from_order", Integer
					.valueOf(fromOrder));
			values.put("to_order", Integer.valueOf(toOrder));

			final int numRowsUpdated = client.update(moveUri, values, null, null);

			if (numRowsUpdated != 1) {
				throw new RuntimeException("failed to move playing queue item "
						+ fromOrder + " to " + toOrder);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "moveItem", e);
		} catch (RuntimeException e) {
			Log.e(TAG, "moveItem", e);
		}
	}

	/**
	 * Deleting the current item first advances the cursor as in moveToNextItem and copies the next
	 * id into currentState without saving: with ids 10, 20, 30, deleting the current 20 makes 30
	 * current.
	 */
	public final void deleteItem(long id) {
		try {
			final Uri itemsUri = ItemsUri.uri;
			final long currentId = currentState.itemId;

			if (id == currentId) {
				moveToNextItem();
				updateCurrentState(false);
			}

			final ContentProviderClient client = this.client;
			final int numRowsDeleted = client.delete(itemsUri,
					"_id=?",
					new String[] { Long.toString(id) });

			if (numRowsDeleted != 1) {
				throw new RuntimeException("failed to delete playing queue item " + id);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "deleteItem", e);
		} catch (RuntimeException e) {
			Log.e(TAG, "deleteItem", e);
		}

		// When the current id is no longer found, as after deleting the last item with no repeat
		// (id 0), seekTo(-1) leaves no current item and saves that.
		if (!updateCursor(currentState.itemId)) {
			this.seekTo(-1);
		}

		updateCurrentState(true);
	}

	/**
	 * Replaces the queue, or appends when append is true, with rows for uri plus each id, making
	 * idArray[currentIndex] current.
	 */
	public final void putSources(Uri uri, long[] idArray, int currentIndex,
			boolean append) {
		this.putSourcesInternal(null /* uriArray */, uri, idArray,
				currentIndex, append);
	}

	public final void setListener(PlayingQueueListener value) {
		this.listener = value;
	}

	/**
	 * Only the in-memory value changes; commitState persists it, and any later state refresh
	 * resets it to 0.
	 */
	public final void setPlayPause(boolean value) {
		this.currentState.playPause = value != false ? 1 : 0;
	}

	/**
	 * currentIndex 0 makes the first appended URI current; an empty array leaves the cursor on the
	 * first row.
	 */
	public final void appendSources(Uri[] uriArray) {
		this.putSourcesInternal(uriArray, null/* uri */,
				null/* idArray */, 0, true);
	}

	public final boolean isReleased() {
		return released;
	}

	/**
	 * Unregisters the observers, closes the cursor and releases the client, ignoring their
	 * exceptions; released is set even if a step throws.
	 */
	public final void release() {
		try {
			final ContentResolver cr = context.getContentResolver();

			if (stateObserver != null) {
				cr.unregisterContentObserver(stateObserver);
				stateObserver = null;
			}

			if (queueObserver != null) {
				cr.unregisterContentObserver(queueObserver);
				queueObserver = null;
			}

			try {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
			}

			try {
				if (client != null) {
					client.release();
					client = null;
				}
			} catch (Exception e) {
			}

		} finally {
			released = true;
		}
	}

	public final void setRepeatMode(int value) {
		this.repeatMode = value;
	}

	public final void setShuffle(boolean value) {
		this.shuffle = value;
	}

	/**
	 * Makes the item with this id current, with id 0 meaning the first row. It checks the current
	 * row before scanning and restores the earlier position on a miss; the state is saved in every
	 * case.
	 */
	public final boolean moveToId(long id) {
		boolean result = false;
		final int count = getCount();

		if (count != 0) {
			final Cursor c = cursor;
			if (id == 0) {
				result = c.moveToFirst();
			} else {

				// check current item
				if (!c.isBeforeFirst() && !c.isAfterLast()) {
					final int idColumn = c
							.getColumnIndex("_id");
					result = (id == c.getLong(idColumn));
				}

				if (!result) {
					final int initialPosition = c.getPosition();
					if (c.moveToFirst()) {
						// find item
						final int idColumn = c
								.getColumnIndex("_id");
						do {
							if (id == c.getLong(idColumn)) {
								result = true;
								break;
							}
						} while (c.moveToNext());
					}

					if (!result) {
						c.moveToPosition(initialPosition);
					}
				}
			}
		}

		updateCurrentState(true);

		return result;
	}

	/**
	 * A failed delete is only logged; item 0 is still saved as the state and the cursor is
	 * requeried.
	 */
	public final void clear() {
		try {
			client.delete(ItemsUri.uri, null /* where */, null /* selectionArgs */);
		} catch (RemoteException e) {
			Log.e(TAG, "clear", e);
		}

		currentState.itemId = 0;
		currentState.playPause = 0;

		saveState(currentState);

		this.updateCursor(0);
	}

	public final int getCount() {
		return cursor == null ? 0 : cursor.getCount();
	}

	public final Uri getCurrentUri() {
		Uri result = null;
		final Cursor c = cursor;
		if (c != null && !c.isBeforeFirst() && !c.isAfterLast()) {
			final int uriColumn = c
					.getColumnIndex("media_uri");
			result = Uri.parse(c.getString(uriColumn));
		}

		return result;
	}

	public final long getCurrentId() {
		long result = 0;
		final Cursor c = cursor;
		if (c != null && !c.isBeforeFirst() && !c.isAfterLast()) {
			final int idColumn = c
					.getColumnIndex("_id");
			result = c.getLong(idColumn);
		}

		return result;
	}

	public final int getFirstIndex() {
		return (getCount() > 0) ? 0 : -1;
	}

	public final int getRepeatMode() {
		return repeatMode;
	}

	/**
	 * With shuffle on, picks a random row other than the current one when there are at least two;
	 * otherwise it uses moveToNextItem. The state is saved either way.
	 */
	public final boolean next() {
		boolean result = false;

		if (shuffle) {
			final int count = getCount();
			// A before-first -1 is clamped to 0, so row 0 is then excluded; with one row the loop
			// ends on index 0.
			final int position = clamp(getPosition(), 0, count - 1);

			if (count != 0) {
				int newPos = 0;
				// note:
				// shuffle is random and is not used 'shuffle history'
				do {
					newPos = (int) (getRandom().nextDouble() * count);
				} while (count > 1 && position == newPos);

				if (newPos >= count) {
					switch (repeatMode) {
					case 0:
						// no repeat
						newPos = count;
						break;
					case 1:
						// cycle
						newPos = 0;
						break;
					case 2:
						newPos = count;
						break;
					default:
						throw new IllegalStateException();
					}
				}

				final Cursor c = cursor;

				c.moveToPosition(newPos);

				if (newPos < count) {
					result = true;
				}
			}
		} else {
			result = moveToNextItem();
		}

		updateCurrentState(true);

		return result;
	}

	public final void commitState() {
		saveState(currentState);
	}

	/**
	 * Shuffle works as in next(). Otherwise, with count 3, position 2 gives 1 and position 0 gives
	 * -1, which mode 1 wraps to 2 and modes 0 and 2 hold at 0; any non-empty queue returns true.
	 */
	public final boolean previous() {
		boolean result = false;

		if (shuffle) {
			final int count = getCount();
			final int position = clamp(getPosition(), 0, count - 1);

			if (count != 0) {
				int newPos = 0;
				// note:
				// shuffle is random and is not used 'shuffle history'
				do {
					newPos = (int) (getRandom().nextDouble() * count);
				} while (count > 1 && position == newPos);

				if (newPos >= count) {
					switch (repeatMode) {
					case 0:
						// no repeat
						newPos = count;
						break;
					case 1:
						// cycle
						newPos = 0;
						break;
					case 2:
						newPos = count;
						break;
					default:
						throw new IllegalStateException();
					}
				}

				final Cursor c = cursor;

				c.moveToPosition(newPos);

				if (newPos < count) {
					result = true;
				}
			}
		} else {
			final int count = getCount();
			final int position = clamp(getPosition(), 0, count) - 1;
			int newPos = position;

			if (count != 0) {
				if (newPos < 0) {
					switch (repeatMode) {
					case 0:
						// no repeat
						newPos = 0;
						break;
					case 1:
						// cycle
						newPos = count - 1;
						break;
					case 2:
						newPos = 0;
						break;
					default:
						throw new IllegalStateException();
					}
				}

				final Cursor c = cursor;

				c.moveToPosition(newPos);

				if (newPos >= 0) {
					result = true;
				}
			}
		}

		updateCurrentState(true);

		return result;
	}

	public final boolean isShuffle() {
		return shuffle;
	}

	/**
	 * Selects the first row if there is one and saves the state; an empty queue returns false.
	 */
	public final boolean moveToStart() {
		boolean result = false;
		final int count = getCount();
		if (count != 0) {
			if (count > 0) {
				final Cursor c = cursor;
				c.moveToPosition(0);
				result = true;
			} else {
				result = false;
			}
		}

		updateCurrentState(true);
		return result;
	}

}
