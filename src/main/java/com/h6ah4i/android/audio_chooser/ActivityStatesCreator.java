/*
 * A Parcelable creator that rebuilds ActivityStates from a Parcel through its Parcel constructor
 * and makes typed arrays of the requested size.
 */
package com.h6ah4i.android.audio_chooser;

import android.os.Parcel;
import android.os.Parcelable;

final class ActivityStatesCreator implements Parcelable.Creator {
    private static ActivityStates createActivityStates(final Parcel parcel) {
        return new ActivityStates(parcel);
    }

    private static ActivityStates[] newActivityStatesArray(int size) {
        return new ActivityStates[size];
    }

    @Override
    public final Object createFromParcel(final Parcel in) {
        return new ActivityStates(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        // A typed array, so the result can be cast to ActivityStates[].
        return new ActivityStates[size];
    }
}
