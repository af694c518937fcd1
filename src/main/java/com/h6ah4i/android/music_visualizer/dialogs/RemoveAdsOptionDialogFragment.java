/*
 * Shows a custom dialog inflated through data binding from remove_ads_options_dialog, whose layout
 * depends on a boolean taken from RemoveAdsOptionArgs. The two buttons in the binding are wired to
 * RemoveAdsClickListener instances told apart by the integers 0 and 1, each given this fragment.
 * ResultPurchaseUnlockModule and ResultWatchAd are parcelable results with no fields of their own.
 * The same immersive-mode guard as in OperatingModeSelectorDialogFragment is applied before the
 * dialog is returned.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import alert.DialogBuilder;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.o1_2;

import appcompat.DialogParams;

import com.h6ah4i.android.music_visualizer2.R;

import dialogbindings.RemoveAdsOptionsDialogBinding;
import dialogbindings.RemoveAdsOptionsDialogBindingImpl;

import dialogsupport.RemoveAdsClickListener;
import dialogsupport.RemoveAdsOptionArgs;

import navigation.ArgsLazy;

import reflection.ClassReferences;

import results.DialogResult;

import support.AppSupport;

import ui.ImmersiveShowListener;

public final class RemoveAdsOptionDialogFragment extends DialogFragment {

    public static final int REQUEST_NONE;

    public final ArgsLazy viewModel;

    public static final class ResultPurchaseUnlockModule extends DialogResult {

        public static final Parcelable.Creator<ResultPurchaseUnlockModule> CREATOR = new PurchaseUnlockModuleCreator();


        public ResultPurchaseUnlockModule() {
        }

        @Override // android.os.Parcelable
        public final int describeContents() {
            return 0;
        }

        @Override // android.os.Parcelable
        public final void writeToParcel(Parcel parcel, int flags) {
            // Neither result type holds state, so a single constant int is all that is written;
            // the matching CREATOR has to consume that one int.
            parcel.writeInt(1);
        }
    }

    public static final class ResultWatchAd extends DialogResult {

        public static final Parcelable.Creator<ResultWatchAd> CREATOR = new WatchAdCreator();


        public ResultWatchAd() {
        }

        @Override // android.os.Parcelable
        public final int describeContents() {
            return 0;
        }

        @Override // android.os.Parcelable
        public final void writeToParcel(Parcel parcel, int flags) {
            // Same single-int parcel layout as ResultPurchaseUnlockModule.
            parcel.writeInt(1);
        }
    }

    public RemoveAdsOptionDialogFragment() {
        int producerId = 7;
        this.viewModel = new ArgsLazy(ClassReferences.get(RemoveAdsOptionArgs.class), new o1_2(this, producerId));
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        LayoutInflater layoutInflater = getLayoutInflater();
        int initFlag = RemoveAdsOptionsDialogBinding.INIT_FLAG;
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        // Inflated with no parent and without attaching, because the root view is handed to the
        // dialog builder below rather than to a container.
        RemoveAdsOptionsDialogBinding binding = (RemoveAdsOptionsDialogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.remove_ads_options_dialog, null, false, null);

        boolean _watchAdsCount = ((RemoveAdsOptionArgs) viewModel.getValue()).flag;
        RemoveAdsOptionsDialogBindingImpl bindingImpl = (RemoveAdsOptionsDialogBindingImpl) binding;
        // Writing the field directly skips any generated setter, so the dirty bit, property
        // notification and rebind request are done by hand; the dirty bit is what lets the next
        // binding pass refresh the views that depend on the flag.
        bindingImpl.flag = _watchAdsCount;
        synchronized (bindingImpl) {
            bindingImpl.mDirtyFlags |= 1;
        }
        bindingImpl.notifyPropertyChanged(7);
        bindingImpl.requestRebind();

        // Event listeners
        binding.primaryButton.setOnClickListener(new RemoveAdsClickListener(this, 0));
        binding.secondaryButton.setOnClickListener(new RemoveAdsClickListener(this, 1));

        DialogBuilder builder = new DialogBuilder(requireContext());
        DialogParams params = builder.params;
        // The binding's root view becomes the dialog's content, and the dialog stays cancelable.
        params.view = binding.mRoot;
        params.cancelable = true;

        Dialog dialog = builder.create();
        Activity activity = requireActivity();
        // Below API 30, keep the dialog unfocusable while the activity is in sticky immersive mode
        if (Build.VERSION.SDK_INT < 30 && (activity.getWindow().getDecorView().getSystemUiVisibility() & 0x1000) != 0) {
            Window window = dialog.getWindow();
            AppSupport.checkNotNull(window);
            window.setFlags(8, 8);
            dialog.setOnShowListener(new ImmersiveShowListener(null));
        }
        return dialog;
    }

    static {
        REQUEST_NONE = 0;
    }
}
