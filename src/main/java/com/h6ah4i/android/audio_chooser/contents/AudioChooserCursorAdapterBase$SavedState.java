/*
 * Holds the adapter's filter text so it can cross a Parcel; writeToParcel writes the single string
 * and the Parcel constructor reads it back in the same order, with null meaning no filter.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.os.Parcel;
import android.os.Parcelable;

import com.h6ah4i.android.utils.SavedStateBase;

class AudioChooserCursorAdapterBase$SavedState extends SavedStateBase {
    public static final Parcelable.Creator CREATOR = new CursorAdapterSavedStateCreator();
    public String constraint;

    public AudioChooserCursorAdapterBase$SavedState() {
        constraint = null;
    }

    /**
     * Used by CursorAdapterSavedStateCreator through the package-private overload below, whose
     * extra byte only tells the two signatures apart.
     */
    private AudioChooserCursorAdapterBase$SavedState(Parcel parcel) {
        constraint = parcel.readString();
    }

    // lets the creator reach the private constructor
    AudioChooserCursorAdapterBase$SavedState(Parcel parcel, byte unused) {
        this(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(constraint);
    }
}
