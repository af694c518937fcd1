/*
 * Shows a three-item list dialog (play, enqueue, add to playlist) for one artist. The dialog is
 * titled by the navigation argument dialogTitle, or, when that is null, by the artist name read
 * from the content provider at contentUri with artistId appended. Arguments come from navArgs
 * through getArgs, and item clicks go to an ItemClickListener built with this fragment. The three
 * nested Result classes are parcelable value types that each carry the artist's contentUri and
 * artistId.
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
import fi.ArtistArgs;
import fi.ItemClickListener;

import h6.NavArgsLazy;

import hm.Reflection;

import aj.NullChecks;

import l9.Closeables;

import nb.DialogBuilder;

import si.DialogResult;

public final class ArtistOperationDialogFragment extends DialogFragment {
    /**
     * Value type for the play choice; equality and hashing use both fields.
     */
    public static final class ResultPlayItemSelected extends DialogResult {

        public ResultPlayItemSelected(Uri contentUri, long artistId) {
            this.contentUri = contentUri;
            this.artistId = artistId;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            // Uri first, then id: a Parcel is read back in write order, so CREATOR has to follow
            // the same sequence.
            parcel.writeParcelable(this.contentUri, flags);
            parcel.writeLong(this.artistId);
        }

        public final Uri contentUri;
        public final long artistId;
        public static final Parcelable.Creator<ResultPlayItemSelected> CREATOR = new ArtistPlayItemSelectedCreator();

        @Override
        public final String toString() {
            return "ResultPlayItemSelected(contentUri=" + this.contentUri + ", artistId=" + this.artistId + ")";
        }

        @Override
        public final int hashCode() {
            int result = this.contentUri.hashCode();
            // Folds the 64-bit id into 32 bits by XOR of its two halves; e.g. artistId 4294967297
            // (2^32 + 1) gives 4294967297 ^ 1 = 4294967296, which casts to 0 and so adds nothing
            // after the multiply by 31.
            result = result * 31 + (int) (this.artistId ^ this.artistId >>> 32);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            // Identity is tested first; a different object must be of this class and match on both
            // the Uri, compared through NullChecks.areEqual, and the id.
            if (this != other) {
                if (other instanceof ResultPlayItemSelected) {
                    ResultPlayItemSelected that = (ResultPlayItemSelected) other;
                    if (NullChecks.areEqual(this.contentUri, that.contentUri) && this.artistId == that.artistId) {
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
     * Same fields as the play result, but a distinct class, so an enqueue result never equals a
     * play result holding the same Uri and id.
     */
    public static final class ResultEnqueueItemSelected extends DialogResult {

        public ResultEnqueueItemSelected(Uri contentUri, long artistId) {
            this.contentUri = contentUri;
            this.artistId = artistId;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeParcelable(this.contentUri, flags);
            parcel.writeLong(this.artistId);
        }

        public final Uri contentUri;
        public final long artistId;
        public static final Parcelable.Creator<ResultEnqueueItemSelected> CREATOR = new ArtistEnqueueItemSelectedCreator();

        @Override
        public final String toString() {
            return "ResultEnqueueItemSelected(contentUri=" + this.contentUri + ", artistId=" + this.artistId + ")";
        }

        @Override
        public final int hashCode() {
            int result = this.contentUri.hashCode();
            // For artistId 5 the fold is 5 ^ 0 = 5, so the hash is the Uri's hash times 31 plus 5.
            result = result * 31 + (int) (this.artistId ^ this.artistId >>> 32);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ResultEnqueueItemSelected) {
                    ResultEnqueueItemSelected that = (ResultEnqueueItemSelected) other;
                    if (NullChecks.areEqual(this.contentUri, that.contentUri) && this.artistId == that.artistId) {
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
     * Result type for the add-to-playlist choice, built the same way as the other two.
     */
    public static final class ResultAddToPlaylistItemSelected extends DialogResult {

        public ResultAddToPlaylistItemSelected(Uri contentUri, long artistId) {
            this.contentUri = contentUri;
            this.artistId = artistId;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeParcelable(this.contentUri, flags);
            parcel.writeLong(this.artistId);
        }

        public final Uri contentUri;
        public final long artistId;
        public static final Parcelable.Creator<ResultAddToPlaylistItemSelected> CREATOR = new ArtistAddToPlaylistItemSelectedCreator();

        @Override
        public final String toString() {
            return "ResultAddToPlaylistItemSelected(contentUri=" + this.contentUri + ", artistId=" + this.artistId + ")";
        }

        @Override
        public final int hashCode() {
            int result = this.contentUri.hashCode();
            result = result * 31 + (int) (this.artistId ^ this.artistId >>> 32);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ResultAddToPlaylistItemSelected) {
                    ResultAddToPlaylistItemSelected that = (ResultAddToPlaylistItemSelected) other;
                    if (NullChecks.areEqual(this.contentUri, that.contentUri) && this.artistId == that.artistId) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The array order fixes each entry's position in the list: 0 play, 1 enqueue, 2 add to
        // playlist.
        String[] func = new String[]{this.getString(R.string.menu_item_play), this.getString(R.string.menu_item_enqueue), this.getString(R.string.menu_item_add_to_playlist)};
        String title = this.getArgs().dialogTitle;
        // A supplied dialogTitle, even an empty one, is used as is; only a null one triggers the
        // lookup and the blank handling below.
        if (title == null) {
            Context context = this.requireContext();
            // withAppendedId adds artistId as the last path segment, e.g. id 42 makes /42 the
            // final segment of contentUri.
            Uri uri = ContentUris.withAppendedId(this.getArgs().contentUri, this.getArgs().artistId);
            // The artist name is optional; a failed lookup leaves the title blank.
            try {
                // Only the artist column is projected and selection and sort are null, so the row
                // is picked solely by the id in the Uri.
                Cursor cursor = context.getContentResolver().query(uri, new String[]{"artist"}, null, null, null);
                if (cursor != null) {
                    String artist;
                    try {
                        // A cursor with no rows leaves artist null, which later becomes a blank
                        // title.
                        artist = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("artist")) : null;
                    } catch (Throwable t) {
                        // On failure the cursor is closed with the throwable attached and the
                        // throwable is rethrown; Exceptions are then swallowed by the outer catch,
                        // while Errors leave the method.
                        Closeables.closeFinally(cursor, t);
                        throw t;
                    }
                    // On the normal path the cursor is closed with no pending throwable.
                    Closeables.closeFinally(cursor, null);
                    title = artist;
                }
            } catch (Exception ignored) {
            }

            // Null from a missing row, a null cursor or a swallowed exception becomes "", and ""
            // then becomes a single space, so a looked-up title is never empty.
            if (title == null) {
                title = "";
            }
            if (title.length() == 0) {
                title = " ";
            }
        }

        DialogBuilder builder = new DialogBuilder(this.requireContext());
        builder.params.title = title;
        // The second argument is 0 here, whereas the album and track dialogs pass 1 and 2 to the
        // same listener class.
        builder.setItems(func, new ItemClickListener(this, 0));
        return builder.create();
    }

    public final ArtistArgs getArgs() {
        // The cast assumes navArgs yields ArtistArgs, the class it was built with.
        return (ArtistArgs) this.navArgs.getValue();
    }

    public static final int UNSET;

    static {
        UNSET = 0;
    }

    /**
     * Built from the ArtistArgs class and an ArgsFactory on this fragment; getArgs reads it
     * through getValue on every call.
     */
    public final NavArgsLazy navArgs = new NavArgsLazy(Reflection.getOrCreateKotlinClass(ArtistArgs.class), new ArgsFactory(this, 1));
}
