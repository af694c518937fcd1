package com.h6ah4i.android.music_visualizer.preference.custom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SavedState from a parcel. newArray returns a SavedState[] of the requested size, with
 * entries null until filled.
 */
final class SavedStateCreator implements Parcelable.Creator {

	private static MediaChooserPageConfigPreference.SavedState createSavedState(Parcel parcel) {
		return new MediaChooserPageConfigPreference.SavedState(parcel);
	}

	private static MediaChooserPageConfigPreference.SavedState[] newSavedStateArray(int size) {
		return new MediaChooserPageConfigPreference.SavedState[size];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new MediaChooserPageConfigPreference.SavedState(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MediaChooserPageConfigPreference.SavedState[size];
	}
}
