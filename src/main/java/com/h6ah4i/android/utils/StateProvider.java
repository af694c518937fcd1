/*
 * Contract for objects that can capture their current state as a Parcelable.
 */
package com.h6ah4i.android.utils;

import android.os.Parcelable;

public interface StateProvider {
    Parcelable saveState();
}
