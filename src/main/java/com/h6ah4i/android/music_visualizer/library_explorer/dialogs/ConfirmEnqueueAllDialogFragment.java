/*
 * Builds a confirmation dialog for enqueueing everything and defines the parcelable result it
 * reports. onCreateDialog sets the message on the builder's params. It binds the positive button
 * to a listener that holds this fragment and the negative button to its own listener, then returns
 * the created dialog.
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

public final class ConfirmEnqueueAllDialogFragment extends DialogFragment {
  public static final int REQUEST_CODE = 0;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final DialogBuilder builder = new DialogBuilder(requireContext());
    final AlertParams params = builder.params;
    params.message = params.context.getText(R.string.dialog_message_confirm_enqueue_all);
    builder.setPositiveButton(R.string.button_okay, new ItemClickListener(this, 5));
    builder.setNegativeButton(new CancelClickListener(7));
    return builder.create();
  }

  /**
   * Has no fields; writing it to a parcel emits just the int 1 below, so it carries no data beyond
   * its type.
   */
  public static final class ResultConfirmed extends DialogResult {
    public static final Parcelable.Creator<ResultConfirmed> CREATOR =
        new EnqueueAllResultConfirmedCreator();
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
