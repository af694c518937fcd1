/*
 * Keeps a playback queue stored in a content provider and tracks the current item. The position of
 * a database cursor over the queue rows is the current position. A single state row with id 1
 * stores the current item id, the play/pause flag and the playback position. The constructor gets
 * a provider client, loads the saved state, opens the cursor, seeks to the saved item, restores
 * the shuffle order from QueueStorage and registers content observers. Navigation first computes a
 * target into a QueueItemState (flags plus a cursor position in playOrder) without moving
 * anything; moveToNext and moveToPrevious then move the cursor and persist the state. Most entry
 * points lock on this instance, because the cursor, the shuffler, currentState and the scratch
 * tmpState are shared, and every insert, delete or reorder reloads the cursor while keeping the
 * current item id selected.
 */
package com.h6ah4i.android.music_visualizer.playing_queue;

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

import com.h6ah4i.android.shuffle.Shuffler;
import com.h6ah4i.android.store.StateBundle;
import com.h6ah4i.android.metadata.MediaMetadataUtils;
import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.resources3.StringResources;
import com.h6ah4i.math.singlef.generator.RandomSource;

import java.util.Map;

public class PlayingQueueManager {
    /**
     * Only REPEAT_ALL wraps around in the position finders below; REPEAT_ONE takes the same
     * branches as REPEAT_NONE, so both report FLAG_END at the boundary instead of wrapping.
     */
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_ALL = 1;
    public static final int REPEAT_ONE = 2;

    /**
     * Any other value makes the navigation switches throw IllegalStateException.
     */
    public static final int ORDER_SEQUENTIAL = 0;
    public static final int ORDER_SHUFFLE = 1;

    /**
     * Bits OR-ed into QueueItemState.flags. FLAG_EMPTY is assigned alone when the queue has no
     * rows, and callers test for it with flags != FLAG_EMPTY. FLAG_END marks a step that crossed
     * the queue boundary in a non-wrapping repeat mode. FLAG_FIRST and FLAG_LAST describe the
     * target position, not the current one.
     */
    public static final int FLAG_EMPTY = 0x01;
    public static final int FLAG_END = 0x02;
    public static final int FLAG_FIRST = 0x04;
    public static final int FLAG_LAST = 0x08;

    private static final boolean DEBUG_ENABLED = false;
    public static final String LOG_TAG = PlayingQueueManager.class.getSimpleName();

    /**
     * Its row position is the current queue position. reloadCursor replaces it, and release leaves
     * it null, so getCount reports 0 afterwards.
     */
    public Cursor queueCursor;
    public PlayingQueueListener listener;
    /**
     * Created on first use and seeded from the clock, either by getRandomGenerator or inline in
     * reloadCursor.
     */
    private RandomSource randomGenerator;

    public int repeatMode = REPEAT_NONE; // (REPEAT_NONE or REPEAT_ALL or REPEAT_ONE)
    public int orderMode = ORDER_SEQUENTIAL;
    public boolean closed = false;
    /**
     * Set by setOrderMode when switching to shuffle and consumed by applyPendingOrder on the next
     * navigation or shuffle sync. The new shuffled order is therefore built around whatever
     * position is current at that moment, not at the moment the mode changed.
     */
    public boolean orderChangePending = false;

    /**
     * Scratch state reused under the lock by moveToNext, moveToPrevious and removeItem, which only
     * read it before returning, so no allocation happens per step.
     */
    private QueueItemState tmpState = new QueueItemState();

    public final Context context;
    public ContentProviderClient client;
    /**
     * In-memory copy of the provider's state row with id 1; persistState writes it back.
     */
    public QueueEntry currentState;
    public MediaPlayingQueueShuffler mediaPlayingQueueShuffler;
    public QueueStorage queueStorage;
    public QueueItemsObserver queueItemsObserver;
    public QueueChangeObserver queueChangeObserver;

    /**
     * The order of the steps matters. The client must exist before loadCurrentState queries it.
     * The shuffler must exist before resetCursor, because reloadCursor calls setPendingSize on it.
     * queueStorage must be set before loadSettings reads from it. The observers are registered
     * last, so no change callback can arrive while the fields are still being filled in.
     */
    public PlayingQueueManager(Context context, QueueStorage storage, int repeatMode, int orderMode) {
        this.context = context;
        this.repeatMode = repeatMode;
        this.orderMode = orderMode;

        // One provider client, found by authority, serves every query, insert, update and delete
        // in this class; release() gives it back.
        this.client = this.context.getContentResolver().acquireContentProviderClient(
                "com.h6ah4i.android.music_visualizer.playing_queue.providers.MediaPlayingQueueContentProvider");
        this.currentState = loadCurrentState();
        this.mediaPlayingQueueShuffler = new MediaPlayingQueueShuffler();
        this.queueStorage = storage;

        // reloadCursor(0) selects no particular item, so the cursor starts on the first row, or on
        // a random row in shuffle mode; the next call then moves it to the saved item.
        resetCursor();
        syncCursorToCurrentItem();

        loadSettings();
        registerObservers();
    }

    /**
     * Finds the saved current item by a linear scan of the _id column. If the id is missing, the
     * cursor returns to where reloadCursor left it. When the saved entry is invalid, nothing
     * happens, not even the shuffle sync.
     */
    private void syncCursorToCurrentItem() {
        QueueEntry entry = this.currentState;
        Cursor cursor = this.queueCursor;

        if (entry.isValid()) {
            int position = cursor.getPosition();
            boolean found = false;

            if (cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex("_id");
                do {
                    if (entry.itemId == cursor.getLong(idx)) {
                        found = true;
                        break;
                    }
                } while (cursor.moveToNext());
            }

            if (!found) {
                cursor.moveToPosition(position);
            }

            // Runs whether or not the item was found, so the shuffle order starts at whichever row
            // the cursor ended on.
            syncShuffleWithCursor(this.queueCursor);
        }
    }

