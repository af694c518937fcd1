/*
 * Shows a four-item menu for one playlist, titled with that playlist's name, and reports the
 * chosen action as a parcelable result that carries the playlist ID. The ID comes from the
 * navigation arguments. Loading the title and sending each result both run synchronously through
 * runBlocking, first while the dialog is created and then in the item callback.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.dialogs

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import alertdialog.DialogBuilder
import explorer.PlaylistOperationDialogFragmentArgs
import kotlinx.coroutines.runBlocking
import kotlinx.parcelize.Parcelize
import result.DialogResult
import com.h6ah4i.android.music_visualizer2.R

class PlaylistOperationDialogFragment : DialogFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Each result type wraps only the playlist ID from the arguments, so the receiver tells the
     * chosen action apart by the result's class.
     */
    @Parcelize
    data class ResultPlayItemSelected(val playlistId: Long) : DialogResult(), Parcelable

    @Parcelize
    data class ResultEnqueueItemSelected(val playlistId: Long) : DialogResult(), Parcelable

    @Parcelize
    data class ResultModifyItemSelected(val playlistId: Long) : DialogResult(), Parcelable

    @Parcelize
    data class ResultDeleteItemSelected(val playlistId: Long) : DialogResult(), Parcelable

    private val args: PlaylistOperationDialogFragmentArgs by navArgs()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The click handler switches on these positions: 0 is play, 1 is enqueue, 2 is rename and
        // 3 is delete, so reordering this array means reordering the when branches too.
        val items = arrayOf(
                getString(R.string.menu_item_play),
                getString(R.string.menu_item_enqueue),
                getString(R.string.menu_item_modify_playlist_name),
                getString(R.string.menu_item_delete_playlist)
        )

        val ctx = requireContext()

        val playlistId = args.playlistId

        // runBlocking waits for the name to load, so the title is known before the builder is
        // created.
        val title = runBlocking { loadPlaylistName(ctx, playlistId) }

        val builder = DialogBuilder(requireContext())
        builder.setTitle(title)
        builder.setItems(items) { _, selected ->
            when (selected) {
                0 -> runBlocking { sendResultData(ResultPlayItemSelected(playlistId)) }
                1 -> runBlocking { sendResultData(ResultEnqueueItemSelected(playlistId)) }
                2 -> runBlocking { sendResultData(ResultModifyItemSelected(playlistId)) }
                3 -> runBlocking { sendResultData(ResultDeleteItemSelected(playlistId)) }
            }
        }
        return builder.create()
    }
}
