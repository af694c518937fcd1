package com.h6ah4i.android.music_visualizer.library_explorer.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerQueueManager
import com.h6ah4i.android.music_visualizer2.R
import kotlinx.parcelize.Parcelize
import results.DialogResult

class PlayQueueOperationDialogFragment : DialogFragment() {
    private val args by navArgs<PlayQueueOperationDialogFragmentArgs>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast requires the Application to implement BuiltInPlayerQueueManager.Provider;
        // otherwise a ClassCastException is thrown here.
        val queueManager = (requireContext().applicationContext as BuiltInPlayerQueueManager.Provider)
            .builtInPlayerQueueManager
        val data = args.data
        // The !! throws if findItem returns null for this id, so the item must still be in the
        // queue when the dialog is created.
        val item = queueManager.findItem(data)!!
        val audioTitle = item.audioTitle
        val builtInContentUri = item.audioContentUri.startsWith("content://")

        val items = buildList {
            add(getString(R.string.menu_item_play))
            add(getString(R.string.menu_item_remove_from_queue))
            add(getString(R.string.menu_item_add_to_playlist))

            if (builtInContentUri) {
                // built-in library content
                add(getString(R.string.menu_item_more_by_artist))
                add(getString(R.string.menu_item_more_by_album))
            }
        }.toTypedArray()

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(audioTitle)
        builder.setItems(items) { dlg, which -> onSelectItem(which) }
        return builder.create()
    }

    private fun onSelectItem(index: Int) {
        val rc = args.data

        when (index) {
            0 -> {
                parentFragmentManager.setResult(ResultPlayItemSelected(rc))
            }

            1 -> {
                parentFragmentManager.setResult(ResultRemoveItemSelected(rc))
            }

            2 -> {
                parentFragmentManager.setResult(ResultAddToPlaylistSelected(rc))
            }

            3 -> {
                parentFragmentManager.setResult(ResultMoreByArtistSelected(rc))
            }

            4 -> {
                parentFragmentManager.setResult(ResultMoreByAlbumSelected(rc))
            }
        }
    }

    /**
     * Every result type carries only the queue item id, so the receiver tells the actions apart by
     * class.
     */
    @Parcelize
    data class ResultPlayItemSelected(
        val id: Long,
    ) : DialogResult()

    @Parcelize
    data class ResultRemoveItemSelected(
        val id: Long,
    ) : DialogResult()

    @Parcelize
    data class ResultAddToPlaylistSelected(
        val id: Long,
    ) : DialogResult()

    @Parcelize
    data class ResultMoreByArtistSelected(
        val id: Long,
    ) : DialogResult()

    @Parcelize
    data class ResultMoreByAlbumSelected(
        val id: Long,
    ) : DialogResult()
}