    /**
     * Reads state row 1 and then checks that its item_id still names a row in the queue table. If
     * the row is missing, the item is gone, or either query throws, the entry is reset instead of
     * pointing at a deleted item.
     */
    private QueueEntry loadCurrentState() {
        QueueEntry entry = new QueueEntry();
        boolean result = false;
        Cursor c1 = null;
        Cursor c2 = null;

        try {
            c1 = client.query(CurrentPlayingStateContract.CONTENT_URI, null,
                    "_id = ?",
                    new String[]{"1"}, null);

            if (c1.moveToFirst()) {
                entry.itemId = c1.getLong(c1.getColumnIndex("item_id"));
                entry.playPause = c1.getInt(c1.getColumnIndex("play_pause"));
                entry.playbackPosition = c1.getLong(c1.getColumnIndex("position"));

                // This second query only proves the item exists; none of its columns are read.
                c2 = client.query(PlayingQueueItemContract.CONTENT_URI,
                        null,
                        "_id = ?",
                        new String[]{Long.toString(entry.itemId)},
                        null);

                if (c2.getCount() > 0 && c2.moveToFirst()) {
                    result = true;
                }
            }
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "getCurrentState()", e);

        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "getCurrentState()", e);

        } finally {
            // Both cursors are closed here even when the first query or a column read throws, and
            // c2 stays null if it was never opened.
            if (c1 != null)
                c1.close();
            if (c2 != null)
                c2.close();
        }

        if (!result) {
            entry.reset();
        }

        // the play/pause flag is not restored
        entry.playPause = 0;

        return entry;
    }

    /**
     * Returns the largest play_order in the queue table through an SQL aggregate, or -1 when the
     * query yields no row or throws RemoteException. Every caller clamps negatives to 0 and adds
     * 1. For example, a maximum of 5 makes the next new row 6, and -1 makes it 1.
     */
    private int getMaxPlayOrder() {
        Cursor c = null;
        try {
            c = client.query(PlayingQueueItemContract.CONTENT_URI,
                    new String[]{"MAX(play_order) AS max_play_order"},
                    null, null, null);

            return c.moveToFirst() ? c.getInt(0) : -1;
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "getMaxPlayOrder()", e);
        } finally {
            if (c != null)
                c.close();
        }

        return -1;
    }

    /**
     * Passing 0 means no item is selected, so reloadCursor falls back to the first or a random
     * row.
     */
    private boolean resetCursor() {
        return reloadCursor(0);
    }

    /**
     * Both observers watch their URI with notifyForDescendants set to true, so changes to child
     * URIs of the items table or the state table are reported as well. The Handler created here
     * belongs to the calling thread's Looper, which must exist.
     */
    private void registerObservers() {
        queueItemsObserver = new QueueItemsObserver(new Handler(), this);
        queueChangeObserver = new QueueChangeObserver(new Handler(), this);

        ContentResolver r = context.getContentResolver();

        r.registerContentObserver(PlayingQueueItemContract.CONTENT_URI, true, queueItemsObserver);
        r.registerContentObserver(CurrentPlayingStateContract.CONTENT_URI, true, queueChangeObserver);
    }

    /**
     * Nulling each field after unregistering makes a second call skip it.
     */
    private void unregisterObservers() {
        ContentResolver r = context.getContentResolver();

        if (queueChangeObserver != null) {
            r.unregisterContentObserver(queueChangeObserver);
            queueChangeObserver = null;
        }

        if (queueItemsObserver != null) {
            r.unregisterContentObserver(queueItemsObserver);
            queueItemsObserver = null;
        }
    }

    private void resetCurrentEntry() {
        currentState.reset();
    }

    /**
     * Pending resizes are applied before saving, so the stored shuffle state matches the current
     * queue length. The shuffler writes itself into a StateBundle, whose value map goes to
     * storage.
     */
    private void saveSettings() {
        synchronized (this) {
            if (mediaPlayingQueueShuffler != null && queueStorage != null) {
                MediaPlayingQueueShuffler shuffler = mediaPlayingQueueShuffler;
                QueueStorage storage = queueStorage;

                shuffler.applyPending();
                StateBundle bundle = new StateBundle();
                shuffler.shuffler.save(bundle);
                storage.save(bundle.values);
            }
        }
    }

    /**
     * Clears any pending resize, then rebuilds the shuffler from the stored map. If loading or
     * parsing throws, the error is logged and the shuffler created in the constructor stays.
     * Afterwards a resize is queued when the restored size differs from the row count, so a stored
     * order for 10 rows over an 8-row queue is resized to 8 on the next applyPending.
     */
    private void loadSettings() {
        if (mediaPlayingQueueShuffler != null && queueStorage != null) {
            MediaPlayingQueueShuffler shuffler = mediaPlayingQueueShuffler;
            QueueStorage storage = queueStorage;

            shuffler.resizePending = false;
            shuffler.pendingSize = 0;
            try {
                Map map = storage.load();
                shuffler.shuffler = MediaPlayingQueueShuffler.createShuffler(new StateBundle(map));
            } catch (Exception e) {
                Log.e(MediaPlayingQueueShuffler.TAG, "load() failed", e);
            }

            int size = getCount();
            if (mediaPlayingQueueShuffler.getSize() != size)
                mediaPlayingQueueShuffler.setPendingSize(size);
        }
    }

    /**
     * Inclusive bounds: clampIndex(7, 0, 4) gives 4, clampIndex(-3, 0, 4) gives 0.
     */
    private static int clampIndex(int index, int minIndex, int maxIndex) {
        if (index < minIndex)
            return minIndex;
        else if (index > maxIndex)
            return maxIndex;
        else
            return index;
    }

    private static ContentValues buildContentValues(Context context, Uri mediaUri, int playOrder) {
        return buildContentValuesWithInfo(new TrackMetadata(), context, mediaUri, playOrder);
    }

    /**
     * Fills title and duration from the media's metadata, using the localized unknown-info string
     * as the fallback text. The work object is filled in place, which lets addByIds pass one
     * instance for every item.
     */
    private static ContentValues buildContentValuesWithInfo(TrackMetadata work, Context context,
                                                            Uri mediaUri, int playOrder) {
        ContentValues values = new ContentValues(4);

        TrackMetadata info = MediaMetadataUtils.fillFromUri(
                work, context, mediaUri, context.getResources().getString(
                        StringResources.info_unknown), null);

        values.put("media_uri", mediaUri.toString());
        values.put("title", info.title);
        values.put("duration", Long.valueOf(info.duration));
        values.put("play_order", Integer.valueOf(playOrder));

        return values;
    }

    /**
     * Returns null when the cursor is null, sits before the first or after the last row, or when
     * reading or parsing the column throws.
     */
    private static final Uri readMediaUri(Cursor c) {
        Uri uri = null;
        try {
            if (c != null && (!c.isBeforeFirst() && !c.isAfterLast())) {
                uri = Uri.parse(c.getString(c.getColumnIndex("media_uri")));
            }
        } catch (Exception ex) {
            // ignore
        }
        return uri;
    }

    /**
     * Applies a pending shuffle switch at the current position, then computes the previous target
     * without moving the cursor. Whether the shuffler's step is kept depends on peek.
     */
    private QueueItemState findPrevious(QueueItemState state, boolean peek) {
        applyPendingOrder(queueCursor.getPosition());

        switch (orderMode) {
            case ORDER_SEQUENTIAL:
                fillPreviousPosition(state);
                break;
            case ORDER_SHUFFLE:
                findPreviousShuffled(state, peek);
                break;
            default:
                throw new IllegalStateException();
        }
        return state;
    }

    private void putSources(Uri audioBaseUri, long[] audioIds, int startIndex, boolean append) {
        synchronized (this) {
            putSourcesInternal(null, audioBaseUri, audioIds, startIndex, append);
        }
    }

    /**
     * Called from outside the lock in receiveQueueItemsChanged, so the listener runs without
     * holding this manager.
     */
    static void dispatchQueueChanged(PlayingQueueManager manager) {
        if (manager.listener != null) {
            manager.listener.onQueueChanged();
        }
    }

    /**
     * Moves the cursor to the requested row, reads its id and URI, and moves back, so the current
     * position is unchanged on success. A position with no row yields item id 0 and a null URI.
     */
    private void fillItemAt(QueueItemState state, int position) {
        Cursor cursor = queueCursor;

        int prevPosition = cursor.getPosition();
        boolean found = cursor.moveToPosition(position);

        if (found) {
            state.itemId = readItemId(cursor);
            state.mediaUri = readMediaUri(cursor);
            cursor.moveToPosition(prevPosition);
        } else {
            state.itemId = 0;
            state.mediaUri = null;
        }
    }

    private void setListener(PlayingQueueListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
    }

    /**
     * Rebuilds currentState from the cursor row and sets only itemId after reset(). A cursor
     * before the first or after the last row yields 0. A cursor that has been closed or nulled
     * throws, and the exception is logged instead of propagating, which the existing note allows
     * for.
     */
    private void updateCurrentState(boolean persist) {
        // NOTE: The cursor may have gone away when this is called.
        try {
            Cursor cursor = queueCursor;
            final QueueEntry entry = currentState;
            long itemId = (cursor.isBeforeFirst() || cursor.isAfterLast()) ?
                    0 : cursor.getLong(cursor.getColumnIndex("_id"));
            entry.reset();
            entry.itemId = itemId;

            if (persist)
                persistState(entry);
        } catch (RuntimeException ex) {
            Log.e(LOG_TAG, "updateCurrentCursorState " + ex.toString());
        }
    }

    /**
     * Returns 0 for no item: a null cursor, a cursor off its rows, or a read that throws. The rest
     * of the class uses 0 to mean no selection.
     */
    private static final long readItemId(Cursor c) {
        long id = 0;
        try {
            if (c != null && (!c.isBeforeFirst() && !c.isAfterLast())) {
                id = c.getLong(c.getColumnIndex("_id"));
            }
        } catch (Exception ex) {
            // ignore
        }
        return id;
    }

    /**
     * Same flow as findPrevious, in the forward direction.
     */
    private QueueItemState findNext(QueueItemState state, boolean peek) {
        applyPendingOrder(queueCursor.getPosition());

        switch (orderMode) {
            case ORDER_SEQUENTIAL:
                fillNextPosition(state);
                break;
            case ORDER_SHUFFLE:
                findNextShuffled(state, peek);
                break;
            default:
                throw new IllegalStateException();
        }
        return state;
    }

    /**
     * The new mode takes effect on the next findNext or findPrevious call; nothing is recomputed
     * here.
     */
    private void setRepeatMode(int repeatMode) {
        synchronized (this) {
            if (this.repeatMode != repeatMode) {
                this.repeatMode = repeatMode;
            }
        }
    }

    /**
     * Appends one row after the current maximum play order. For example, a maximum of 7 gives 8,
     * and an empty table gives 1. The cursor is not reloaded here.
     */
    private void add(Uri mediaUri) {
        synchronized (this) {
            int playOrder = getMaxPlayOrder();
            if (playOrder < 0)
                playOrder = 0;
            playOrder++;

            try {
                client.insert(PlayingQueueItemContract.CONTENT_URI,
                        buildContentValues(context, mediaUri, playOrder));
            } catch (RemoteException e) {
                Log.w(LOG_TAG, "add(" + mediaUri.toString() + ")", e);
            }
        }
    }

    /**
     * Forwards state-table changes to the listener as onQueueLoaded.
     */
    static void dispatchQueueStateChanged(PlayingQueueManager manager) {
        if (manager.listener != null) {
            manager.listener.onQueueLoaded();
        }
    }

    /**
     * Reload keeps the current item selected by its id; the listener is notified after the lock is
     * released.
     */
    final void receiveQueueItemsChanged() {
        synchronized (this) {
            reloadCursor(getCurrentItemId());
        }
        dispatchQueueChanged(this);
    }

    final void receiveQueueChanged() {
        dispatchQueueStateChanged(this);
    }

    /**
     * Only switching into shuffle needs a pending rebuild. Sequential mode reads cursor positions
     * directly and ignores the shuffler.
     */
    private void setOrderMode(int orderMode) {
        synchronized (this) {
            if (this.orderMode != orderMode) {
                this.orderMode = orderMode;
                this.orderChangePending = (this.orderMode != ORDER_SEQUENTIAL);
            }
        }
    }

    /**
     * Aligns the shuffler with the cursor row after the cursor was moved directly: the row is
     * pinned first in a new shuffled order, so every other row follows it before the wrap.
     * Sequential mode needs nothing.
     */
    private void syncShuffleWithCursor(final Cursor qc) {
        int position = qc.getPosition();
        // Any pending order switch is consumed here with the same position, so a new shuffle is
        // built around this row.
        applyPendingOrder(position);

        switch (orderMode) {
            case ORDER_SEQUENTIAL:
                break;
            case ORDER_SHUFFLE: {
                MediaPlayingQueueShuffler shuffler = this.mediaPlayingQueueShuffler;
                // Applying the pending size first makes inner.size and inner.array match the
                // current row count before position is range-checked.
                shuffler.applyPending();

                Shuffler inner = shuffler.shuffler;

                // re-pin the entry that points to the cursor position at the start of the order
                if (inner.array != null && position >= 0 && position < inner.size &&
                        inner.array[inner.arrayPosition] != position) {
                    final short[] array = inner.array;
                    final int size = inner.size;
                    // The shuffled order is stored as short entries, so the position is compared
                    // as a short.
                    final short searchFor = (short) position;
                    int index = -1;

                    // The reinitialize runs only if the position actually occurs in the order. A
                    // position that is in range but not stored leaves the order untouched.
                    for (int i = 0; i < size; i++) {
                        if (array[i] == searchFor) {
                            index = i;
                            break;
                        }
                    }

                    if (index >= 0)
                        inner.reinitialize(position, false);
                }
            }
            break;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Steps the shuffler back. In non-wrapping modes FLAG_END is set when the step lands on the
     * last entry of the order, meaning it went back past the start. With peek, next() undoes the
     * step, so the shuffler ends where it began. The cursor is never moved here; the returned
     * playOrder is a cursor position.
     */
    private void findPreviousShuffled(QueueItemState state, boolean peek) {
        state.reset();

        if (mediaPlayingQueueShuffler.getSize() == 0) {
            state.flags = FLAG_EMPTY;
        } else {
            int position = mediaPlayingQueueShuffler.previous();

            switch (repeatMode) {
                case REPEAT_NONE:
                case REPEAT_ONE:
                    if (mediaPlayingQueueShuffler.isLast())
                        state.flags |= FLAG_END;
                    break;
                case REPEAT_ALL:
                    break;
                default:
                    throw new IllegalStateException();
            }

            if (mediaPlayingQueueShuffler.isFirst())
                state.flags |= FLAG_FIRST;

            if (mediaPlayingQueueShuffler.isLast())
                state.flags |= FLAG_LAST;

            state.playOrder = position;

            // restore the shuffle position when only peeking
            if (peek) {
                mediaPlayingQueueShuffler.next();
            }
        }
    }

    /**
     * With 5 rows and the cursor at 4, the result is playOrder 4 with FLAG_LAST. With the cursor
     * before the first row, the result is playOrder -1 and no position flag.
     */
    private QueueItemState fillCurrentPosition(QueueItemState state) {
        state.reset();
        int count = queueCursor.getCount();

        if (count == 0) {
            state.flags = FLAG_EMPTY;
        } else {
            int position = queueCursor.getPosition();

            if (position == 0)
                state.flags |= FLAG_FIRST;

            if (position == count - 1)
                state.flags |= FLAG_LAST;

            state.playOrder = position;
        }
        return state;
    }

    private void updateShufflerSize(Cursor cursor) {
        mediaPlayingQueueShuffler.setPendingSize(cursor.getCount());
    }

    /**
     * Mirror of findPreviousShuffled. A forward step that lands on the first entry of the order
     * has wrapped, which is FLAG_END in non-wrapping modes. With peek, previous() restores the
     * shuffler.
     */
    private void findNextShuffled(QueueItemState state, boolean peek) {
        state.reset();

        if (mediaPlayingQueueShuffler.getSize() == 0) {
            state.flags = FLAG_EMPTY;
        } else {
            int newPosition = mediaPlayingQueueShuffler.next();

            switch (repeatMode) {
                case REPEAT_NONE:
                case REPEAT_ONE:
                    if (mediaPlayingQueueShuffler.isFirst())
                        state.flags |= FLAG_END;
                    break;
                case REPEAT_ALL:
                    break;
                default:
                    throw new IllegalStateException();
            }

            if (mediaPlayingQueueShuffler.isFirst())
                state.flags |= FLAG_FIRST;

            if (mediaPlayingQueueShuffler.isLast())
                state.flags |= FLAG_LAST;

            state.playOrder = newPosition;

            // restore the shuffle position when only peeking
            if (peek) {
                mediaPlayingQueueShuffler.previous();
            }
        }
    }

    /**
     * Bounds-checked move only. Unlike moveToPosition, it neither syncs the shuffler nor updates
     * the saved state.
     */
    private boolean moveCursorToPosition(int position) {
        boolean moved = false;
        int count = getCount();
        if (count != 0 && position >= 0 && position < count) {
            queueCursor.moveToPosition(position);
            moved = true;
        }
        return moved;
    }

    /**
     * In shuffle mode the shuffler is rebuilt starting at the given position, with the flag passed
     * as true. The pending flag is cleared in every valid mode, so a switch back to sequential
     * before the next navigation drops the rebuild.
     */
    private void applyPendingOrder(int position) {
        if (orderChangePending) {
            switch (orderMode) {
                case ORDER_SEQUENTIAL:
                    break;
                case ORDER_SHUFFLE: {
                    MediaPlayingQueueShuffler shuffler = this.mediaPlayingQueueShuffler;
                    shuffler.applyPending();
                    shuffler.shuffler.reinitialize(position, true);
                }
                break;
                default:
                    throw new IllegalStateException();
            }
            orderChangePending = false;
        }
    }

    /**
     * Clamping first treats a cursor before the first row as row 0. With 5 rows, position 3 gives
     * 2. Position 0 gives -1: REPEAT_ALL wraps to 4 with FLAG_LAST, while REPEAT_NONE and
     * REPEAT_ONE stay at 0 with FLAG_END and FLAG_FIRST.
     */
    private void fillPreviousPosition(QueueItemState state) {
        int newPosition = 0;
        state.reset();
        int count = getCount();

        if (count == 0) {
            state.flags = FLAG_EMPTY;
        } else {
            int previous = clampIndex(getPosition(), 0, count - 1) - 1;

            if (previous < 0) {
                // the current position is the first one
                switch (repeatMode) {
                    case REPEAT_NONE:
                    case REPEAT_ONE:
                        state.flags |= FLAG_END;
                        break;
                    case REPEAT_ALL:
                        // wrap around to the last item
                        newPosition = count - 1;
                        break;
                    default:
                        throw new IllegalStateException();
                }
            } else {
                newPosition = previous;
            }

            if (newPosition == 0)
                state.flags |= FLAG_FIRST;

            if (newPosition == count - 1)
                state.flags |= FLAG_LAST;

            state.playOrder = newPosition;
        }
    }

    /**
     * Item id 0 means the first row. A cursor already on the id returns at once. Otherwise the
     * rows are scanned from the top, and the old position is restored if the id is not found.
     */
    private boolean moveCursorTo(long itemIdTo) {
        boolean moved = false;

        if (getCount() != 0) {
            Cursor cursor = queueCursor;

            if (itemIdTo == 0) {
                moved = cursor.moveToFirst();
            } else if (!cursor.isBeforeFirst() && !cursor.isAfterLast() &&
                    itemIdTo == cursor.getLong(cursor.getColumnIndex("_id"))) {
                moved = true;
            } else {
                int pos = cursor.getPosition();
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex("_id");
                    do {
                        if (itemIdTo == cursor.getLong(idx)) {
                            moved = true;
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                if (!moved)
                    cursor.moveToPosition(pos);
            }
        }

        return moved;
    }

    /**
     * With 5 rows, position 1 gives 2. Position 4 gives 5, which is at least count: REPEAT_ALL
     * wraps to 0, and the non-wrapping modes also report 0 but add FLAG_END. With 1 row the result
     * is always 0 with FLAG_FIRST and FLAG_LAST.
     */
    private void fillNextPosition(QueueItemState state) {
        int newPosition = 0;
        state.reset();
        int count = getCount();

        if (count == 0) {
            state.flags |= FLAG_EMPTY;
        } else {
            int next = clampIndex(getPosition(), 0, count - 1) + 1;

            if (next >= count) {
                // the current position is the last one
                switch (repeatMode) {
                    case REPEAT_NONE:
                    case REPEAT_ONE:
                        state.flags |= FLAG_END;
                        break;
                    case REPEAT_ALL:
                        // wrap around to the first item
                        break;
                    default:
                        throw new IllegalStateException();
                }
            } else {
                newPosition = next;
            }

            if (newPosition == 0)
                state.flags |= FLAG_FIRST;

            if (newPosition == count - 1)
                state.flags |= FLAG_LAST;

            state.playOrder = newPosition;
        }
    }

    /**
     * Seeded from the wall clock on first use.
     */
    private RandomSource getRandomGenerator() {
        if (randomGenerator == null)
            randomGenerator = new RandomSource(System.currentTimeMillis());
        return randomGenerator;
    }

    /**
     * Each resource is released in its own step, and a failure while closing the cursor or
     * releasing the client is swallowed. The finally block marks the manager closed even if
     * unregistering throws. Afterwards getCount returns 0, but methods that touch the cursor or
     * client directly cannot run.
     */
    private void release() {
        synchronized (this) {
            try {
                ContentResolver r = context.getContentResolver();

                if (queueChangeObserver != null) {
                    r.unregisterContentObserver(queueChangeObserver);
                    queueChangeObserver = null;
                }

                if (queueItemsObserver != null) {
                    r.unregisterContentObserver(queueItemsObserver);
                    queueItemsObserver = null;
                }

                try {
                    if (queueCursor != null) {
                        queueCursor.close();
                        queueCursor = null;
                    }
                } catch (Exception ex) {
                    // ignore
                }

                try {
                    if (client != null) {
                        client.release();
                        client = null;
                    }
                } catch (Exception ex) {
                    // ignore
                }
            } finally {
                closed = true;
            }
        }
    }

    /**
     * Deletes every queue row, persists an empty state and reloads. A RemoteException on delete is
     * only logged, and the state is reset anyway.
     */
    private void clearQueue() {
        synchronized (this) {
            try {
                // Delete all items
                client.delete(PlayingQueueItemContract.CONTENT_URI, null, null);
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "clear", e);
            }
            currentState.reset();
            persistState(currentState);
            reloadCursor(0);
        }
    }

    /**
     * Null when the cursor is off its rows.
     */
    private Uri getCurrentUri() {
        synchronized (this) {
            return readMediaUri(queueCursor);
        }
    }

    private int getPosition() {
        synchronized (this) {
            return queueCursor.getPosition();
        }
    }

    private int getRepeatMode() {
        synchronized (this) {
            return repeatMode;
        }
    }

    private boolean isEmpty() {
        synchronized (this) {
            return getCount() <= 0;
        }
    }

    private QueueItemState getCurrentItem() {
        synchronized (this) {
            return fillCurrentItem(new QueueItemState());
        }
    }

    /**
     * Peeks, so neither the cursor nor the shuffler moves.
     */
    private QueueItemState getPreviousItem() {
        return fillPreviousItem(new QueueItemState());
    }

    private QueueItemState getNextItem() {
        return fillNextItem(new QueueItemState());
    }

    /**
     * Clears only the in-memory play/pause flag; nothing is persisted.
     */
    private void resetCurrentState() {
        synchronized (this) {
            currentState.playPause = 0;
        }
    }

    /**
     * Reports whether the in-memory play/pause flag is non-zero.
     */
    private boolean hasCurrentState() {
        synchronized (this) {
            return currentState.playPause != 0;
        }
    }

    private boolean isCurrentPlaying() {
        synchronized (this) {
            return currentState.isValid();
        }
    }

    private void saveCurrentState() {
        synchronized (this) {
            persistState(currentState);
        }
    }

    /**
     * The shuffle order is re-pinned at row 0 and the new current item is persisted.
     */
    private void moveToFirstItem() {
        synchronized (this) {
            if (queueCursor != null) {
                queueCursor.moveToFirst();
                syncShuffleWithCursor(queueCursor);
            }
            updateCurrentState(true);
        }
    }

    /**
     * clampIndex(-1, -1, count) is -1 for any count of 0 or more, so the cursor goes before the
     * first row. The persisted item id then becomes 0, and the shuffle re-pin is skipped because
     * the position is negative.
     */
    private void moveBeforeFirstItem() {
        synchronized (this) {
            int count = getCount();
            if (queueCursor != null) {
                queueCursor.moveToPosition(clampIndex(-1, -1, count));
                syncShuffleWithCursor(queueCursor);
            }
            updateCurrentState(true);
        }
    }

    private int getOrderMode() {
        synchronized (this) {
            return orderMode;
        }
    }

    private static void doNothing() {
    }

    private void notifyQueueChanged() {
        if (listener != null) {
            listener.onQueueChanged();
        }
    }

    private void notifyQueueStateChanged() {
        if (listener != null) {
            listener.onQueueLoaded();
        }
    }

    /**
     * Finds every queue row with this URI and removes each one through removeItem, highest play
     * order first. Each removal reloads the cursor and fixes up the current item. The return value
     * is always 0.
     */
    public final int removeItemsByUri(Uri mediaUri) {
        synchronized (this) {
            Cursor c = null;
            try {
                c = client.query(PlayingQueueItemContract.CONTENT_URI,
                        new String[]{"_id"}, "media_uri = ?",
                        new String[]{mediaUri.toString()}, "play_order DESC");

                if (c.moveToFirst()) {
                    do {
                        removeItem(c.getLong(0));
                    } while (c.moveToNext());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                if (c != null)
                    c.close();
            }
        }
        return 0;
    }

    /**
     * Appends every row of the source cursor. Title and duration come straight from its columns
     * with no metadata lookup, and the URI is the base URI plus the row's _id. Play orders
     * continue after the maximum: a maximum of 3 and 2 source rows give 4 and 5. Returns the
     * number of rows inserted, or 0 for an empty source or a RemoteException.
     */
    public final int addFromCursor(Uri audioProviderBaseUri, Cursor audioProviderCursor) {
        int result = 0;

        synchronized (this) {
            if (audioProviderCursor.moveToFirst()) {
                int numItems = audioProviderCursor.getCount();
                ContentValues[] values = new ContentValues[numItems];

                int maxPlayOrder = getMaxPlayOrder();
                if (maxPlayOrder < 0)
                    maxPlayOrder = 0;
                int currentPlayOrder = maxPlayOrder + 1;

                final int audioIdColumnIndex = audioProviderCursor.getColumnIndex("_id");
                final int audioTitleColumnIndex = audioProviderCursor.getColumnIndex("title");
                final int durationTitleColumnIndex = audioProviderCursor.getColumnIndex("duration");

                for (int i = 0; i < numItems; i++) {
                    values[i] = new ContentValues(4);

                    long audioId = audioProviderCursor.getLong(audioIdColumnIndex);
                    String title = audioProviderCursor.getString(audioTitleColumnIndex);
                    long duration = audioProviderCursor.getLong(durationTitleColumnIndex);

                    Uri mediaUri = ContentUris.withAppendedId(audioProviderBaseUri, audioId);

                    values[i].put("media_uri", mediaUri.toString());
                    values[i].put("title", title);
                    values[i].put("duration", Long.valueOf(duration));
                    values[i].put("play_order", Integer.valueOf(currentPlayOrder + i));

                    // The source cursor is advanced by hand, since the loop counts up to getCount
                    // from the first row.
                    audioProviderCursor.moveToNext();
                }

                try {
                    result = client.bulkInsert(PlayingQueueItemContract.CONTENT_URI, values);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // Reloading by the current id keeps playback on the same item after rows are
                // added.
                reloadCursor(getCurrentItemId());
            }
        }

        return result;
    }

    /**
     * Like addFromCursor, but each id's title and duration are looked up from the media URI. One
     * TrackMetadata is reused for all lookups.
     */
    public final int addByIds(Uri audioProviderBaseUri, long[] audioIds) {
        int result = 0;

        synchronized (this) {
            ContentValues[] values = new ContentValues[audioIds.length];

            int maxPlayOrder = getMaxPlayOrder();
            if (maxPlayOrder < 0)
                maxPlayOrder = 0;
            int currentPlayOrder = maxPlayOrder + 1;

            final TrackMetadata work = new TrackMetadata();

            for (int i = 0; i < values.length; i++) {
                Uri mediaUri = ContentUris.withAppendedId(audioProviderBaseUri, audioIds[i]);
                values[i] = buildContentValuesWithInfo(work, context,
                        mediaUri, currentPlayOrder + i);
            }

            try {
                result = client.bulkInsert(PlayingQueueItemContract.CONTENT_URI, values);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            reloadCursor(getCurrentItemId());
        }

        return result;
    }

    /**
     * Same position logic as fillCurrentPosition, then the item's id and URI are read. A cursor
     * before the first row gives playOrder -1, and fillItemAt then finds no row, leaving item id 0
     * and a null URI.
     */
    public final QueueItemState fillCurrentItem(QueueItemState outItemState) {
        synchronized (this) {
            QueueItemState state = outItemState;
            state.reset();

            int count = queueCursor.getCount();

            if (count == 0) {
                state.flags = FLAG_EMPTY;
            } else {
                int position = queueCursor.getPosition();

                if (position == 0)
                    state.flags |= FLAG_FIRST;

                if (position == count - 1)
                    state.flags |= FLAG_LAST;

                state.playOrder = position;
            }

            if (state.flags != FLAG_EMPTY) {
                fillItemAt(state, state.playOrder);
            }

            return state;
        }
    }

    /**
     * Positions are zero-based cursor rows, sent as one-based play orders, so moving 0 to 2 sends
     * from_order 1 and to_order 3. This assumes row p has play_order p + 1. An update that does
     * not report exactly one row throws and is logged right there. The cursor is reloaded either
     * way.
     */
    public final void moveItem(int from, int to) {
        synchronized (this) {
            if (from != to) {
                synchronized (this) {
                    int playOrderFrom = from + 1;
                    int playOrderTo = to + 1;

                    try {
                        final Uri uri = MoveItemsContract.CONTENT_URI;
                        final ContentValues values = new ContentValues(2);

                        values.put("from_order", Integer.valueOf(playOrderFrom));
                        values.put("to_order", Integer.valueOf(playOrderTo));

                        if (client.update(uri, values, null, null) != 1) {
                            throw new RuntimeException(
                                    "failed to move play queue item " + playOrderFrom +
                                            " to " + playOrderTo);
                        }
                    } catch (RemoteException e) {
                        Log.e(LOG_TAG, "moveItem", e);
                    } catch (RuntimeException e) {
                        Log.e(LOG_TAG, "moveItem", e);
                    }

                    reloadCursor(getCurrentItemId());
                }
            }
        }
    }

    /**
     * Changes only the in-memory value; it reaches the provider with the next persistState.
     */
    public final void setPlaybackPosition(long position) {
        synchronized (this) {
            this.currentState.playbackPosition = position;
        }
    }

    /**
     * Upserts state row 1: if the update changes no row, the values are inserted instead. Whatever
     * entry is passed is written, not necessarily this.currentState.
     */
    public final void persistState(QueueEntry currentState) {
        synchronized (this) {
            final ContentValues values = new ContentValues(3);
            values.put("item_id", Long.valueOf(currentState.itemId));
            values.put("play_pause", Integer.valueOf(currentState.playPause));
            values.put("position", Long.valueOf(currentState.playbackPosition));

            try {
                final ContentProviderClient client = this.client;
                if (client.update(CurrentPlayingStateContract.CONTENT_URI, values,
                        "_id= ?",
                        new String[]{"1"}) <= 0) {
                    client.insert(CurrentPlayingStateContract.CONTENT_URI, values);
                }
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "saveCurrentState()", e);
            }
        }
    }

    /**
     * startIndex 0 makes the first URI the new current item whenever the array is non-empty.
     */
    public final void putSources(Uri[] uris) {
        synchronized (this) {
            putSourcesInternal(uris, null, null, 0, true);
        }
    }

    /**
     * Exactly one source must be given: URIs, or a base URI with ids. Items are split around
     * startIndex and inserted in order before, current, after, so play orders rise. With 5 items,
     * startIndex 2 and a maximum of 3, the rows get 4 and 5, then 6 for the current one, then 7
     * and 8. The current row's id, taken from its insert URI, becomes the new position. This
     * method takes no lock; the putSources wrappers hold it.
     */
    public final void putSourcesInternal(Uri[] uris,
                                         Uri audioBaseUri, long[] audioIds,
                                         int startIndex, boolean append) {
        // check parameters
        if (!((uris != null && audioBaseUri == null && audioIds == null) ||
                (uris == null && audioBaseUri != null && audioIds != null))) {
            throw new IllegalArgumentException();
        }

        int numItems = (uris != null) ? uris.length : audioIds.length;

        int numItemsCurrent;
        int numItemsAfterCurrent;

        if (startIndex >= 0 && startIndex < numItems) {
            // has specific start index
            numItemsCurrent = 1;
            numItemsAfterCurrent = numItems - (startIndex + 1);
        } else {
            // has no specific start index
            numItemsCurrent = 0;
            // Without a valid start index all items go into the before group, no current item is
            // inserted, and the reload falls back to the first or a random row.
            startIndex = numItems;
            numItemsAfterCurrent = 0;
        }

        final ContentProviderClient client = this.client;
        long newPositionItemId;

        try {
            Uri uri = PlayingQueueItemContract.CONTENT_URI;

            if (!append) {
                // With replace semantics, the table is emptied before the maximum play order is
                // read, so new rows start at 1.
                client.delete(uri, null, null);
            }

            int maxPlayOrder = getMaxPlayOrder();
            if (maxPlayOrder < 0)
                maxPlayOrder = 0;
            int currentPlayOrder = maxPlayOrder + 1;

            ContentValues[] before = null;
            ContentValues current = null;
            ContentValues[] after = null;
            int offset = 0;

            // prepare items to be placed before the current item
            if (startIndex > 0) {
                before = new ContentValues[startIndex];
                for (int i = 0; i < before.length; i++) {
                    Uri mediaUri = (uris != null) ? uris[offset] :
                            ContentUris.withAppendedId(audioBaseUri, audioIds[offset]);
                    before[i] = buildContentValues(context, mediaUri, currentPlayOrder + offset);
                    offset++;
                }
            }

            // prepare current item
            if (numItemsCurrent > 0) {
                Uri mediaUri = (uris != null) ? uris[offset] :
                        ContentUris.withAppendedId(audioBaseUri, audioIds[offset]);
                current = buildContentValues(context, mediaUri, currentPlayOrder + offset);
                offset++;
            }

            // prepare items to be placed after the current item
            if (numItemsAfterCurrent > 0) {
                after = new ContentValues[numItemsAfterCurrent];
                for (int i = 0; i < after.length; i++) {
                    Uri mediaUri = (uris != null) ? uris[offset] :
                            ContentUris.withAppendedId(audioBaseUri, audioIds[offset]);
                    after[i] = buildContentValues(context, mediaUri, currentPlayOrder + offset);
                    offset++;
                }
            }

            // put (before the current item)
            if (before != null) {
                client.bulkInsert(uri, before);
            }

            final Uri insertedUri = (current != null) ? client.insert(uri, current) : null;

            // put (after the current item)
            if (after != null) {
                client.bulkInsert(uri, after);
            }

            if (insertedUri != null) {
                // The new row id is the last path segment of the URI the provider returned.
                newPositionItemId = ContentUris.parseId(insertedUri);
            } else {
                newPositionItemId = 0;
            }
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "putSourcesInternal()", e);
            newPositionItemId = 0;
        }

        // Reloading selects the new current row, and updateCurrentState then persists it. A
        // RemoteException passes 0 instead.
        reloadCursor(newPositionItemId);
        updateCurrentState(true);
    }

    public final boolean isClosed() {
        synchronized (this) {
            return closed;
        }
    }

    /**
     * An out-of-range position leaves the cursor where it is but still re-syncs the shuffle and
     * persists the state, returning false.
     */
    public final boolean moveToPosition(int position) {
        boolean moved = false;
        synchronized (this) {
            int count = getCount();
            if (count != 0 && position >= 0 && position < count) {
                queueCursor.moveToPosition(position);
                moved = true;
            }
            syncShuffleWithCursor(queueCursor);
            updateCurrentState(true);
            return moved;
        }
    }

    public final int getCount() {
        synchronized (this) {
            return (queueCursor == null) ? 0 : queueCursor.getCount();
        }
    }

    /**
     * Peeks, so the cursor and the shuffler stay put. A FLAG_END result still has its row filled,
     * so callers must check FLAG_END themselves.
     */
    public final QueueItemState fillPreviousItem(QueueItemState outItemState) {
        synchronized (this) {
            QueueItemState state = findPrevious(outItemState, true);

            if (state.flags != FLAG_EMPTY) {
                fillItemAt(state, state.playOrder);
            }

            return state;
        }
    }

    /**
     * If the current item is being removed, the cursor first moves to the next position from the
     * sequential finder, whatever the order mode, and currentState takes that item without
     * persisting. The reload after the delete then keeps that neighbour. With a single row the
     * next position is the same row, so the reload cannot find it and the cursor goes before the
     * first row.
     */
    public final void removeItem(long itemId) {
        synchronized (this) {
            try {
                final Uri uri = PlayingQueueItemContract.CONTENT_URI;

                // move away from the item being removed
                if (itemId == currentState.itemId) {
                    QueueItemState state = this.tmpState;
                    fillNextPosition(state);

                    if (state.flags != FLAG_EMPTY) {
                        queueCursor.moveToPosition(state.playOrder);
                    }

                    updateCurrentState(false);
                }

                // Anything other than exactly one deleted row is raised and caught just below, so
                // the reload and persist still happen.
                if (client.delete(uri, "_id=?", new String[]{Long.toString(itemId)}) != 1)
                    throw new RuntimeException("failed to delete play queue item " + itemId);
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "deleteItem", e);
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "deleteItem", e);
            }

            if (!reloadCursor(this.currentState.itemId))
                moveBeforeFirstItem();

            updateCurrentState(true);
        }
    }

    /**
     * 0 when there is no cursor or it is off its rows.
     */
    public final long getCurrentItemId() {
        synchronized (this) {
            return readItemId(queueCursor);
        }
    }

    /**
     * Forward counterpart of fillPreviousItem, with the same peek and FLAG_END behaviour.
     */
    public final QueueItemState fillNextItem(QueueItemState outItemState) {
        synchronized (this) {
            QueueItemState state = findNext(outItemState, true);

            if (state.flags != FLAG_EMPTY) {
                fillItemAt(state, state.playOrder);
            }

            return state;
        }
    }

    /**
     * Same lookup as moveCursorTo. If the id is not found, the cursor keeps its position, but the
     * shuffle is re-synced and the state persisted anyway. Id 0 selects the first row.
     */
    public final boolean seekToItemId(long itemId) {
        boolean result = false;

        synchronized (this) {
            if (getCount() != 0) {
                Cursor cursor = this.queueCursor;

                if (itemId == 0) {
                    result = cursor.moveToFirst();
                } else if (!cursor.isBeforeFirst() && !cursor.isAfterLast() &&
                        itemId == cursor.getLong(cursor.getColumnIndex("_id"))) {
                    result = true;
                } else {
                    int pos = cursor.getPosition();
                    if (cursor.moveToFirst()) {
                        int idx = cursor.getColumnIndex("_id");
                        do {
                            if (itemId == cursor.getLong(idx)) {
                                result = true;
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                    if (!result)
                        cursor.moveToPosition(pos);
                }
            }

            syncShuffleWithCursor(queueCursor);
            updateCurrentState(true);
            return result;
        }
    }

    /**
     * Commits the step: the shuffler keeps its move and the cursor goes to the computed row even
     * when FLAG_END is set. In sequential REPEAT_NONE at row 0 the cursor stays at 0 and the
     * method returns false. The result is true only for a non-empty queue without FLAG_END.
     */
    public final boolean moveToPrevious() {
        boolean result = false;
        synchronized (this) {
            QueueItemState state = findPrevious(this.tmpState, false);

            if (state.flags != FLAG_EMPTY) {
                queueCursor.moveToPosition(state.playOrder);
            }

            updateCurrentState(true);

            if (state.flags != FLAG_EMPTY) {
                if ((state.flags & FLAG_END) == 0) {
                    result = true;
                }
            }
            return result;
        }
    }

    /**
     * Replaces the cursor with a fresh query of all queue rows and tries to select the given item.
     * The item's old position, recorded when it is the current one, is tried first; otherwise the
     * rows are scanned. If it is not found, sequential mode goes to the first row and returns
     * false, while shuffle mode picks a random row. For example, 4 rows and nextFloat 0.6 give row
     * 2, and found becomes true. A RemoteException leaves queueCursor null and returns false.
     */
    public final boolean reloadCursor(long selectedItemId) {
        boolean found = false;
        int selectedPosition = 0;

        // The position hint is valid only when the selected item is the one the old cursor is on,
        // and it has to be read before that cursor is closed.
        if (selectedItemId != 0 && selectedItemId == getCurrentItemId()) {
            selectedPosition = getPosition();
        }

        try {
            if (queueCursor != null)
                queueCursor.close();
        } catch (Exception ex) {
            // ignore
        } finally {
            // Nulling in finally keeps a closed cursor from staying in the field even if close
            // throws.
            queueCursor = null;
        }

        try {
            Cursor itemsCursor = client.query(PlayingQueueItemContract.CONTENT_URI, null, null, null, null);
            queueCursor = itemsCursor;

            // The shuffler is resized lazily to the new row count; syncShuffleWithCursor applies
            // it below.
            mediaPlayingQueueShuffler.setPendingSize(queueCursor.getCount());

            if (selectedItemId != 0) {
                int idColIdx = itemsCursor.getColumnIndex("_id");

                // A hint of 0 is skipped because the scan below starts at row 0 anyway.
                if (selectedPosition > 0 && itemsCursor.moveToPosition(selectedPosition)) {
                    if (selectedItemId == itemsCursor.getLong(idColIdx))
                        found = true; // OK
                }

                if (!found && itemsCursor.moveToFirst()) {
                    do {
                        if (selectedItemId == itemsCursor.getLong(idColIdx)) {
                            found = true; // OK
                            break;
                        }
                    } while (itemsCursor.moveToNext());
                }
            }

            if (!found) {
                switch (orderMode) {
                    case ORDER_SEQUENTIAL:
                        itemsCursor.moveToFirst();
                        break;
                    case ORDER_SHUFFLE: {
                        if (randomGenerator == null)
                            randomGenerator = new RandomSource(System.currentTimeMillis());
                        int position = (int) (randomGenerator.nextFloat() * (float) (itemsCursor.getCount()));
                        if (itemsCursor.moveToPosition(position))
                            found = true;
                    }
                    break;
                    default:
                        throw new IllegalStateException();
                }
            }

            // The shuffle order is re-pinned at the selected row, so shuffled navigation continues
            // from it.
            syncShuffleWithCursor(queueCursor);
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "updateCursor()", e);
            found = false;
        }

        return found;
    }

    /**
     * Forward counterpart of moveToPrevious. In sequential REPEAT_NONE on the last row the target
     * is row 0 with FLAG_END, so the cursor moves to row 0 and the method returns false.
     */
    public final boolean moveToNext() {
        boolean result = false;
        synchronized (this) {
            QueueItemState state = findNext(this.tmpState, false);

            if (state.flags != FLAG_EMPTY) {
                queueCursor.moveToPosition(state.playOrder);
            }

            updateCurrentState(true);

            if (state.flags != FLAG_EMPTY) {
                if ((state.flags & FLAG_END) == 0) {
                    result = true;
                }
            }
            return result;
        }
    }

    /**
     * Returns the in-memory value, which can be newer than the persisted one after
     * setPlaybackPosition.
     */
    public final long getPlaybackPosition() {
        synchronized (this) {
            return currentState.playbackPosition;
        }
    }
}
