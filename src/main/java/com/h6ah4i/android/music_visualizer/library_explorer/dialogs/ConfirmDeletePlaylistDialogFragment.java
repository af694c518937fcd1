/*
 * Shows a confirmation dialog before deleting a playlist and defines ResultDeletePlaylist, a
 * parcelable value that holds the playlist id. The dialog is assembled like the other confirm
 * dialogs. The message text goes on the builder's params, a listener bound to this fragment goes
 * on the positive button and a second listener goes on the negative button, and then the dialog is
 * created. The viewModel field pairs the ConfirmDeletePlaylistDialogArgs type with a factory bound
 * to this fragment.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;

import com.h6ah4i.android.music_visualizer2.R;

import alertdialog.DialogBuilder;
import builders.StringBuilderUtils;
import dialogparams.AlertParams;
import dialogsupport.ArgsFactory;
import dialogsupport.ConfirmDeletePlaylistDialogArgs;
import dialogsupport.ItemClickListener;
import listeners.CancelClickListener;
import navigation.ArgsLazy;
import reflection.ClassReflection;
import results.DialogResult;
import strings.StringFormatter;

public final class ConfirmDeletePlaylistDialogFragment extends DialogFragment {
  public static final int REQUEST_CODE = 0;
  public final ArgsLazy viewModel =
      new ArgsLazy(ClassReflection.getKotlinClass(ConfirmDeletePlaylistDialogArgs.class),
          new ArgsFactory(this, 4));

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final DialogBuilder builder = new DialogBuilder(requireContext());
    final AlertParams params = builder.params;
    params.message = params.context.getText(R.string.dialog_message_confirm_delete_playlist);
    builder.setPositiveButton(R.string.button_okay, new ItemClickListener(this, 4));
    builder.setNegativeButton(new CancelClickListener(6));
    return builder.create();
  }

  public static final class ResultDeletePlaylist extends DialogResult {
    public static final Parcelable.Creator<ResultDeletePlaylist> CREATOR =
        new ResultDeletePlaylistCreator();

    public final String toString() {
      // Produces text such as ResultDeletePlaylist(playlistId=42).
      return StringBuilderUtils.appendLongAndBuild(
          StringFormatter.newBuilder("ResultDeletePlaylist(playlistId="), this.playlistId, ')');
    }

    public final long playlistId;

    public ResultDeletePlaylist(long playlistId) {
      this.playlistId = playlistId;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
      // The parcel holds only this long, so reading it back must consume exactly one long.
      dest.writeLong(this.playlistId);
    }

    @Override
    public final int describeContents() {
      return 0;
    }

    public final boolean equals(Object obj) {
      // The same instance is equal at once; otherwise equality depends only on playlistId.
      if (this != obj) {
        if (obj instanceof ResultDeletePlaylist) {
          if (this.playlistId == ((ResultDeletePlaylist) obj).playlistId) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    public final int hashCode() {
      // Folds the 64-bit id into 32 bits by XORing its high half into its low half; for example,
      // id 0x100000002 XOR 0x1 gives 0x100000003, whose low 32 bits are 3.
      return (int) (this.playlistId ^ (this.playlistId >>> 32));
    }
  }
}
