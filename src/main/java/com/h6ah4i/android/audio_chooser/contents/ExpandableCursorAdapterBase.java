package com.h6ah4i.android.audio_chooser.contents;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

import com.h6ah4i.android.audio_chooser.filter.CursorFilter;
import com.h6ah4i.android.audio_chooser.filter.CursorFilterSource;

/**
 * Adapter that exposes data from a {@link android.database.Cursor} to an
 * {@link android.widget.ExpandableListView} widget. The Cursor must include a column
 * named "_id" or this class will not work.
 */
public abstract class ExpandableCursorAdapterBase extends BaseExpandableListAdapter implements
        Filterable, CursorFilterSource {
    private Context context;

    /**
     * Created lazily by getFilter.
     */
    CursorFilter filter;
    FilterQueryProvider filterQueryProvider;

    Handler handler;

    /**
     * When true, a content change makes each wrapped cursor requery itself (see
     * GroupContentObserver).
     */
    boolean requery;

    /**
     * Wraps the cursor whose rows are the groups.
     */
    GroupCursor mainCursor;
    /**
     * Child cursors keyed by group position. They are created on demand and closed on collapse, on
     * data change and on invalidation.
     */
    SparseArray groupCursors;

    /**
     * Constructor that enables automatic requery of the cursors.
     *
     * @param c {@link android.database.Cursor} from which to get the data.
     * @param context The context
     */
    public ExpandableCursorAdapterBase(final Cursor c, final Context context) {
        initialize(c, context, true);
    }

    /**
     * Constructor.
     *
     * @param c {@link android.database.Cursor} from which to get the data.
     * @param context The context
     * @param autoRequery If true the adapter will call requery() on the cursor
     *            whenever it changed so the cursor will always be up to date
     */
    public ExpandableCursorAdapterBase(final Cursor c, final Context context,
            final boolean autoRequery) {
        initialize(c, context, autoRequery);
    }

    private void initialize(final Cursor c, final Context context, final boolean autoRequery) {
        this.context = context;
        // The handler binds to the constructing thread's looper, and content observer callbacks
        // are delivered through it.
        this.handler = new Handler();
        this.requery = autoRequery;
        mainCursor = new GroupCursor(this, c);
        groupCursors = new SparseArray();
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return getChildCursor(groupPosition, childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        final GroupCursor gc = getGroupCursor(groupPosition, true);
        return gc.getGroupIdAt(childPosition);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            final boolean isLastChild, final View convertView, final ViewGroup parent) {
        final GroupCursor gc = getGroupCursor(groupPosition, true);
        Cursor childCursor = gc.getCursorAt(childPosition);
        if (childCursor != null) {
            View v;
            if (convertView == null) {
                v = newChildView();
            } else {
                v = convertView;
            }
            bindChildView(v, childCursor);
            return v;
        } else {
            // Reached when the child position is outside the cursor or the group's cursor is not
            // valid.
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        int result = 0;
        final GroupCursor gc = getGroupCursor(groupPosition, true);
        // Stays 0 while the main cursor is invalid or the group row can't be reached.
        if (mainCursor.isValid() && gc != null) {
            result = gc.getCount();
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CursorFilter(this);
        }
        return filter;
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return getGroupCursor(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mainCursor.getCount();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        // This is the _id of the group row, or 0 if that row can't be reached.
        return mainCursor.getGroupIdAt(groupPosition);
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
            final View convertView, final ViewGroup parent) {
        // getCursorAt moves the shared main cursor, so bindGroupView receives it positioned on
        // this group.
        final Cursor s = mainCursor.getCursorAt(groupPosition);
        if (s != null) {
            View v;
            if (convertView == null) {
                v = newGroupView();
            } else {
                v = convertView;
            }
            bindGroupView(v, context, s);
            return v;
        } else {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
    }

    /**
     * Converts the given cursor into a string.
     *
     * @param cursor The cursor to convert.
     * @return The string converted from given <code>cursor</code>.
     */
    @Override
    public final CharSequence convertToString(final Cursor cursor) {
        return cursor == null ? "" : cursor.toString();
    }

    public Cursor getChildCursor(final int groupPosition, final int childPosition) {
        final GroupCursor gc = getGroupCursor(groupPosition, true);
        return gc.getCursorAt(childPosition);
    }

    public Cursor getGroupCursor(final int groupPosition) {
        return mainCursor.getCursorAt(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from the _id column, so they stay the same across requeries.
        return true;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // A data change also drops all child cursors, so expanded groups reload their children.
        refreshViews(true);
    }

    @Override
    public void notifyDataSetInvalidated() {
        // Child cursors are closed before observers hear of the invalidation.
        clearGroupCursors();
        super.notifyDataSetInvalidated();
    }

    /**
     * Returns the current group cursor.
     * <p>
     * The semantics of this method are same as the
     * {@link android.widget.CursorAdapter#getCursor()}.
     * </p>
     */
    @Override
    public final Cursor getCursor() {
        return mainCursor.cursor;
    }

    /**
     * Releases the cursor of the group that has just been collapsed.
     */
    @Override
    public void onGroupCollapsed(final int groupPosition) {
        // Releasing on collapse keeps child cursors only for groups still expanded.
        releaseGroupCursor(groupPosition);
    }

    /**
     * Runs the filter query provider with the given constraint, or returns the
     * current cursor if no provider is set.
     */
    @Override
    public final Cursor queryCursor(final CharSequence constraint) {
        Cursor result;
        // Without a provider, the current cursor is returned unchanged.
        if (filterQueryProvider != null) {
            result = filterQueryProvider.runQuery(constraint);
        } else {
            result = mainCursor.cursor;
        }
        return result;
    }

    /**
     * Set the new cursor for items contained in the group at given position.
     * <p>
     * To remove a given cursor, a client can refer to the following examples.<br>
     * <br>
     * <code>
     * adapter.replaceGroupCursor(position, null);
     * </code>
     * </p>
     */
    public void replaceGroupCursor(final int groupPosition, final Cursor cursor) {
        // If the group row exists but has no entry yet, an entry without a cursor is made and then
        // given this one. Nothing happens if the row can't be reached.
        GroupCursor gc = getGroupCursor(groupPosition, false);
        if (gc != null) {
            gc.setCursor(cursor, false);
        }
    }

    @Override
    public final void changeCursor(final Cursor cursor) {
        // Passing true also drops every child cursor, while swapCursor keeps them. Both deactivate
        // the previous cursor when it differs.
        mainCursor.setCursor(cursor, true);
    }

    public void swapCursor(final Cursor cursor) {
        mainCursor.setCursor(cursor, false);
    }

    public final void refreshViews(final boolean requeryGroupChildren) {
        // Cached child cursors are closed here and rebuilt on the next child request.
        if (requeryGroupChildren) {
            clearGroupCursors();
        }

        super.notifyDataSetChanged();
    }

    /**
     * Bind an existing view to the data pointed to by <code>cursor</code>
     *
     * @param view Existing view, returned earlier by newGroupView().
     * @param context Interface to application's global information.
     * @param cursor The cursor from which to get the data.
     */
    protected abstract void bindGroupView(final View view, final Context context,
            final Cursor cursor);

    /**
     * Bind an existing view to the data pointed to by <code>cursor</code>
     *
     * @param view Existing view, returned earlier by newChildView().
     * @param cursor The cursor from which to get the data.
     */
    protected abstract void bindChildView(final View view, final Cursor cursor);

    /**
     * Receives the main cursor positioned on the group row and returns the children cursor for
     * that group.
     */
    protected abstract Cursor createGroupCursor(final Cursor groupCursor);

    /**
     * Makes a new child view.
     *
     * @return A new view
     */
    protected abstract View newChildView();

    /**
     * Returns the cached cursor of the given group without creating one.
     */
    protected final synchronized GroupCursor peekGroupCursor(final int groupPosition) {
        return (GroupCursor) groupCursors.get(groupPosition);
    }

    /**
     * Makes a new group view.
     *
     * @return A new view
     */
    protected abstract View newGroupView();

    /**
     * Moves the main cursor to the group row as a side effect. With create false the new entry
     * holds no cursor. Returns null only when the row can't be reached.
     */
    private synchronized GroupCursor getGroupCursor(final int groupPosition, boolean create) {
        GroupCursor gc = (GroupCursor) groupCursors.get(groupPosition);
        if (gc == null) {
            Cursor c = mainCursor.getCursorAt(groupPosition);
            if (c != null) {
                gc = new GroupCursor(this, create ? createGroupCursor(mainCursor.cursor) : null);
                groupCursors.put(groupPosition, gc);
            }
        }
        return gc;
    }

    private synchronized void clearGroupCursors() {
        int i = groupCursors.size() - 1;
        for (; i >= 0; i--) {
            ((GroupCursor) groupCursors.valueAt(i)).closeCursor();
        }
        groupCursors.clear();
    }

    private synchronized void releaseGroupCursor(final int groupPosition) {
        final GroupCursor gc = getGroupCursor(groupPosition, true);
        groupCursors.remove(groupPosition);
        if (gc != null) {
            gc.closeCursor();
        }
    }
}
