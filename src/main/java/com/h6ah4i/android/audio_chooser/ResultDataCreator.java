/*
 * Parcelable.Creator for AudioChooserResultData. createFromParcel uses the package constructor
 * that takes an extra byte, and newArray returns a typed array of the requested length.
 */
package com.h6ah4i.android.audio_chooser;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/ final class ResultDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AudioChooserResultData(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AudioChooserResultData[i];
    }

    private static AudioChooserResultData readResultData(Parcel parcel) {
        return new AudioChooserResultData(parcel, (byte) 0);
    }

    private static AudioChooserResultData[] newResultArray(int i) {
        return new AudioChooserResultData[i];
    }
}
