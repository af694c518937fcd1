package com.h6ah4i.android.music_visualizer.preference.custom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the preference's BaseSavedState from a parcel. newArray returns a BaseSavedState[] of
 * the requested size, with entries null until filled.
 */
final class SavedStateCreator implements Parcelable.Creator {

	private static MediaChooserPageConfigPreference.BaseSavedState createSavedState(Parcel parcel) {
		return new MediaChooserPageConfigPreference.BaseSavedState(parcel);
	}

	private static MediaChooserPageConfigPreference.BaseSavedState[] newSavedStateArray(int size) {
		return new MediaChooserPageConfigPreference.BaseSavedState[size];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new MediaChooserPageConfigPreference.BaseSavedState(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MediaChooserPageConfigPreference.BaseSavedState[size];
	}
}
