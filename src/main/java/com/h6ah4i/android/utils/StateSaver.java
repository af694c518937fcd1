package com.h6ah4i.android.utils;

import android.os.Parcelable;

/**
 * Contract for objects that save their state as a Parcelable and later restore it from one.
 */
public interface StateSaver {
	public void restoreState(Parcelable state);

	public Parcelable saveState();
}
