/*
 * Rebuilds MusicVisualizerMainActivity.ActivityStates objects from a Parcel and allocates arrays
 * of that type, as Android's Parcelable.Creator contract requires.
 */
package com.h6ah4i.android.music_visualizer2;

import android.os.Parcel;
import android.os.Parcelable;

final class ActivityStatesCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new MusicVisualizerMainActivity.ActivityStates(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new MusicVisualizerMainActivity.ActivityStates[size];
    }
}
