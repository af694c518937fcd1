/*
 * Shows a five-item list dialog for one audio track: play, enqueue, add to playlist, more by
 * artist and more by album. The title is the track's title column, read through a
 * SingleColumnQuery at contentUri with contentId appended; a missing or empty value is shown as a
 * single space. Each menu choice has its own nested Result class. All five hold the same pair,
 * contentUri and contentId, and differ only in class, which is what keeps results for different
 * choices from comparing equal. Arguments come from navArgs through getArgs, and clicks go to an
 * ItemClickListener built with this fragment.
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

import fi.ArgsFactory;
import fi.ItemClickListener;
import fi.TrackArgs;

import h4.SingleColumnQuery;

import h6.NavArgsLazy;

import hm.Reflection;

import aj.NullChecks;

import l9.Closeables;

import nb.DialogBuilder;

import si.DialogResult;

public final class AudioTrackOperationDialogFragment extends DialogFragment {

    /**
     * Play result for a track, identified by the provider Uri and the track's contentId.
     */
    public static final class ResultPlayItemSelected extends DialogResult {

        public ResultPlayItemSelected(Uri contentUri, long contentId) {
            this.contentUri = contentUri;
            this.contentId = contentId;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            // Uri first, then contentId; CREATOR must read them back in this order.
            parcel.writeParcelable(this.contentUri, flags);
            parcel.writeLong(this.contentId);
        }

        public final Uri contentUri;
        public final long contentId;
        public static final Parcelable.Creator<ResultPlayItemSelected> CREATOR = new TrackPlayItemSelectedCreator();

        @Override
        public final String toString() {
            return "ResultPlayItemSelected(contentUri=" + this.contentUri + ", contentId=" + this.contentId + ")";
        }

        @Override
        public final int hashCode() {
            int result = this.contentUri.hashCode();
            // Example: contentId -1 has all 64 bits set, and -1 >>> 32 leaves only the low 32 set;
            // the XOR is 0xFFFFFFFF00000000, which casts to 0, so the hash is the Uri's hash times
            // 31.
            result = result * 31 + (int) (this.contentId ^ this.contentId >>> 32);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            // Identity short-circuits; otherwise the object must be of this class with an equal
            // Uri and the same contentId.
            if (this != other) {
                if (other instanceof ResultPlayItemSelected) {
                    ResultPlayItemSelected that = (ResultPlayItemSelected) other;
                    if (NullChecks.areEqual(this.contentUri, that.contentUri) && this.contentId == that.contentId) {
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
     * Enqueue result, with the same fields as the play result but a separate class.
     */
    public static final class ResultEnqueueItemSelected extends DialogResult {

        public ResultEnqueueItemSelected(Uri contentUri, long contentId) {
            this.contentUri = contentUri;
            this.contentId = contentId;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeParcelable(this.contentUri, flags);
            parcel.writeLong(this.contentId);
        }

        public final Uri contentUri;
        public final long contentId;
        public static final Parcelable.Creator<ResultEnqueueItemSelected> CREATOR = new TrackEnqueueItemSelectedCreator();

        @Override
        public final String toString() {
            return "ResultEnqueueItemSelected(contentUri=" + this.contentUri + ", contentId=" + this.contentId + ")";
        }

        @Override
        public final int hashCode() {
            int result = this.contentUri.hashCode();
            // For contentId 10 the fold gives 10, so the hash is the Uri's hash times 31 plus 10.
            result = result * 31 + (int) (this.contentId ^ this.contentId >>> 32);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ResultEnqueueItemSelected) {
                    ResultEnqueueItemSelected that = (ResultEnqueueItemSelected) other;
                    if (NullChecks.areEqual(this.contentUri, that.contentUri) && this.contentId == that.contentId) {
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
     * Add-to-playlist result for the track.
     */
    public static final class ResultAddToPlaylistItemSelected extends DialogResult {

        public ResultAddToPlaylistItemSelected(Uri contentUri, long contentId) {
            this.contentUri = contentUri;
            this.contentId = contentId;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            // The parcel parameter is named out here; the write order is the same Uri then
            // contentId.
            out.writeParcelable(this.contentUri, flags);
            out.writeLong(this.contentId);
        }

        public final Uri contentUri;
        public final long contentId;
        public static final Parcelable.Creator<ResultAddToPlaylistItemSelected> CREATOR = new TrackAddToPlaylistItemSelectedCreator();

        @Override
        public final String toString() {
            return "ResultAddToPlaylistItemSelected(contentUri=" + this.contentUri + ", contentId=" + this.contentId + ")";
        }

        @Override
        public final int hashCode() {
            int result = this.contentUri.hashCode();
            result = result * 31 + (int) (this.contentId ^ this.contentId >>> 32);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ResultAddToPlaylistItemSelected) {
                    ResultAddToPlaylistItemSelected that = (ResultAddToPlaylistItemSelected) other;
                    if (NullChecks.areEqual(this.contentUri, that.contentUri) && this.contentId == that.contentId) {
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
     * More-by-artist result; it holds the track's own contentUri and contentId, and no artist id
     * is stored.
     */
    public static final class ResultMoreByArtistSelected extends DialogResult {

        public ResultMoreByArtistSelected(Uri contentUri, long contentId) {
            this.contentUri = contentUri;
            this.contentId = contentId;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            // Same two-field layout as the other track results, so each creator reads a Uri then a
            // long.
            out.writeParcelable(this.contentUri, flags);
            out.writeLong(this.contentId);
        }

        public final Uri contentUri;
        public final long contentId;
        public static final Parcelable.Creator<ResultMoreByArtistSelected> CREATOR = new TrackMoreByArtistSelectedCreator();

        @Override
        public final String toString() {
            return "ResultMoreByArtistSelected(contentUri=" + this.contentUri + ", contentId=" + this.contentId + ")";
        }

        @Override
        public final int hashCode() {
            int result = this.contentUri.hashCode();
            result = result * 31 + (int) (this.contentId ^ this.contentId >>> 32);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ResultMoreByArtistSelected) {
                    ResultMoreByArtistSelected that = (ResultMoreByArtistSelected) other;
                    if (NullChecks.areEqual(this.contentUri, that.contentUri) && this.contentId == that.contentId) {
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
     * More-by-album result; like the artist variant, it stores only the track's Uri and id.
     */
    public static final class ResultMoreByAlbumSelected extends DialogResult {

        public ResultMoreByAlbumSelected(Uri contentUri, long contentId) {
            this.contentUri = contentUri;
            this.contentId = contentId;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(this.contentUri, flags);
            out.writeLong(this.contentId);
        }

        public final Uri contentUri;
        public final long contentId;
        public static final Parcelable.Creator<ResultMoreByAlbumSelected> CREATOR = new TrackMoreByAlbumSelectedCreator();

        @Override
        public final String toString() {
            return "ResultMoreByAlbumSelected(contentUri=" + this.contentUri + ", contentId=" + this.contentId + ")";
        }

        @Override
        public final int hashCode() {
            // Same 31-multiplier fold as the other results, so equal fields always give equal
            // hashes across instances of this class.
            int result = this.contentUri.hashCode();
            result = result * 31 + (int) (this.contentId ^ this.contentId >>> 32);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            // A ResultMoreByArtistSelected with the same fields fails the instanceof test and
            // compares unequal.
            if (this != other) {
                if (other instanceof ResultMoreByAlbumSelected) {
                    ResultMoreByAlbumSelected that = (ResultMoreByAlbumSelected) other;
                    if (NullChecks.areEqual(this.contentUri, that.contentUri) && this.contentId == that.contentId) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    public final TrackArgs getArgs() {
        // The cast assumes navArgs yields TrackArgs, the class it was built with.
        return (TrackArgs)this.navArgs.getValue();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The five entries take list positions 0 to 4 in the order play, enqueue, add to playlist,
        // more by artist, more by album.
        String[] func = new String[]{this.getString(R.string.menu_item_play), this.getString(R.string.menu_item_enqueue), this.getString(R.string.menu_item_add_to_playlist), this.getString(R.string.menu_item_more_by_artist), this.getString(R.string.menu_item_more_by_album)};
        Context context = this.requireContext();
        // contentId becomes the last path segment of contentUri, so the query addresses a single
        // track row.
        Uri uri = ContentUris.withAppendedId(this.getArgs().contentUri, this.getArgs().contentId);
        // Requests only the title column; load may return null, which leaves title null.
        SingleColumnQuery query = new SingleColumnQuery(context, uri, new String[]{"title"});
        Cursor cursor = query.load();
        String title = null;
        if (cursor != null) {
            try {
                // An empty cursor leaves title null, which later becomes a single space.
                if (cursor.moveToFirst()) {
                    title = cursor.getString(cursor.getColumnIndex("title"));
                }
            } catch (Throwable t) {
                // Closes the cursor with the throwable attached and rethrows it; nothing here
                // catches it, so the dialog is not created.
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
        // This dialog passes 2 as the listener's second argument.
        builder.setItems(func, new ItemClickListener(this, 2));
        return builder.create();
    }

    public static final int UNSET;

    static {
        UNSET = 0;
    }

    /**
     * Built from the TrackArgs class and an ArgsFactory on this fragment; getArgs reads it through
     * getValue on every call.
     */
    public final NavArgsLazy navArgs = new NavArgsLazy(Reflection.getOrCreateKotlinClass(TrackArgs.class), new ArgsFactory(this, 3));
}
