/*
 * A parcelable PlaylistAddRequest that names the items to add as numeric IDs under one base
 * content URI, preserved by @Keep.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.navigation

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import playlist.PlaylistAddRequest

@Keep
@Parcelize
data class PlaylistAddRequestWithContentUris(
        val baseContentUri: Uri,
        val ids: List<Long>
) : PlaylistAddRequest(), Parcelable
