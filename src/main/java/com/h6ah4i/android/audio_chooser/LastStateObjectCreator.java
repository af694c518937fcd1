/*
 * A Parcelable creator that rebuilds AudioChooserLastStateObject, the saved page id and position,
 * from a Parcel and makes typed arrays of it.
 */
package com.h6ah4i.android.audio_chooser;

import android.os.Parcel;
import android.os.Parcelable;

final class LastStateObjectCreator implements Parcelable.Creator {
    private static AudioChooserLastStateObject createLastState(final Parcel parcel) {
        return new AudioChooserLastStateObject(parcel);
    }

    private static AudioChooserLastStateObject[] newLastStateArray(int size) {
        return new AudioChooserLastStateObject[size];
    }

    @Override
    public final Object createFromParcel(final Parcel in) {
        return new AudioChooserLastStateObject(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        // A typed array, so the result can be cast to AudioChooserLastStateObject[].
        return new AudioChooserLastStateObject[size];
    }
}
