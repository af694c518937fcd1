/*
 * Rebuilds AudioChooserResultData objects from a Parcel through its (Parcel, byte) constructor and
 * allocates typed arrays of them for Android's Parcelable machinery.
 */
package com.h6ah4i.android.audio_chooser;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioChooserResultDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new AudioChooserResultData(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AudioChooserResultData[size];
    }
}
