/*
 * Reconstructs AudioChooserFragmentArguments from a Parcel and allocates arrays of them, so the
 * arguments can travel through a Parcel.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.os.Parcel;
import android.os.Parcelable;

final class FragmentArgumentsCreator
        implements Parcelable.Creator {
    @SuppressWarnings("unused")
    private static AudioChooserFragmentArguments readFromParcel(Parcel parcel) {
        return new AudioChooserFragmentArguments(parcel, (byte) 0);
    }

    @SuppressWarnings("unused")
    private static AudioChooserFragmentArguments[] newArrayOfSize(int size) {
        return new AudioChooserFragmentArguments[size];
    }

    /**
     * Leaves all field reading to the arguments' Parcel constructor.
     */
    @Override
    public AudioChooserFragmentArguments createFromParcel(Parcel parcel) {
        return new AudioChooserFragmentArguments(parcel, (byte) 0);
    }

    /**
     * Slots of the returned array start null.
     */
    @Override
    public AudioChooserFragmentArguments[] newArray(int size) {
        return new AudioChooserFragmentArguments[size];
    }
}
