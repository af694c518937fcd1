/*
 * Shows a dialog that lists renderers in a grid, built in onCreateDialog from a data-bound
 * RecyclerView whose adapter receives this fragment and the parsed arguments. The column count
 * comes from getSpanCount, which reads isLandscape. onCreateDialog sets that flag from the current
 * configuration, and onConfigurationChanged updates it before putting in a new grid layout
 * manager. The binding is held only weakly, so the rotation path can work with it only while it
 * still exists. When isHwAcceleratedAlphaBlendingEnabled is set on releases before Android 11 in
 * immersive sticky mode, the dialog window is made non-focusable.
 */
package com.h6ah4i.android.music_visualizer.preference.dialogs

import android.app.Dialog
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import appdialog.AppDialog
import bindings.RendererPickerListRecyclerViewBinding
import com.h6ah4i.android.music_visualizer.renderer.RendererType
import com.h6ah4i.android.music_visualizer2.R
import dialogbuilder.DialogBuilder
import dialogresult.DialogResult
import immersive.ImmersiveShowListener
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import navargs.ArgsLazy
import prefdialogs.RendererPickerAdapter
import prefdialogs.RendererPickerArgs
import prefdialogs.RendererPickerItemDecoration
import java.lang.ref.WeakReference

class RendererPickerDialogFragment : DialogFragment() {

    @Parcelize
    data class ResultOnChooseRenderer(val rendererType: RendererType) : DialogResult()

    @Parcelize
    data class ResultOnConfigureRenderer(val rendererType: RendererType) : DialogResult()

    /**
     * Arguments are parsed lazily on first access, and requireArguments throws if the fragment was
     * created without arguments.
     */
    val viewModel by ArgsLazy(RendererPickerArgs::class) { requireArguments() }
    /**
     * Weak, so get() can return null once the binding is collected, and onConfigurationChanged
     * then does nothing.
     */
    var bindingRef: WeakReference<RendererPickerListRecyclerViewBinding>? = null

    var isLandscape: Boolean = false

    companion object {
        const val REQUEST_CODE = 0
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Updated first so that the getSpanCount call in the coroutine below sees the new
        // orientation.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE

        (dialog as? AppDialog)?.let { dialog ->
            if (dialog.isShowing) {
                com.bumptech.glide.e_2.L(this).launch {
                    bindingRef?.get()?.let { binding ->
                        if (dialog.isShowing && (binding.recyclerView.layoutManager is GridLayoutManager)) {
                            binding.recyclerView.run {
                                // A fresh manager is assigned each time: turning to landscape
                                // gives 4 columns, and turning back to portrait gives 3.
                                layoutManager = GridLayoutManager(context, getSpanCount())
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Set before getSpanCount is used below, because onConfigurationChanged only runs on later
        // changes.
        isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val inflater = layoutInflater.cloneInContext(context)

        val layout = DataBindingUtil.inflate<RendererPickerListRecyclerViewBinding>(
            inflater, R.layout.renderer_picker_list_recycler_view, null, false, null
        )
        bindingRef = WeakReference(layout)

        layout.run {
            recyclerView.run {
                adapter = RendererPickerAdapter(this@RendererPickerDialogFragment, viewModel)
                layoutManager = GridLayoutManager(context, getSpanCount())
                g(RendererPickerItemDecoration(recyclerView), -1)
            }
        }

        val builder = DialogBuilder(context).apply {
            // Only the RecyclerView becomes the dialog content, not the root of the binding.
            params.view = layout.recyclerView
        }

        val dialog = builder.create()

        // While the activity is in immersive sticky mode, the dialog window is shown as non-focusable
        if (viewModel.isHwAcceleratedAlphaBlendingEnabled) {
            val activity = requireActivity()
            // Only releases below Android 11 check the systemUiVisibility flags; on newer releases
            // the dialog keeps its default focus behaviour.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val decorView = activity.window.decorView
                if ((decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0) {
                    dialog.window!!.run {
                        setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        )
                    }

                    dialog.setOnShowListener(ImmersiveShowListener(null))
                }
            }
        }

        return dialog
    }

    /**
     * Returns 4 columns in landscape and 3 otherwise, from the cached flag rather than by querying
     * the resources.
     */
    fun getSpanCount(): Int {
        return if (isLandscape) {
            4
        } else {
            3
        }
    }
}
