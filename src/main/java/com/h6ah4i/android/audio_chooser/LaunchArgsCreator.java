/*
 * A Parcelable creator that rebuilds AudioChooserLaunchArgs, which holds settings such as the tab
 * ids and position read by the pager adapter, from a Parcel and makes typed arrays of it.
 */
package com.h6ah4i.android.audio_chooser;

import android.os.Parcel;
import android.os.Parcelable;

final class LaunchArgsCreator implements Parcelable.Creator {
    private static AudioChooserLaunchArgs createLaunchArgs(final Parcel parcel) {
        return new AudioChooserLaunchArgs(parcel, (byte) 0);
    }

    private static AudioChooserLaunchArgs[] newLaunchArgsArray(int size) {
        return new AudioChooserLaunchArgs[size];
    }

    @Override
    public final Object createFromParcel(final Parcel in) {
        return new AudioChooserLaunchArgs(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new AudioChooserLaunchArgs[size];
    }
}
