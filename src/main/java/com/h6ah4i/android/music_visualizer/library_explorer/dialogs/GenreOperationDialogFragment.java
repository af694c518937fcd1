/*
 * Presents a titled list of three actions for a genre (play, enqueue and add to playlist) and
 * defines one parcelable result type for each action, each holding a content Uri and a genre id.
 * The title comes from GenreOperationDialogArgs, which is fetched through the lazily resolved
 * viewModel when the dialog is created. The three result classes share one layout. Each writes the
 * Uri and then the id to a parcel, compares both fields for equality and builds its hash from
 * both.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.dialogs;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;

import com.h6ah4i.android.music_visualizer2.R;

import alertdialog.DialogBuilder;
import builders.StringBuilderUtils;
import dialogsupport.ArgsFactory;
import dialogsupport.GenreOperationDialogArgs;
import dialogsupport.ItemClickListener;
import intrinsics.NullChecks;
import navigation.ArgsLazy;
import reflection.ClassReflection;
import results.DialogResult;
import strings.StringFormatter;

public final class GenreOperationDialogFragment extends DialogFragment {
  public static final int REQUEST_CODE = 0;
  public final ArgsLazy viewModel =
      new ArgsLazy(ClassReflection.getKotlinClass(GenreOperationDialogArgs.class),
          new ArgsFactory(this, 5));

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    // The labels are looked up each time the dialog is created. Their array order (play, then
    // enqueue, then add to playlist) is the order handed to setItems and matches the order in
    // which the result classes are declared.
    final String[] items =
        new String[]{this.getString(R.string.menu_item_play),
            this.getString(R.string.menu_item_enqueue),
            this.getString(R.string.menu_item_add_to_playlist)};
    final DialogBuilder builder = new DialogBuilder(this.requireContext());
    // The arguments are first needed here, at dialog creation; the title is whatever those
    // arguments carry.
    builder.params.title = this.getViewModel().title;
    // The listener is bound to this fragment and attached to the list entries; this dialog sets no
    // positive or negative button.
    builder.setItems((CharSequence[]) items, new ItemClickListener(this, 6));
    return builder.create();
  }

  public final GenreOperationDialogArgs getViewModel() {
    // Casts the lazy value to GenreOperationDialogArgs; the cast throws ClassCastException if the
    // holder yields another type.
    return (GenreOperationDialogArgs) this.viewModel.getValue();
  }

  /**
   * Result type declared first, matching the first list entry.
   */
  public static final class ResultPlayItemSelected extends DialogResult {
    public static final Parcelable.Creator<ResultPlayItemSelected> CREATOR =
        new ResultPlayItemSelectedCreator();

    public final String toString() {
      // Yields text such as ResultPlayItemSelected(contentUri=<uri>, genreId=7).
      StringBuilder sb = StringFormatter.newBuilder("ResultPlayItemSelected(contentUri=");
      sb.append(this.contentUri);
      sb.append(", genreId=");
      return StringBuilderUtils.appendLongAndBuild(sb, this.genreId, ')');
    }

    public final Uri contentUri;
    public final long genreId;

    public ResultPlayItemSelected(Uri contentUri, long genreId) {
      this.contentUri = contentUri;
      this.genreId = genreId;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
      // The Uri is written first and the id second; a reader has to take them back in the same
      // order, because a Parcel is read sequentially.
      dest.writeParcelable(this.contentUri, flags);
      dest.writeLong(this.genreId);
    }

    @Override
    public final int describeContents() {
      return 0;
    }

    public final boolean equals(Object obj) {
      // Returns true for the same instance; otherwise the other object must be of this class, with
      // a contentUri equal under NullChecks.areEqual and the same genreId.
      if (this != obj) {
        if (!(obj instanceof ResultPlayItemSelected)) {
          return false;
        }
        if (!NullChecks.areEqual(this.contentUri, ((ResultPlayItemSelected) obj).contentUri)) {
          return false;
        }
        if (this.genreId != ((ResultPlayItemSelected) obj).genreId) {
          return false;
        }
        return true;
      }
      return true;
    }

    public final int hashCode() {
      // Combines the two field hashes as 31 * uriHash + idHash, where idHash XORs the id's halves;
      // for example, a Uri hash of 2 and genreId 5 give 62 + 5 = 67.
      return (this.contentUri.hashCode() * 31)
          + (int) (this.genreId ^ (this.genreId >>> 32));
    }
  }

  /**
   * Result type matching the second list entry; it uses the same fields, parcel order, equality
   * and hashing as ResultPlayItemSelected.
   */
  public static final class ResultEnqueueItemSelected extends DialogResult {
    public static final Parcelable.Creator<ResultEnqueueItemSelected> CREATOR =
        new ResultEnqueueItemSelectedCreator();

    public final String toString() {
      StringBuilder sb = StringFormatter.newBuilder("ResultEnqueueItemSelected(contentUri=");
      sb.append(this.contentUri);
      sb.append(", genreId=");
      return StringBuilderUtils.appendLongAndBuild(sb, this.genreId, ')');
    }

    public final Uri contentUri;
    public final long genreId;

    public ResultEnqueueItemSelected(Uri contentUri, long genreId) {
      this.contentUri = contentUri;
      this.genreId = genreId;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(this.contentUri, flags);
      dest.writeLong(this.genreId);
    }

    @Override
    public final int describeContents() {
      return 0;
    }

    public final boolean equals(Object obj) {
      if (this != obj) {
        if (!(obj instanceof ResultEnqueueItemSelected)) {
          return false;
        }
        if (!NullChecks.areEqual(this.contentUri, ((ResultEnqueueItemSelected) obj).contentUri)) {
          return false;
        }
        if (this.genreId != ((ResultEnqueueItemSelected) obj).genreId) {
          return false;
        }
        return true;
      }
      return true;
    }

    public final int hashCode() {
      return (this.contentUri.hashCode() * 31)
          + (int) (this.genreId ^ (this.genreId >>> 32));
    }
  }

  /**
   * Result type matching the third list entry, built the same way as the other two.
   */
  public static final class ResultAddToPlaylistItemSelected extends DialogResult {
    public static final Parcelable.Creator<ResultAddToPlaylistItemSelected> CREATOR =
        new ResultAddToPlaylistItemSelectedCreator();

    public final String toString() {
      StringBuilder sb = StringFormatter.newBuilder("ResultAddToPlaylistItemSelected(contentUri=");
      sb.append(this.contentUri);
      sb.append(", genreId=");
      return StringBuilderUtils.appendLongAndBuild(sb, this.genreId, ')');
    }

    public final Uri contentUri;
    public final long genreId;

    public ResultAddToPlaylistItemSelected(Uri contentUri, long genreId) {
      this.contentUri = contentUri;
      this.genreId = genreId;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(this.contentUri, flags);
      dest.writeLong(this.genreId);
    }

    @Override
    public final int describeContents() {
      return 0;
    }

    public final boolean equals(Object obj) {
      if (this != obj) {
        if (!(obj instanceof ResultAddToPlaylistItemSelected)) {
          return false;
        }
        if (!NullChecks.areEqual(this.contentUri, ((ResultAddToPlaylistItemSelected) obj).contentUri)) {
          return false;
        }
        if (this.genreId != ((ResultAddToPlaylistItemSelected) obj).genreId) {
          return false;
        }
        return true;
      }
      return true;
    }

    public final int hashCode() {
      return (this.contentUri.hashCode() * 31)
          + (int) (this.genreId ^ (this.genreId >>> 32));
    }
  }
}
