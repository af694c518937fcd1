/*
 * Holds the five arguments of a ContentResolver query as public mutable fields, set through the
 * constructor or directly. query runs them at once on the calling thread, and toLoader hands the
 * same values to a CursorLoader that loads them in the background. Both return null instead of
 * passing on a RuntimeException. equals compares all five fields by value, so two instances built
 * from equal arguments are equal even when their arrays are distinct objects.
 */
package com.h6ah4i.android.audio_chooser.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import java.util.Arrays;

public final class ContentQueryInfo {

    private static final String TAG = ContentQueryInfo.class.getSimpleName();

    public Uri uri;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;

    /**
     * Leaves every field null; callers fill them in afterwards.
     */
    public ContentQueryInfo() {
        // NOP
    }

    public ContentQueryInfo(Uri uri, String[] projection,
                            String selection, String[] selectionArgs, String sortOrder) {
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    /**
     * Overwrites all five fields and returns this instance so calls can be chained.
     */
    private ContentQueryInfo setAll(Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;

        return this;
    }

    /**
     * Equality that tolerates null: two nulls are equal and one null is not. When a is null and b
     * is not, the last branch calls b.equals(null), which yields false.
     */
    private static boolean equalUris(Uri a, Uri b) {
        if (((a == null) && (b == null)) || (a == b)) {
            return true;
        } else if (a != null) {
            return a.equals(b);
        } else {
            return b.equals(a);
        }
    }

    /**
     * Same null rules as equalUris, applied to strings.
     */
    private static boolean equalStrings(String a, String b) {
        if (((a == null) && (b == null)) || (a == b)) {
            return true;
        } else if (a != null) {
            return a.equals(b);
        } else {
            return b.equals(a);
        }
    }
    
    /**
     * Arrays match only when both are null, are the same object, or have the same length with
     * equal strings in the same order. For example, {"a","b"} and {"b","a"} differ.
     */
    private static boolean equalArrays(String[] a, String[] b) {
        if (a == null || b == null) {
            return (a == b);
        } else if (a == b) {
            return true;
        } else if (a.length != b.length) {
            return false;
        } else {
            for (int i = 0; i < a.length; i++) {
                if (!equalStrings(a[i], b[i])) {
                    return false;
                }
            }

            return true;
        }
    }

    public final Cursor query(Context context) {
        // A RuntimeException from the resolver or provider is logged and becomes a null cursor,
        // and ContentResolver.query may itself return null, so callers must check the result for
        // null.
        try {
            return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        }
        catch (RuntimeException e) {
            Log.e(TAG, "getLoader()");
            return null;
        }
    }

    public final AsyncTaskLoader<Cursor> toLoader(Context context) {
        // Building the loader does not run the query; the loader runs it later, off the main
        // thread.
        try {
            return new CursorLoader(
                    context,
                    uri, projection, selection, selectionArgs, sortOrder);
        }
        catch (RuntimeException e) {
            Log.e(TAG, "getLoader()");
            return null;
        }
    }

    @Override
    public final boolean equals(Object object) {

        if (object == null) {
            return false;
        } else if (object == this) {
            return true;
        } else if (object instanceof ContentQueryInfo) {
            ContentQueryInfo arg = (ContentQueryInfo) object;
            // Order counts within both arrays, so the same columns listed in another order make
            // the instances unequal.
            return (equalUris(this.uri, arg.uri))
                    && (equalStrings(this.selection, arg.selection))
                    && (equalStrings(this.sortOrder, arg.sortOrder))
                    && (equalArrays(this.projection, arg.projection))
                    && (equalArrays(this.selectionArgs, arg.selectionArgs));
        } else {
            return false;
        }
    }

    @Override
    public final String toString() {
        return "ContentResolverQueryInfo ["
                + "uri=" + uri
                + ", projection=" + Arrays.toString(projection)
                + ", selection=" + selection
                + ", selectionArgs=" + Arrays.toString(selectionArgs)
                + ", sortOrder=" + sortOrder
                + "]";
    }
}
