/*
 * Exposes the playing queue and the current playing state as a content provider backed by two
 * SQLite tables that PlayingQueueDatabaseHelper creates. UriMatcher codes route each call: items
 * and items/# reach the queue table, current reaches the state table, and move_items is accepted
 * only by update. Several queue writes maintain play_order: inserts without an order append after
 * the maximum, a single-row delete closes the gap, and a move shifts the rows in between.
 * Successful writes call notifyChange, and query ties returned cursors to the request URI so
 * holders can re-query.
 */
package com.h6ah4i.android.music_visualizer.playing_queue.providers;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.playing_queue.CurrentPlayingStateContract;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueItemContract;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaPlayingQueueContentProvider extends ContentProvider {

	/**
	 * Also used by the database helper as its log tag.
	 */
	static final String TAG = MediaPlayingQueueContentProvider.class.getSimpleName();

	/**
	 * Maps request URIs to the four codes below; an unmatched URI yields NO_MATCH and falls to
	 * each method's default branch.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	private static final int URI_ITEMS = 1;
	private static final int URI_ITEM_ID = 2;
	private static final int URI_CURRENT = 3;
	private static final int URI_MOVE_ITEMS = 4;

	private static final String DATABASE_NAME = "media_playing_queue.db";
	private static final int DATABASE_VERSION = 3;
	private static final String ITEMS_TABLE = "media_playing_queue";
	private static final String CURRENT_STATE_TABLE = "current_playing_state";
	/**
	 * Identity column maps for the query builder, filled in the static block, which limit a
	 * projection to the columns they hold.
	 */
	private static final HashMap ITEM_PROJECTION_MAP;
	private static final HashMap CURRENT_PROJECTION_MAP;

	/**
	 * Created in onCreate and set to null by shutdown; every CRUD method opens its database
	 * through it.
	 */
	private PlayingQueueDatabaseHelper databaseHelper;

	/**
	 * The four placeholders are bound by index in this order, media_uri first and play_order last.
	 */
	private static final String INSERT_ITEM_SQL = "INSERT INTO " + ITEMS_TABLE
			+ "(media_uri, title, duration, play_order) "
			+ "VALUES(?, ?, ?, ?)";

	static {
		// items/# matches only a numeric last segment, which buildItemSelection and query later
		// read as the row id.
		URI_MATCHER.addURI("com.h6ah4i.android.music_visualizer.playing_queue.providers.MediaPlayingQueueContentProvider",
				"items", URI_ITEMS);
		URI_MATCHER.addURI("com.h6ah4i.android.music_visualizer.playing_queue.providers.MediaPlayingQueueContentProvider",
				"items/#", URI_ITEM_ID);

		ITEM_PROJECTION_MAP = new ProjectionMapBuilder()
				.addColumn(BaseColumns._ID)
				.addColumn("media_uri")
				.addColumn("title")
				.addColumn("duration")
				.addColumn("play_order")
				.columnMap;

		URI_MATCHER.addURI("com.h6ah4i.android.music_visualizer.playing_queue.providers.MediaPlayingQueueContentProvider",
				"current", URI_CURRENT);

		CURRENT_PROJECTION_MAP = new ProjectionMapBuilder()
				.addColumn(BaseColumns._ID)
				.addColumn("item_id")
				.addColumn("play_pause")
				.addColumn("position")
				.columnMap;

		URI_MATCHER.addURI("com.h6ah4i.android.music_visualizer.playing_queue.providers.MediaPlayingQueueContentProvider",
				"move_items", URI_MOVE_ITEMS);
	}

	/**
	 * Inserts all rows in one transaction with one compiled statement, so either every row is
	 * stored or none is. Each row needs media_uri, title and duration; a missing one makes the
	 * bind throw, the batch rolls back and an SQLException reaches the caller. A null or empty
	 * array returns 0 without touching the database.
	 */
	private int bulkInsertItems(final Uri uri, ContentValues[] values) {
		if (values == null || values.length == 0) {
			return 0;
		}

		int insertedCount = 0;
		Throwable exception = null;
		final SQLiteDatabase db = databaseHelper.getWritableDatabase();
		final SQLiteStatement stmt = db.compileStatement(INSERT_ITEM_SQL);

		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				// without a play order, the item is placed after the last one
				if (value == null || !value.containsKey("play_order")) {
					// Each default lookup runs inside the open transaction, so it sees rows
					// inserted earlier in this batch: three rows without orders after a maximum of
					// 4 get 5, 6 and 7. The copy leaves the caller's array element unchanged.
					value = applyDefaultPlayOrder(db,
							(value != null) ? new ContentValues(value) : new ContentValues());
				}

				stmt.bindString(1, value.getAsString("media_uri"));
				stmt.bindString(2, value.getAsString("title"));
				stmt.bindLong(3, value.getAsLong("duration"));
				stmt.bindLong(4, value.getAsLong("play_order"));

				if (stmt.executeInsert() > 0) {
					insertedCount++;
				}
			}
			db.setTransactionSuccessful();
		} catch (Throwable e) {
			// the transaction is rolled back, so nothing has been inserted
			insertedCount = 0;
			exception = e;
		} finally {
			db.endTransaction();
			stmt.close();
		}

		if (insertedCount > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		} else {
			// throwInsertError always throws, so the return below is reached only with a positive
			// count.
			throwInsertError("Failed to insert row into " + uri, exception);
		}

		return insertedCount;
	}

	/**
	 * Binds one row to a precompiled INSERT_ITEM_SQL statement, defaulting its play order on a
	 * copy when the key is absent, and returns the new row id from executeInsert.
	 */
	private static long insertItemWithStatement(SQLiteDatabase db, SQLiteStatement stmt, ContentValues values) {
		ContentValues newValues;
		if (values != null && values.containsKey("play_order")) {
			newValues = values;
		} else {
			newValues = applyDefaultPlayOrder(db,
					(values != null) ? new ContentValues(values) : new ContentValues());
		}

		stmt.bindString(1, newValues.getAsString("media_uri"));
		stmt.bindString(2, newValues.getAsString("title"));
		stmt.bindLong(3, newValues.getAsLong("duration"));
		stmt.bindLong(4, newValues.getAsLong("play_order"));
		return stmt.executeInsert();
	}

	// a missing or negative play order becomes one past the current maximum
	private static ContentValues applyDefaultPlayOrder(SQLiteDatabase db, ContentValues values) {
		// An explicit negative order and an absent key are treated alike. The MAX aggregate yields
		// a single row, so with a current maximum of 4 the row gets 5; if no row can be read the
		// order falls back to 0.
		final int playOrder = values.containsKey("play_order") ? values.getAsInteger("play_order") : -1;
		if (playOrder < 0) {
			values.remove("play_order");
			final Cursor cursor = db.query(ITEMS_TABLE, new String[]{"MAX(play_order)"},
					null, null, null, null, null);
			try {
				values.put("play_order", (cursor != null && cursor.moveToFirst()) ? cursor.getInt(0) + 1 : 0);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return values;
	}

	/**
	 * Compiles the insert statement; the caller owns it and must close it.
	 */
	private static SQLiteStatement compileInsertItemStatement(SQLiteDatabase db) {
		return db.compileStatement(INSERT_ITEM_SQL);
	}

	/**
	 * Inserts one queue row through SQLiteDatabase.insert, which takes whatever columns values
	 * holds, and returns the items content URI with the new id appended. The values are copied
	 * first so that adding the default play order does not alter the caller's object.
	 */
	private Uri insertItem(final Uri uri, ContentValues values) {
		final Uri itemUri = PlayingQueueItemContract.CONTENT_URI;
		Uri result = null;
		Throwable exception = null;

		values = (values != null) ? new ContentValues(values) : new ContentValues();

		final SQLiteDatabase db = databaseHelper.getWritableDatabase();

		long id = 0;
		db.beginTransaction();
		try {
			// apply the default value of the play order
			applyDefaultPlayOrder(db, values);
			id = db.insert(ITEMS_TABLE, null, values);
			db.setTransactionSuccessful();
		} catch (Throwable e) {
			exception = e;
		} finally {
			db.endTransaction();
		}

		// insert returns -1 on failure and a thrown exception leaves id at 0, so both cases end in
		// an SQLException.
		if (id > 0) {
			result = ContentUris.withAppendedId(itemUri, id);
			getContext().getContentResolver().notifyChange(result, null);
		} else {
			throwInsertError("Failed to insert row into " + uri, exception);
		}
		return result;
	}

	/**
	 * Inserts a state row as given, with no defaults, and returns the state content URI with the
	 * row id. A caught failure is logged, sets the id to -1 and is rethrown as an SQLException.
	 */
	private Uri insertCurrentState(final Uri uri, ContentValues values) {
		final Uri stateUri = CurrentPlayingStateContract.CONTENT_URI;
		Uri result = null;
		Throwable exception = null;

		long itemId = 0;
		final SQLiteDatabase db = databaseHelper.getWritableDatabase();

		db.beginTransaction();
		try {
			itemId = db.insert(CURRENT_STATE_TABLE, null, values);
			db.setTransactionSuccessful();
		} catch (Throwable e) {
			Log.e(TAG, "insertInternalCurrentPlayingState", e);
			itemId = -1; // error
			exception = e;
		} finally {
			db.endTransaction();
		}

		if (itemId > 0) {
			result = ContentUris.withAppendedId(stateUri, itemId);
			getContext().getContentResolver().notifyChange(result, null);
		} else {
			throwInsertError("Failed to insert row into " + uri, exception);
		}
		return result;
	}

	/**
	 * For items the caller's selection passes through untouched; for items/# the id from the path
	 * is prepended, so items/7 with "title=?" becomes "_id=7 AND (title=?)". The parentheses keep
	 * an OR inside the caller's clause from widening the match past that id.
	 */
	private static String buildItemSelection(Uri uri, String selection, int matchedCode) {
		String newSelection = null;

		if (matchedCode == URI_ITEMS) {
			newSelection = selection;
		} else {
			newSelection = BaseColumns._ID + "="
					+ uri.getPathSegments().get(1) /* media_playing_queue/* */;
			if (!TextUtils.isEmpty(selection)) {
				newSelection += " AND (" + selection + ")";
			}
		}

		return newSelection;
	}

	/**
	 * Never returns: it always throws an SQLException that carries the cause's message, its stack
	 * trace and the cause itself when one is given.
	 */
	private static void throwInsertError(String errorMessage, Throwable e) {
		if (e != null) {
			final SQLException ex = new SQLException(errorMessage + "\n +++ "
					+ e.getMessage() + " +++ " + Log.getStackTraceString(e));
			ex.initCause(e);
			throw ex;
		} else {
			throw new SQLException(errorMessage);
		}
	}

	private static String toDisplayString(Object value) {
		return value != null ? value.toString() : "null";
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// Only the items URI gets the transactional path; other URIs fall to the default, which
		// calls insert once per row.
		switch (URI_MATCHER.match(uri)) {
			case URI_ITEMS:
				return bulkInsertItems(uri, values);
			default:
				return super.bulkInsert(uri, values);
		}
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		int count = 0;
		final SQLiteDatabase db = databaseHelper.getWritableDatabase();

		switch (URI_MATCHER.match(uri)) {
			case URI_ITEMS:
			case URI_ITEM_ID: {
				final int code = URI_MATCHER.match(uri);
				where = buildItemSelection(uri, where, code);

				// -1 means no renumbering; it is replaced only when the selection matches exactly
				// one row.
				int deleteOrder = -1;
				Cursor updateRow = null;
				db.beginTransaction();
				try {
					updateRow = db.query(ITEMS_TABLE,
							new String[]{BaseColumns._ID, "play_order"},
							where, whereArgs, null, null, null);
					if (updateRow.getCount() == 1 && updateRow.moveToFirst()) {
						updateRow.getLong(0);
						deleteOrder = updateRow.getInt(1);
					}
					// The lookup, the delete and the renumbering share one transaction, so the row
					// that was read is the row removed.
					count = db.delete(ITEMS_TABLE, where, whereArgs);

					// close the gap left by the deleted item
					if (deleteOrder >= 0) {
						// Deleting order 2 from orders 0 to 4 turns 3 and 4 into 2 and 3. When
						// several rows are deleted, no shift happens and their gaps remain.
						final String updatePlayOrder = "UPDATE " + ITEMS_TABLE
								+ " SET play_order=play_order-1 WHERE play_order>" + deleteOrder;
						db.execSQL(updatePlayOrder);
					}

					db.setTransactionSuccessful();
				} finally {
					if (updateRow != null) {
						updateRow.close();
					}
					db.endTransaction();
				}

				// Observers are told about the whole items URI rather than the single item, since
				// other rows may have been renumbered.
				if (count > 0) {
                    getContext().getContentResolver()
							.notifyChange(PlayingQueueItemContract.CONTENT_URI, null);
				}
				break;
			}

			case URI_CURRENT: {
				count = db.delete(CURRENT_STATE_TABLE, where, whereArgs);
				if (count > 0) {
					getContext().getContentResolver().notifyChange(uri, null);
				}
				break;
			}

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return count;
	}

	@Override
	public String getType(Uri uri) {
		// move_items has no MIME type here and, like an unknown URI, throws.
		String contentType = null;
		switch (URI_MATCHER.match(uri)) {
			case URI_ITEMS: {
				contentType = "vnd.android.cursor.dir/com.h6ah4i.music_provider.media_playing_queue_item";
				break;
			}
			case URI_ITEM_ID: {
				contentType = "vnd.android.cursor.item/com.h6ah4i.music_provider.media_playing_queue_item";
				break;
			}
			case URI_CURRENT: {
				contentType = "vnd.android.cursor.dir/com.h6ah4i.music_provider.media_current_playing_satte";
				break;
			}
			default: {
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		}
		return contentType;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		Uri result = null;
		// Only items and current accept inserts; items/# and move_items throw like unknown URIs.
		switch (URI_MATCHER.match(uri)) {
			case URI_ITEMS:
				result = insertItem(uri, values);
				break;

			case URI_CURRENT:
				result = insertCurrentState(uri, values);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened on the first getWritableDatabase or
		// getReadableDatabase call.
		databaseHelper = new PlayingQueueDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		String orderBy = null;

		if (uri == null) {
			throw new IllegalArgumentException("The argument 'uri' can't be null");
		}

		final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		final int match = URI_MATCHER.match(uri);
		// Matching errors are rewrapped under the Catch-1 tag and query errors under Catch-2, each
		// message listing every argument.
		try {
			switch (match) {
				case URI_ITEMS: {
					// Queue results default to ascending play order; current gets no default
					// order.
					orderBy = !TextUtils.isEmpty(sortOrder)
							? sortOrder
							: "play_order ASC";
					qb.setTables(ITEMS_TABLE);
					qb.setProjectionMap(ITEM_PROJECTION_MAP);
					break;
				}
				case URI_ITEM_ID: {
					orderBy = !TextUtils.isEmpty(sortOrder)
							? sortOrder
							: "play_order ASC";
					qb.setTables(ITEMS_TABLE);
					qb.setProjectionMap(ITEM_PROJECTION_MAP);
					qb.appendWhere(BaseColumns._ID + "="
							+ uri.getPathSegments().get(1) /* media_playing_queue/* */);
					break;
				}

				case URI_CURRENT: {
					qb.setTables(CURRENT_STATE_TABLE);
					qb.setProjectionMap(CURRENT_PROJECTION_MAP);
					break;
				}

				default:
					throw new IllegalArgumentException("Unknown URI " + uri);
			}
		} catch (RuntimeException e) {
			throw new RuntimeException("Catch-1 "
					+ " uri: " + toDisplayString(uri)
					+ " projection: " + toDisplayString(projection)
					+ " selection: " + toDisplayString(selection)
					+ " selectionArgs: " + toDisplayString(selectionArgs)
					+ " sortOrder: " + toDisplayString(sortOrder)
					, e);
		}

		try {
			cursor = qb.query(
					databaseHelper.getReadableDatabase(),
					projection, selection, selectionArgs, null, null, orderBy);

			// Ties the cursor to the request URI so that a notifyChange on it, or on a descendant,
			// reaches the cursor's observers.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (RuntimeException e) {
			throw new RuntimeException("Catch-2 "
					+ " uri: " + toDisplayString(uri)
					+ " projection: " + toDisplayString(projection)
					+ " selection: " + toDisplayString(selection)
					+ " selectionArgs: " + toDisplayString(selectionArgs)
					+ " sortOrder: " + toDisplayString(orderBy)
					, e);
		}

		return cursor;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void shutdown() {
		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;
		}
		super.shutdown();
	}

	@Override
	public int update(final Uri uri, final ContentValues values, String selection,
					  String[] selectionArgs) {
		final SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int result = 0;

		final int match = URI_MATCHER.match(uri);
		switch (match) {
			case URI_ITEMS:
			case URI_ITEM_ID: {
				// The update writes values as given and, unlike delete, never renumbers, so a
				// caller changing play_order must keep the sequence itself.
				selection = buildItemSelection(uri, selection, match);
				result = db.update(ITEMS_TABLE, values, selection, selectionArgs);
				if (result > 0) {
					getContext().getContentResolver().notifyChange(uri, null);
				}
				break;
			}

			case URI_CURRENT: {
				result = db.update(CURRENT_STATE_TABLE, values, selection, selectionArgs);
				if (result > 0) {
					getContext().getContentResolver().notifyChange(uri, null);
				}
				break;
			}

			case URI_MOVE_ITEMS: {
				// from_order and to_order are required in values; a missing one throws during
				// unboxing, before any transaction opens.
				final Bundle extras = new Bundle();
				extras.putInt("to_order", values.getAsInteger("to_order"));
				extras.putInt("from_order", values.getAsInteger("from_order"));

				// Moving 1 to 3 over orders 0 to 4 parks row 1 at -1, turns 2 and 3 into 1 and 2,
				// then sets the parked row to 3. Moving 3 to 1 raises 1 and 2 to 2 and 3 instead,
				// and equal orders leave every row where it was.
				try {
					getContext().getContentResolver();
					final int fromOrder = extras.getInt("from_order");
					final int toOrder = extras.getInt("to_order");

					db.beginTransaction();
					try {
						ContentValues temp = new ContentValues();

						// set temporary value
						temp.put("play_order", -1);
						db.update(ITEMS_TABLE,
								temp,
								"play_order=?",
								new String[]{Integer.toString(fromOrder)});

						// move other rows
						if (fromOrder < toOrder) {
							final String updatePlayOrder = "UPDATE " + ITEMS_TABLE
									+ " SET play_order=play_order-1 WHERE play_order>" + fromOrder
									+ " AND play_order<=" + toOrder;
							db.execSQL(updatePlayOrder);
						} else {
							final String updatePlayOrder = "UPDATE " + ITEMS_TABLE
									+ " SET play_order=play_order+1 WHERE play_order<" + fromOrder
									+ " AND play_order>=" + toOrder;
							db.execSQL(updatePlayOrder);
						}

						// restore target row
						temp.clear();
						temp.put("play_order", toOrder);
						db.update(ITEMS_TABLE,
								temp,
								"play_order=?",
								new String[]{Integer.toString(-1)});

						db.setTransactionSuccessful();
						result = 1;
					} catch (RuntimeException e) {
						throw e;
					} finally {
						db.endTransaction();
					}
				} catch (RuntimeException e) {
					// Any runtime failure in the move is rolled back and reported only as a result
					// of 0, with no notification.
					result = 0;
				}

				if (result > 0) {
                    getContext().getContentResolver()
							.notifyChange(PlayingQueueItemContract.CONTENT_URI, null);
				}
				break;
			}

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return result;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// Delegates to the default, which runs each operation in turn through this provider's
		// insert, update or delete.
		return super.applyBatch(operations);
	}
}
