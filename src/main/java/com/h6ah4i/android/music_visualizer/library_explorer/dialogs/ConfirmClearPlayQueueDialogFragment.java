/*
 * Builds a confirmation dialog for clearing the play queue and defines the parcelable result type
 * it reports. onCreateDialog sets the message text on the builder's params. It attaches a listener
 * that holds this fragment to the positive button and a separate listener to the negative button,
 * then returns the created dialog.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;

import com.h6ah4i.android.music_visualizer2.R;

import alertdialog.DialogBuilder;
import dialogparams.AlertParams;
import dialogsupport.ItemClickListener;
import listeners.CancelClickListener;
import results.DialogResult;

public final class ConfirmClearPlayQueueDialogFragment extends DialogFragment {
  public static final int REQUEST_CODE = 0;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    // requireContext throws if the fragment is not attached, so the dialog can only be built while
    // the fragment is attached.
    final DialogBuilder builder = new DialogBuilder(requireContext());
    final AlertParams params = builder.params;
    params.message = params.context.getText(R.string.dialog_message_confirm_clear_play_queue);
    builder.setPositiveButton(R.string.button_okay, new ItemClickListener(this, 3));
    builder.setNegativeButton(new CancelClickListener(5));
    return builder.create();
  }

  /**
   * Has no fields, so its parcel form is only the single int written below.
   */
  public static final class ResultConfirmed extends DialogResult {
    public static final Parcelable.Creator<ResultConfirmed> CREATOR =
        new ClearPlayQueueResultConfirmedCreator();
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(1);
    }

    @Override
    public final int describeContents() {
      return 0;
    }
  }
}
