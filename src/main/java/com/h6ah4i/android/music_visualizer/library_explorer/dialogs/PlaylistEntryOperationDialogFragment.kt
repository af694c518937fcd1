/*
 * Shows actions for one entry of a playlist, titled with that entry's title, which is loaded
 * synchronously by member id. Unlike the queue dialog, it always lists all five actions. The
 * tapped index picks a DialogResult type, and the result carries both the playlist id and the
 * member id from the navigation args. It is sent to the parent fragment manager.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.h6ah4i.android.music_visualizer2.R
import kotlinx.coroutines.runBlocking
import kotlinx.parcelize.Parcelize
import results.DialogResult

class PlaylistEntryOperationDialogFragment : DialogFragment() {
    private val args by navArgs<PlaylistEntryOperationDialogFragmentArgs>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The array order fixes the indices handled in onSelectItem, so reordering items means
        // reordering the when branches too.
        val items = arrayOf(
            getString(R.string.menu_item_play),
            getString(R.string.menu_item_enqueue),
            getString(R.string.menu_item_remove_from_playlist),
            getString(R.string.menu_item_more_by_artist),
            getString(R.string.menu_item_more_by_album)
        )

        val ctx = requireContext()
        // runBlocking waits for loadPlaylistEntry on the current thread, because the dialog title
        // comes from the loaded entry.
        val info = runBlocking { loadPlaylistEntry(ctx, args.memberId) }
        val title = info.title

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(title)
        builder.setItems(items) { dlg, which -> onSelectItem(which) }
        return builder.create()
    }

    private fun onSelectItem(index: Int) {
        val playlistId = args.playlistId
        val memberId = args.memberId

        // Index 0 to 4 match the five fixed items, so every tap sends exactly one result.
        when (index) {
            0 -> {
                parentFragmentManager.setResult(ResultPlayItemSelected(playlistId, memberId))
            }

            1 -> {
                parentFragmentManager.setResult(ResultEnqueueItemSelected(playlistId, memberId))
            }

            2 -> {
                parentFragmentManager.setResult(ResultRemoveItemSelected(playlistId, memberId))
            }

            3 -> {
                parentFragmentManager.setResult(ResultMoreByArtistSelected(playlistId, memberId))
            }

            4 -> {
                parentFragmentManager.setResult(ResultMoreByAlbumSelected(playlistId, memberId))
            }
        }
    }

    /**
     * Each result carries playlistId and memberId so the receiver can identify the entry within
     * its playlist.
     */
    @Parcelize
    data class ResultPlayItemSelected(
        val playlistId: Long,
        val memberId: Long
    ) : DialogResult()

    @Parcelize
    data class ResultEnqueueItemSelected(
        val playlistId: Long,
        val memberId: Long
    ) : DialogResult()

    @Parcelize
    data class ResultRemoveItemSelected(
        val playlistId: Long,
        val memberId: Long
    ) : DialogResult()

    @Parcelize
    data class ResultMoreByArtistSelected(
        val playlistId: Long,
        val memberId: Long
    ) : DialogResult()

    @Parcelize
    data class ResultMoreByAlbumSelected(
        val playlistId: Long,
        val memberId: Long
    ) : DialogResult()
}
