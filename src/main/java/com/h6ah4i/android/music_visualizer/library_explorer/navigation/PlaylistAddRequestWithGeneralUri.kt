/*
 * A parcelable PlaylistAddRequest that names its source by a single URI instead of a base URI plus
 * IDs.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.navigation

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import playlist.PlaylistAddRequest

@Keep
@Parcelize
data class PlaylistAddRequestWithGeneralUri(
        val uri: Uri
) : PlaylistAddRequest(), Parcelable
