/*
 * Shows a dialog for naming a new playlist, with a custom view inflated from new_playlist_dialog,
 * a fixed title, and positive and negative buttons. It also defines ResultClickPositiveButton, a
 * parcelable value that pairs a text with a NewPlaylistRequest. NewPlaylistDialogArgs are
 * reachable through the lazily resolved viewModel field.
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
import dialogsupport.NewPlaylistDialogArgs;
import intrinsics.NullChecks;
import listeners.CancelClickListener;
import navigation.ArgsLazy;
import reflection.ClassReflection;
import requests.NewPlaylistRequest;
import results.DialogResult;
import strings.StringFormatter;

public final class NewPlaylistDialogFragment extends DialogFragment {
  public static final int REQUEST_CODE = 0;
  public final ArgsLazy viewModel =
      new ArgsLazy(ClassReflection.getKotlinClass(NewPlaylistDialogArgs.class),
          new ArgsFactory(this, 7));

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    // A null parent is passed because the view is handed to the dialog rather than attached here;
    // as a result, layout params declared on the layout's root element are not applied.
    final View view = this.getLayoutInflater().inflate(R.layout.new_playlist_dialog, null);
    final DialogBuilder builder = new DialogBuilder(this.requireContext());
    builder.setTitle(R.string.dialog_title_new_playlist);
    // No message is set on this dialog; its body is this custom view.
    builder.params.view = view;
    builder.setPositiveButton(R.string.button_okay, new ItemClickListener(this, 8));
    builder.setNegativeButton(new CancelClickListener(9));
    return builder.create();
  }

  public static final class ResultClickPositiveButton extends DialogResult {
    public static final Parcelable.Creator<ResultClickPositiveButton> CREATOR =
        new NewPlaylistResultClickPositiveButtonCreator();

    public final String toString() {
      StringBuilder sb = StringFormatter.newBuilder("ResultClickPositiveButton(text=");
      // Yields text such as ResultClickPositiveButton(text=<text>, request=<request>).
      sb.append(this.text);
      sb.append(", request=");
      sb.append(this.request);
      sb.append(')');
      return sb.toString();
    }

    public final String text;
    public final NewPlaylistRequest request;

    public ResultClickPositiveButton(String text, NewPlaylistRequest request) {
      this.text = text;
      this.request = request;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
      // Writes text and then request; reading back must take a string followed by a parcelable, in
      // that order.
      dest.writeString(this.text);
      dest.writeParcelable(this.request, flags);
    }

    @Override
    public final int describeContents() {
      return 0;
    }

    public final boolean equals(Object obj) {
      // The same instance is equal at once; otherwise both text and request must compare equal
      // through NullChecks.areEqual.
      if (this != obj) {
        if (!(obj instanceof ResultClickPositiveButton)) {
          return false;
        }
        if (!NullChecks.areEqual(this.text, ((ResultClickPositiveButton) obj).text)) {
          return false;
        }
        if (!NullChecks.areEqual(this.request, ((ResultClickPositiveButton) obj).request)) {
          return false;
        }
        return true;
      }
      return true;
    }

    public final int hashCode() {
      // Computes 31 * textHash + requestHash; for example, hashes 3 and 4 give 93 + 4 = 97.
      return (this.text.hashCode() * 31)
          + this.request.hashCode();
    }
  }
}
