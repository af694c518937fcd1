/*
 * Shows the same naming dialog as NewPlaylistDialogFragment, with the same layout and title, but
 * passes different integer arguments to its listeners and defines its own result type.
 * ResultClickPositiveButton pairs a text with a volume name. Both are plain strings and are
 * written to a parcel as two strings. The viewModel field pairs SavePlayQueueAsPlaylistDialogArgs
 * with a factory bound to this fragment.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.h6ah4i.android.music_visualizer2.R;

import alertdialog.DialogBuilder;
import dialogsupport.ArgsFactory;
import dialogsupport.ItemClickListener;
import dialogsupport.SavePlayQueueAsPlaylistDialogArgs;
import intrinsics.NullChecks;
import listeners.CancelClickListener;
import navigation.ArgsLazy;
import reflection.ClassReflection;
import results.DialogResult;
import strings.StringFormatter;
import textbuilders.StringBuilderHelper;

public final class SavePlayQueueAsPlaylistDialogFragment extends DialogFragment {
  public static final int REQUEST_CODE = 0;
  public final ArgsLazy viewModel =
      new ArgsLazy(ClassReflection.getKotlinClass(SavePlayQueueAsPlaylistDialogArgs.class),
          new ArgsFactory(this, 11));

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    // With a null parent, layout params on the layout's root are ignored; the view only becomes
    // part of the dialog through params.view below.
    final View view = this.getLayoutInflater().inflate(R.layout.new_playlist_dialog, null);
    final DialogBuilder builder = new DialogBuilder(this.requireContext());
    // Reuses the new-playlist title, so to the user this dialog looks the same as the one
    // NewPlaylistDialogFragment shows.
    builder.setTitle(R.string.dialog_title_new_playlist);
    builder.params.view = view;
    builder.setPositiveButton(R.string.button_okay, new ItemClickListener(this, 12));
    builder.setNegativeButton(new CancelClickListener(10));
    return builder.create();
  }

  public static final class ResultClickPositiveButton extends DialogResult {
    public static final Parcelable.Creator<ResultClickPositiveButton> CREATOR =
        new SavePlayQueueResultClickPositiveButtonCreator();

    public final String toString() {
      StringBuilder sb = StringFormatter.newBuilder("ResultClickPositiveButton(text=");
      sb.append(this.text);
      sb.append(", volumeName=");
      // Yields text such as ResultClickPositiveButton(text=<text>, volumeName=<name>).
      return StringBuilderHelper.appendStringAndBuild(sb, this.volumeName, ')');
    }

    public final String text;
    public final String volumeName;

    public ResultClickPositiveButton(String text, String volumeName) {
      this.text = text;
      this.volumeName = volumeName;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
      // Writes two strings in a fixed order, text first; a reader has to take them back in the
      // same order.
      dest.writeString(this.text);
      dest.writeString(this.volumeName);
    }

    @Override
    public final int describeContents() {
      return 0;
    }

    public final boolean equals(Object obj) {
      // The same instance is equal at once; otherwise text and volumeName must both compare equal
      // through NullChecks.areEqual.
      if (this != obj) {
        if (!(obj instanceof ResultClickPositiveButton)) {
          return false;
        }
        if (!NullChecks.areEqual(this.text, ((ResultClickPositiveButton) obj).text)) {
          return false;
        }
        if (!NullChecks.areEqual(this.volumeName, ((ResultClickPositiveButton) obj).volumeName)) {
          return false;
        }
        return true;
      }
      return true;
    }

    public final int hashCode() {
      // Computes 31 * textHash + volumeNameHash; for example, hashes 1 and 2 give 31 + 2 = 33.
      return (this.text.hashCode() * 31)
          + this.volumeName.hashCode();
    }
  }
}
