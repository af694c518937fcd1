/*
 * Lets the user rename a playlist. The current name is loaded synchronously, then used both as the
 * dialog title and as the prefilled text of an EditText. Pressing OK reads the edited text and
 * sends it, with the playlist id from the navigation args, to the parent fragment manager as
 * ResultClickPositiveButton. Cancel closes the dialog without sending any result.
 */
package com.h6ah4i.android.music_visualizer.library_explorer.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.h6ah4i.android.music_visualizer2.R
import kotlinx.coroutines.runBlocking
import kotlinx.parcelize.Parcelize
import results.DialogResult

class ModifyPlaylistDialogFragment : DialogFragment() {
    private val args by navArgs<ModifyPlaylistDialogFragmentArgs>()
    private val playlistId get() = args.playlistId

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        // Without a dispatcher, runBlocking runs loadPlaylistName on the current thread and waits,
        // so the name is ready before the view is filled.
        val title = runBlocking { loadPlaylistName(ctx, playlistId) }

        // The view is inflated without a parent because setView below attaches it to the dialog.
        val view = layoutInflater.inflate(R.layout.new_playlist_dialog, null)
        view.findViewById<EditText>(R.id.dialog_edittext).apply {
            setText(title)
            // Places the cursor after the prefilled name, so a name "Rock" puts it at 4 and typing
            // appends to the text.
            setSelection(text.length)
        }

        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(title)
        builder.setView(view)
        builder.setPositiveButton(R.string.button_okay) { dialog, _ ->
            // the edit text is looked up from the shown dialog
            val edittext = (dialog as Dialog).findViewById<EditText>(R.id.dialog_edittext)
            donPositiveButton(edittext.text.toString())
        }
        // The empty listener makes Cancel only dismiss the dialog, so the caller gets no result.
        builder.setNegativeButton(R.string.button_cancel) { _, _ -> }
        return builder.create()
    }

    private fun donPositiveButton(title: String) {
        parentFragmentManager.setResult(
            ResultClickPositiveButton(
                playlistId = playlistId,
                text = title
            )
        )
    }

    @Parcelize
    data class ResultClickPositiveButton(
        val playlistId: Long,
        val text: String
    ) : DialogResult()
}
