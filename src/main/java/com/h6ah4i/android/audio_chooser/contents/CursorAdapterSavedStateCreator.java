/*
 * Rebuilds AudioChooserCursorAdapterBase$SavedState objects when Android reads them back from a
 * Parcel, and allocates typed arrays of that state.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds AudioChooserCursorAdapterBase$SavedState through its Parcel
 * constructor.
 */
final class CursorAdapterSavedStateCreator
        implements Parcelable.Creator {
    /**
     * Builds the same state that createFromParcel does, so either path reads the parcel to the
     * same point.
     */
    @SuppressWarnings("unused")
    private static AudioChooserCursorAdapterBase$SavedState readFromParcel(Parcel parcel) {
        return new AudioChooserCursorAdapterBase$SavedState(parcel, (byte) 0);
    }

    @SuppressWarnings("unused")
    private static AudioChooserCursorAdapterBase$SavedState[] newArrayOfSize(int size) {
        return new AudioChooserCursorAdapterBase$SavedState[size];
    }

    @Override
    public AudioChooserCursorAdapterBase$SavedState createFromParcel(Parcel parcel) {
        return new AudioChooserCursorAdapterBase$SavedState(parcel, (byte) 0);
    }

    /**
     * Returns an array of the requested length whose slots all start null; the Parcelable
     * machinery fills them.
     */
    @Override
    public AudioChooserCursorAdapterBase$SavedState[] newArray(int size) {
        return new AudioChooserCursorAdapterBase$SavedState[size];
    }
}
