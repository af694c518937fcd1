/*
 * Seeds the first screen and then hands each later screen transition from the activity-scoped
 * MainViewModel to navCtrl.k. On a fresh start, or when state is restored in picture-in-picture
 * mode while the activity's delegate no longer reports picture-in-picture as active, it resets
 * requestedTransition, activeTransition and isTransitionRunning from initialScreenState. It then
 * passes that state's destination to navCtrl.k. Next it observes activeTransition for the view's
 * lifetime, skips the first value, and registers a ScreenDestinationListener. The nested fragments
 * stand for individual destinations; those built on DialogLauncherFragment show an empty Space and
 * pass their dialog launch to NavigationUtils.observeDestination.
 */
package com.h6ah4i.android.music_visualizer.motion_layout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import com.h6ah4i.android.music_visualizer.MusicVisualizerMainActivity
import com.h6ah4i.android.music_visualizer2.R
import dialog.DialogLauncherDelegate
import event.EventBusOwner
import h6.e0_2
import mainscreen.MainViewModel
import mainscreen.ScreenTransition
import navigation.ScreenDestinationListener
import screenstate.ScreenState
import util.NavigationUtils
import vm.c_2

class MotionLayoutStateNavHostFragment : NavHostFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * activityViewModels shares one instance across the activity and its fragments, so these
     * values outlive this fragment's view.
     */
    val viewModel: MainViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        s().let { navCtrl ->
            val isTransitioningFromPIP = (savedInstanceState != null &&
                    viewModel.currentScreenState() == ScreenState.PictureInPictureMode)
            // True only when state is restored, the current screen state is PictureInPictureMode
            // and the activity's delegate reports picture-in-picture as not active; in that case
            // setup runs again as it does on a fresh start.
            val isWaitingForMultiWindowModeChange =
                isTransitioningFromPIP &&
                        !(requireActivity() as MusicVisualizerMainActivity).multiWindowModeDelegate.isPictureInPictureActive()

            // Example: a first launch (savedInstanceState null) always runs this block, while a
            // rotation in a normal screen state skips it and keeps the view model values
            // unchanged.
            if (savedInstanceState == null || isWaitingForMultiWindowModeChange) {
                // These assignments happen before the observer below is attached, which is why the
                // observer's first value matches the destination requested here.
                viewModel.requestedTransition.j(ScreenTransition(viewModel.initialScreenState, null))
                viewModel.activeTransition.j(viewModel.requestedTransition.d())
                viewModel.isTransitionRunning.j(false)

                c_2.a.p("navController")
                c_2.a.c("onViewCreated() - navController.navigate() - initialScreenState: %s",
                    viewModel.initialScreenState)

                // Same argument pattern as in onTransitionChanged, keyed on the target destination
                // id; keep the two in step when changing either.
                val navOpts =
                    e0_2(
                        false,
                        false,
                        viewModel.initialScreenState.destinationId,
                        true,
                        false,
                        -1,
                        -1,
                        -1,
                        -1
                    )
                // The bundle keys "screen_state" and "extras" match those used in
                // onTransitionChanged, and extras is always null.
                navCtrl.k(
                    viewModel.initialScreenState.destinationId,
                    bundleOf(
                        Pair("screen_state", viewModel.initialScreenState),
                        Pair("extras", null)
                    ),
                    navOpts
                )
            }

            // A null transition, or one with a null screenState, returns through the h label
            // without calling navCtrl.k; otherwise the destination id and bundle come from that
            // screen state.
            val onTransitionChanged: (ScreenTransition?) -> Unit = h@{ transition ->
                val screenState = transition?.screenState ?: return@h

                val navOpts =
                    e0_2(
                        false,
                        false,
                        screenState.destinationId,
                        true,
                        false,
                        -1,
                        -1,
                        -1,
                        -1
                    )
                navCtrl.k(
                    screenState.destinationId,
                    bundleOf(
                        Pair("screen_state", screenState),
                        Pair("extras", null)
                    ),
                    navOpts
                )
            }

            // the first value delivered is skipped; it matches the destination already shown
            var isFirstValue = true
            // Tied to viewLifecycleOwner, so it stops with the view. isFirstValue is cleared on
            // the first delivery, so at most one value is ever skipped.
            viewModel.activeTransition.e(viewLifecycleOwner) { transition ->
                if (isFirstValue) {
                    isFirstValue = false
                    return@e
                }
                onTransitionChanged(transition)
            }

            // Registered last, after the initial request and the observer, with this fragment
            // passed to the listener.
            navCtrl.b(ScreenDestinationListener(this))
        }
    }

    /**
     * Each destination fragment exposes the id of the destination it stands for.
     */
    abstract class BaseMotionFragment : Fragment() {
        abstract val destinationId: Int
    }

    class InitialFragment : BaseMotionFragment() {
        override val destinationId: Int
            get() = TODO()
    }

    /**
     * onCreate, onCreateView and onViewCreated are final, so a subclass only supplies
     * destinationId.
     */
    abstract class DialogLauncherFragment : BaseMotionFragment() {
        lateinit var dialogLauncherDelegate: DialogLauncherDelegate

        final override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            // destinationId is read here in onCreate; the shown subclasses set it in a property
            // initializer, which runs during construction and therefore before onCreate.
            val delegate = DialogLauncherDelegate(this, destinationId)

            (requireActivity() as EventBusOwner)
                .eventBus.subscribe(this) { delegate.onEvent(it) }

            // This lateinit field is read in onViewCreated, so it depends on onCreate running
            // first, which the fragment lifecycle ensures.
            this.dialogLauncherDelegate = delegate
        }

        /**
         * An empty Space means the fragment draws nothing itself; its only visible effect is the
         * launched dialog.
         */
        final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return Space(requireContext())
        }

        final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val delegate = dialogLauncherDelegate
            // launchDialog is passed as the callback for this fragment's own destinationId.
            NavigationUtils.observeDestination(delegate.fragment, delegate.destinationId) { delegate.launchDialog() }
        }
    }

    class LibraryExplorerFragment : DialogLauncherFragment() {
        override val destinationId: Int = R.id.MotionLayoutStateFragment_LibraryExplorer
    }

    class LibraryExplorerSelectedContentFragment : DialogLauncherFragment() {
        override val destinationId: Int = R.id.MotionLayoutStateFragment_LibraryExplorerSelectedContent
    }

    class ImmersiveFragment : BaseMotionFragment() {
        override val destinationId: Int
            get() = TODO()
    }

    class ImmersiveTemporaryMediaInfoFragment : BaseMotionFragment() {
        override val destinationId: Int
            get() = TODO()
    }

    class CoverArtFragment : BaseMotionFragment() {
        override val destinationId: Int
            get() = TODO()
    }

    class PictureInPictureFragment : BaseMotionFragment() {
        override val destinationId: Int
            get() = TODO()
    }

    class VideoRecordingFragment : BaseMotionFragment() {
        override val destinationId: Int
            get() = TODO()
    }
}
