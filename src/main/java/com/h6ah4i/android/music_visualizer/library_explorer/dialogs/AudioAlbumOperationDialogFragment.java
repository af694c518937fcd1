/*
 * Shows a three-item list dialog (play, enqueue, add to playlist) for one album. It is titled with
 * the album name that a SingleColumnQuery reads from contentUri with albumId appended. Unlike the
 * artist dialog, there is no caller-supplied title and no outer catch, so any exception from
 * loading or reading the cursor leaves onCreateDialog. The nested Result classes are parcelable
 * value types holding contentUri, albumId and artistId. Clicks go to an ItemClickListener built
 * with this fragment.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.dialogs;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;

import com.h6ah4i.android.music_visualizer2.R;

import fi.AlbumArgs;
import fi.ArgsFactory;
import fi.ItemClickListener;

import h4.SingleColumnQuery;

import h6.NavArgsLazy;

import hm.Reflection;

import aj.NullChecks;

import l9.Closeables;

import nb.DialogBuilder;

import si.DialogResult;

public final class AudioAlbumOperationDialogFragment extends DialogFragment {
    /**
     * Play result for an album; the Uri and both ids take part in equality and hashing.
     */
    public static final class ResultPlayItemSelected extends DialogResult {

        public ResultPlayItemSelected(Uri contentUri, long albumId, long artistId) {
            this.contentUri = contentUri;
            this.albumId = albumId;
            this.artistId = artistId;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            // Written as Uri, albumId, artistId; a reader that swapped the two longs would still
            // parse without error but would exchange the ids.
            parcel.writeParcelable(this.contentUri, flags);
            parcel.writeLong(this.albumId);
            parcel.writeLong(this.artistId);
        }

        public final Uri contentUri;
        public final long albumId;
        public final long artistId;
        public static final Parcelable.Creator<ResultPlayItemSelected> CREATOR = new AlbumPlayItemSelectedCreator();

        @Override
        public final String toString() {
            return "ResultPlayItemSelected(contentUri=" + this.contentUri + ", albumId=" + this.albumId + ", artistId=" + this.artistId + ")";
        }

        @Override
        public final int hashCode() {
            // Example: albumId 3, artistId 7 and Uri hash h give (h*31 + 3)*31 + 7 = 961h + 100,
            // wrapping on int overflow for large h.
            int result = this.contentUri.hashCode();
            result = result * 31 + (int) (this.albumId ^ this.albumId >>> 32);
            result = result * 31 + (int) (this.artistId ^ this.artistId >>> 32);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            // Equal only when the Uri and both ids match; the same object short-circuits to true.
            if (this != other) {
                if (other instanceof ResultPlayItemSelected) {
                    ResultPlayItemSelected that = (ResultPlayItemSelected) other;
                    if (NullChecks.areEqual(this.contentUri, that.contentUri) && this.albumId == that.albumId && this.artistId == that.artistId) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * Enqueue result with the same three fields; being a separate class keeps it unequal to the
     * play result.
     */
    public static final class ResultEnqueueItemSelected extends DialogResult {

        public ResultEnqueueItemSelected(Uri contentUri, long albumId, long artistId) {
            this.contentUri = contentUri;
            this.albumId = albumId;
            this.artistId = artistId;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            // Same write order as the play result: Uri, then albumId, then artistId.
            parcel.writeParcelable(this.contentUri, flags);
            parcel.writeLong(this.albumId);
            parcel.writeLong(this.artistId);
        }

        public final Uri contentUri;
        public final long albumId;
        public final long artistId;
        public static final Parcelable.Creator<ResultEnqueueItemSelected> CREATOR = new AlbumEnqueueItemSelectedCreator();

        @Override
        public final String toString() {
            return "ResultEnqueueItemSelected(contentUri=" + this.contentUri + ", albumId=" + this.albumId + ", artistId=" + this.artistId + ")";
        }

        @Override
        public final int hashCode() {
            // Order matters: swapping albumId 3 and artistId 7 gives 961h + 220 instead of 961h +
            // 100.
            int result = this.contentUri.hashCode();
            result = result * 31 + (int) (this.albumId ^ this.albumId >>> 32);
            result = result * 31 + (int) (this.artistId ^ this.artistId >>> 32);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ResultEnqueueItemSelected) {
                    ResultEnqueueItemSelected that = (ResultEnqueueItemSelected) other;
                    if (NullChecks.areEqual(this.contentUri, that.contentUri) && this.albumId == that.albumId && this.artistId == that.artistId) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * Add-to-playlist result, built the same way as the other two album results.
     */
    public static final class ResultAddToPlaylistItemSelected extends DialogResult {


        public ResultAddToPlaylistItemSelected(Uri contentUri, long albumId, long artistId) {
            this.contentUri = contentUri;
            this.albumId = albumId;
            this.artistId = artistId;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeParcelable(this.contentUri, flags);
            parcel.writeLong(this.albumId);
            parcel.writeLong(this.artistId);
        }

        public final Uri contentUri;
        public final long albumId;
        public final long artistId;
        public static final Parcelable.Creator<ResultAddToPlaylistItemSelected> CREATOR = new AlbumAddToPlaylistItemSelectedCreator();

        @Override
        public final String toString() {
            return "ResultAddToPlaylistItemSelected(contentUri=" + this.contentUri + ", albumId=" + this.albumId + ", artistId=" + this.artistId + ")";
        }

        @Override
        public final int hashCode() {
            // hashCode calls contentUri.hashCode() directly, so it needs a non-null Uri.
            int result = this.contentUri.hashCode();
            result = result * 31 + (int) (this.albumId ^ this.albumId >>> 32);
            result = result * 31 + (int) (this.artistId ^ this.artistId >>> 32);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ResultAddToPlaylistItemSelected) {
                    ResultAddToPlaylistItemSelected that = (ResultAddToPlaylistItemSelected) other;
                    if (NullChecks.areEqual(this.contentUri, that.contentUri) && this.albumId == that.albumId && this.artistId == that.artistId) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    public final AlbumArgs getArgs() {
        // The cast assumes navArgs yields AlbumArgs, the class it was built with.
        return (AlbumArgs) this.navArgs.getValue();
    }

    public static final int UNSET;

    static {
        UNSET = 0;
    }

    /**
     * Built from the AlbumArgs class and an ArgsFactory on this fragment; getArgs reads it through
     * getValue on every call.
     */
    public final NavArgsLazy navArgs = new NavArgsLazy(Reflection.getOrCreateKotlinClass(AlbumArgs.class), new ArgsFactory(this, 2));

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The array order sets each entry's list position: 0 play, 1 enqueue, 2 add to playlist.
        String[] func = new String[]{this.getString(R.string.menu_item_play), this.getString(R.string.menu_item_enqueue), this.getString(R.string.menu_item_add_to_playlist)};
        Context context = this.requireContext();
        // albumId becomes the last path segment of contentUri, so the query addresses a single
        // album row.
        Uri uri = ContentUris.withAppendedId(this.getArgs().contentUri, this.getArgs().albumId);
        // Requests only the album column; load may return null, which the check below handles.
        SingleColumnQuery query = new SingleColumnQuery(context, uri, new String[]{"album"});
        Cursor cursor = query.load();
        String title = null;
        if (cursor != null) {
            try {
                // An empty cursor leaves title null, which later turns into a single space.
                if (cursor.moveToFirst()) {
                    title = cursor.getString(cursor.getColumnIndex("album"));
                }
            } catch (Throwable t) {
                // Closes the cursor with the throwable attached and rethrows it; with no outer
                // catch, the failure ends onCreateDialog.
                Closeables.closeFinally(cursor, t);
                throw t;
            }
            Closeables.closeFinally(cursor, null);
        }

        // Null becomes "", and "" becomes one space, so the builder never receives an empty title.
        if (title == null) {
            title = "";
        }
        if (title.length() == 0) {
            title = " ";
        }

        DialogBuilder builder = new DialogBuilder(this.requireContext());
        builder.params.title = title;
        // This dialog passes 1 as the listener's second argument.
        builder.setItems(func, new ItemClickListener(this, 1));
        return builder.create();
    }
}
