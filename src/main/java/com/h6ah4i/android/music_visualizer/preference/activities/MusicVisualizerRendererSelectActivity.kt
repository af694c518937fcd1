/*
 * Runs a trampoline screen that hands the current renderer type to a picker destination. The
 * activity accepts only intents carrying either the main-app or the live-wallpaper category and
 * stores the one it finds; otherwise it logs, sets RESULT_CANCELED and calls finish.
 * TrampolineFragment, placed in the layout, registers TrampolineDestinationListener and observes
 * its own destination with TrampolineNavigationCallback. On first creation it reads the type from
 * the activity's RendererSettings and passes it in RendererPickerDialogFragmentArgs to navCtrl.k
 * with the picker action id.
 */
package com.h6ah4i.android.music_visualizer.preference.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.fragment.app.Fragment
import com.h6ah4i.android.music_visualizer.renderer.RendererType
import com.h6ah4i.android.music_visualizer2.R
import h.q_2
import rendererpicker.RendererPickerDialogFragmentArgs
import settings.RendererSettings
import t2.a_2
import trampoline.TrampolineDestinationListener
import trampoline.TrampolineNavigationCallback
import util.NavigationUtils
import vm.c_2

class MusicVisualizerRendererSelectActivity : q_2() {
    /**
     * Lazy, so RendererSettings is built from this activity only when TrampolineFragment first
     * reads value.
     */
    val rendererPicker: Lazy<RendererSettings> =
        lazy { RendererSettings(this) }
    var category: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The main-app category is checked first, so an intent carrying both categories is treated
        // as main app.
        if (intent.hasCategory("com.example.android.music_visualizer.main_app.intent.category.MAIN_APP")) {
            category = "com.example.android.music_visualizer.main_app.intent.category.MAIN_APP"
        } else if (intent.hasCategory("com.example.android.music_visualizer.live_wallpaper.intent.category.LIVE_WALLPAPER")) {
            category = "com.example.android.music_visualizer.live_wallpaper.intent.category.LIVE_WALLPAPER"
        }

        super.onCreate(savedInstanceState)

        if (category == null) {
            c_2.a.d("NOT SUPPORTED")

            setResult(RESULT_CANCELED)
            finish()
        }

        setContentView(R.layout.appwidget_renderer_select_trampoline)
    }

    class TrampolineFragment : Fragment() {
        companion object {
            const val INVALID_ID = 0
        }
        var navigationPending = false

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            return Space(requireContext())
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            val navCtrl = a_2.J(this)
            navCtrl.b(TrampolineDestinationListener(this))
            NavigationUtils.observeDestination(this, R.id.TrampolineFragment, TrampolineNavigationCallback(this))

            // Only on first creation; a recreated fragment does not request the picker a second
            // time.
            if (savedInstanceState == null) {
                val rendererPicker =
                    (requireActivity() as MusicVisualizerRendererSelectActivity)
                        .rendererPicker
                        .value

                // The type read here becomes the picker's starting selection in the args below.
                val currentRendererType: RendererType = rendererPicker.currentRendererType()

                val args =
                    RendererPickerDialogFragmentArgs(
                        currentRendererType,
                        false,
                        false
                    )

                navCtrl.k(R.id.nav_action_pref_open_RendererPickerDialogFragment, args.toBundle(), null)
            }
        }
    }
}
