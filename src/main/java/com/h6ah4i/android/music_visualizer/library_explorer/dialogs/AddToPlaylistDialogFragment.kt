/*
 * Shows a pick list of playlist titles and reports the user's choice to the parent fragment
 * manager as a DialogResult. The playlists are loaded on the IO dispatcher before the dialog is
 * built, because the list items come from them. A playlist id of 0 is treated as a request to
 * create a new playlist, which yields ResultShowNewPlaylistDialog. Any other id yields
 * ResultAddToAudioPlaylist. Both results carry the audio item id from the navigation args.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import audio.AudioItemId
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.h6ah4i.android.music_visualizer2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.parcelize.Parcelize
import playlists.AudioPlaylistIdTitlePair
import results.DialogResult

class AddToPlaylistDialogFragment : DialogFragment() {
    private val args by navArgs<AddToPlaylistDialogFragmentArgs>()
    private val audioItemId get() = args.audioItemId

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        // runBlocking holds onCreateDialog until loadPlaylists finishes on the IO dispatcher, so
        // the titles exist before the builder needs them.
        val pairs = runBlocking(Dispatchers.IO) { loadPlaylists(ctx) }
        val titles = pairs.map { it.title }.toTypedArray()

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(R.string.dialog_title_select_playlist)
        // The clicked index can be used directly on pairs because titles was mapped from pairs in
        // the same order.
        builder.setItems(titles) { d, index -> onSelectPlaylist(pairs[index]) }
        return builder.create()
    }

    private fun onSelectPlaylist(pair: AudioPlaylistIdTitlePair) {
        // Id 0 does not name a real playlist here; it routes the item to the new-playlist dialog
        // instead of adding it.
        if (pair.id == 0L) {
            parentFragmentManager.setResult(ResultShowNewPlaylistDialog(audioItemId))
        } else {
            parentFragmentManager.setResult(ResultAddToAudioPlaylist(audioItemId, pair.id))
        }
    }

    @Parcelize
    data class ResultAddToAudioPlaylist(
        val request: AudioItemId,
        val playlistId: Long
    ) : DialogResult()

    @Parcelize
    data class ResultShowNewPlaylistDialog(
        val request: AudioItemId
    ) : DialogResult()
}
