/*
 * Serves an expandable list from one group cursor and lazily made child cursors, each wrapped in a
 * CursorWrapper that resolves a position to a cursor row. Child wrappers are cached in a sparse
 * array keyed by group position. They are made on demand by obtainChildrenCursorWrapper, which the
 * count, id, child and view methods share. setGroupCursor closes them all before swapping. The map
 * is guarded by this object's lock, but cursor swaps on a wrapper happen after the lock is let go.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Expandable adapter over a group cursor and one child cursor per group, each held in a
 * CursorWrapper. Child cursors come from getChildrenCursor on first use or are handed in through
 * setChildCursor; collapsing a group releases its child cursor.
 */
public abstract class CursorTreeAdapterBase extends BaseExpandableListAdapter {
    /**
     * Content changes of the cursors are delivered on this handler's thread.
     */
    final Handler handler;
    /**
     * When true, a content change makes the changed cursor requery itself.
     */
    final boolean requeryOnChange;

    private final Context context;
    private final CursorWrapper groupCursorWrapper;
    /**
     * Keyed by group position. An entry may hold no cursor when setChildCursor created it before
     * any children were supplied.
     */
    private final SparseArray<CursorWrapper> childrenCursorWrappers = new SparseArray<CursorWrapper>();

    public CursorTreeAdapterBase(Cursor cursor, Context context) {
        this(cursor, context, true);
    }

    public CursorTreeAdapterBase(Cursor cursor, Context context, boolean autoRequery) {
        this.context = context;
        // The no-argument Handler binds to the constructing thread's looper, so the adapter must
        // be built on a thread that has one.
        this.handler = new Handler();
        this.requeryOnChange = autoRequery;
        this.groupCursorWrapper = new CursorWrapper(this, cursor);
    }

    /**
     * The children of the group the cursor points at; null while they are not known yet.
     */
    protected abstract Cursor getChildrenCursor(Cursor groupCursor);

    protected abstract View createChildView(ViewGroup parent);

    /**
     * The view for a group row when no view is given to recycle.
     */
    protected abstract View getUnusedView();

    protected abstract void bindGroupView(View view, Context context, Cursor groupCursor);

    protected abstract void bindChildView(View view, Cursor childCursor);

    /**
     * The group's wrapper if one was made, without making one.
     */
    protected final synchronized CursorWrapper getChildrenCursorWrapper(int groupPosition) {
        return childrenCursorWrappers.get(groupPosition);
    }

    /**
     * Returns the cached wrapper, or makes one when the group cursor can reach the position, and
     * returns null otherwise. With requestCursor false the new wrapper starts empty, so
     * setChildCursor fills it without calling getChildrenCursor. A wrapper is cached even when
     * getChildrenCursor returns null, so it is not asked again until the group is collapsed or the
     * group cursor is replaced.
     */
    private synchronized CursorWrapper obtainChildrenCursorWrapper(int groupPosition, boolean requestCursor) {
        CursorWrapper wrapper = childrenCursorWrappers.get(groupPosition);
        if (wrapper == null) {
            final Cursor groupCursor = groupCursorWrapper.getCursorAt(groupPosition);
            if (groupCursor == null) {
                return null;
            }
            wrapper = new CursorWrapper(this, requestCursor ? getChildrenCursor(groupCursor) : null);
            childrenCursorWrappers.put(groupPosition, wrapper);
        }
        return wrapper;
    }

    public void setGroupCursor(Cursor cursor) {
        // Child wrappers are closed first because their keys are positions in the old group cursor
        // and would point at the wrong groups afterwards.
        releaseChildrenCursors();
        groupCursorWrapper.swapCursor(cursor);
    }

    public void setChildCursor(int groupPosition, Cursor cursor) {
        final CursorWrapper wrapper = obtainChildrenCursorWrapper(groupPosition, false);
        if (wrapper != null) {
            wrapper.swapCursor(cursor);
        }
    }

    private synchronized void releaseChildrenCursors() {
        for (int i = childrenCursorWrappers.size() - 1; i >= 0; i--) {
            childrenCursorWrappers.valueAt(i).close();
        }
        childrenCursorWrappers.clear();
    }

    public Cursor getGroupCursor(int groupPosition) {
        return groupCursorWrapper.getCursorAt(groupPosition);
    }

    public Cursor getChildCursor(int groupPosition, int childPosition) {
        final CursorWrapper wrapper = obtainChildrenCursorWrapper(groupPosition, true);
        return wrapper != null ? wrapper.getCursorAt(childPosition) : null;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupCursor(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildCursor(groupPosition, childPosition);
    }

    @Override
    public int getGroupCount() {
        return groupCursorWrapper.getCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupCursorWrapper.getItemId(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        final CursorWrapper wrapper = obtainChildrenCursorWrapper(groupPosition, true);
        // Reports 0 while the group cursor is invalid, even if a child wrapper was made just
        // above.
        return (groupCursorWrapper.isValid() && wrapper != null) ? wrapper.getCount() : 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        final CursorWrapper wrapper = obtainChildrenCursorWrapper(groupPosition, true);
        // 0 when the group position cannot be reached and no wrapper exists.
        return wrapper != null ? wrapper.getItemId(childPosition) : 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final Cursor cursor = groupCursorWrapper.getCursorAt(groupPosition);
        if (cursor == null) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // A recycled view is rebound as is. getUnusedView supplies one only when the list has none
        // to reuse.
        final View v = (convertView != null) ? convertView : getUnusedView();
        bindGroupView(v, context, cursor);
        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // Like the count and id lookups, this may be the first call that makes the wrapper and
        // queries getChildrenCursor for the group.
        final CursorWrapper wrapper = obtainChildrenCursorWrapper(groupPosition, true);
        final Cursor cursor = wrapper != null ? wrapper.getCursorAt(childPosition) : null;
        if (cursor == null) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        final View v = (convertView != null) ? convertView : createChildView(parent);
        bindChildView(v, cursor);
        return v;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public synchronized void onGroupCollapsed(int groupPosition) {
        // Closing on collapse frees the child cursor. Expanding again builds a fresh wrapper and
        // calls getChildrenCursor anew, so a cursor handed in through setChildCursor does not
        // survive a collapse.
        final CursorWrapper wrapper = childrenCursorWrappers.get(groupPosition);
        if (wrapper != null) {
            wrapper.close();
            childrenCursorWrappers.remove(groupPosition);
        }
    }
}
