/*
 * Keeps the search query and a pending-restore flag across activity recreation. writeToParcel
 * writes them in the same order the Parcel constructor reads them, with the boolean stored as 1 or
 * 0.
 */
package com.h6ah4i.android.audio_chooser;

import android.os.Parcel;
import android.os.Parcelable;

import com.h6ah4i.android.utils.SavedStateBase;

final class ActivityStates extends SavedStateBase {
    public static final Parcelable.Creator CREATOR = new ActivityStatesCreator();

    public String searchQuery = null;
    public boolean restorePending = false;

    public ActivityStates() {
    }

    ActivityStates(Parcel in) {
        searchQuery = in.readString();
        restorePending = in.readInt() != 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchQuery);
        dest.writeInt(restorePending ? 1 : 0);
    }
}
