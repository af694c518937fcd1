/*
 * Restores AudioChooserCursorTreeAdapterBase$SavedState from a Parcel and creates arrays of it, as
 * Parcelable.Creator requires.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for AudioChooserCursorTreeAdapterBase$SavedState; each object is read back
 * through the SavedState(Parcel) constructor.
 */
final class CursorTreeAdapterSavedStateCreator
        implements Parcelable.Creator {
    @SuppressWarnings("unused")
    private static AudioChooserCursorTreeAdapterBase$SavedState readFromParcel(Parcel parcel) {
        return new AudioChooserCursorTreeAdapterBase$SavedState(parcel, (byte) 0);
    }

    /**
     * Like newArray, this allocates an array whose slots all start null.
     */
    @SuppressWarnings("unused")
    private static AudioChooserCursorTreeAdapterBase$SavedState[] newArrayOfSize(int size) {
        return new AudioChooserCursorTreeAdapterBase$SavedState[size];
    }

    /**
     * Each call reads this state's fields from the parcel, so the parcel must be positioned at
     * their start.
     */
    @Override
    public AudioChooserCursorTreeAdapterBase$SavedState createFromParcel(Parcel parcel) {
        return new AudioChooserCursorTreeAdapterBase$SavedState(parcel, (byte) 0);
    }

    @Override
    public AudioChooserCursorTreeAdapterBase$SavedState[] newArray(int size) {
        return new AudioChooserCursorTreeAdapterBase$SavedState[size];
    }
}
