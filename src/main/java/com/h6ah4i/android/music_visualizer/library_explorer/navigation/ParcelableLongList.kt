/*
 * Wraps a list of Long values as one Parcelable that @Keep preserves under code shrinking.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.navigation

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ParcelableLongList(
        val contents: List<Long>
) : Parcelable
