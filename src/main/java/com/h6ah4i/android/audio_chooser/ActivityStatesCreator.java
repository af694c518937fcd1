package com.h6ah4i.android.audio_chooser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for ActivityStates.
 */
final class ActivityStatesCreator implements Parcelable.Creator {
    private static AudioChooserFragmentActivity.ActivityStates createActivityStates(final Parcel parcel) {
        return new AudioChooserFragmentActivity.ActivityStates(parcel, (byte) 0);
    }

    private static AudioChooserFragmentActivity.ActivityStates[] newActivityStatesArray(int size) {
        return new AudioChooserFragmentActivity.ActivityStates[size];
    }

    @Override
    public final Object createFromParcel(final Parcel in) {
        // The fields must be read in the same order ActivityStates writes them.
        return new AudioChooserFragmentActivity.ActivityStates(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int size) {
        // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
        return new AudioChooserFragmentActivity.ActivityStates[size];
    }
}
