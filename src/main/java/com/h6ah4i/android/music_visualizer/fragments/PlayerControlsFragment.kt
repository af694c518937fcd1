/*
 * Builds the player screen: it inflates the bound layout, rewrites the cover art thumbnail's
 * constraints and key frames in three motion layout states to match the stored thumbnail position
 * setting, and wires click, transition and view-model observers. The application's current
 * PlayerController is looked up on demand through playerController(). onStart pushes its status
 * and capabilities into MainViewModel and registers a remote event listener, which onStop removes.
 * updateMediaInfo turns the controller's metadata into view-model text, three cover art loads and
 * the temporary media info popup. Call order matters: dialogLauncherDelegate is set in
 * onCreateView before onViewCreated reads it, and mMediaControlBar is set in onViewCreated before
 * onStart, onResume and onDestroyView use it.
 */
package com.h6ah4i.android.music_visualizer.fragments

import adapters.DelegateCallback
import android.os.Bundle
import android.util.SparseIntArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.p2_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.e_2
import com.bumptech.glide.n_2
import com.h6ah4i.android.music_visualizer.MusicVisualizerMainActivity
import com.h6ah4i.android.music_visualizer.ads.BannerAdsProcessDelegate
import com.h6ah4i.android.music_visualizer.overlay_controls.MediaControlBar
import com.h6ah4i.android.music_visualizer.preference.datatype.OperatingMode
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication
import com.h6ah4i.android.music_visualizer2.R
import commands.UiCommand
import common.DelegateResultCallback
import common.NavResults
import common.UnexpectedValueException
import controlbar.MediaControlBarEventListener
import coverart.CoverArtLoaderSettings
import databinding.PlayerControlsFragmentBinding
import events.CallbackObserver
import explorer.AudioLibraryExplorerFragment
import explorer.AudioLibraryExplorerLaunchArgs
import explorer.MediaActionHandlerFragment
import imaging.CoverArtRequestOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import loading.RequestFactory
import media.MediaInfo
import overlay.DynamicColorSupport
import overlay.ImmersiveTemporaryMediaInfoDelegate
import overlay.VisualizerEventListener
import playback.PlayerController
import player.PlayerViewModel
import playercontrols.DialogLauncherDelegate
import playercontrols.PlayerControlsCallback
import playercontrols.PlayerControlsClickListener
import playercontrols.PlayerControlsObserver
import playercontrols.PlayerControlsRemoteEventListener
import playercontrols.PlayerControlsTransitionListener
import remoteevents.RemotePlayerControllerEventDispatcher
import remoteplayer.RemotePlayerController
import services.AppServices
import settings.AppSettings
import ui.ControlsState
import viewmodel.MainViewModel

/**
 * Acts as the MediaControlBar's event listener from onViewCreated until onDestroyView detaches it.
 */
class PlayerControlsFragment : Fragment(), MediaControlBarEventListener {
    /**
     * Assigned in onCreateView; every later method here reads it, so none may run before the view
     * exists.
     */
    lateinit var binding: PlayerControlsFragmentBinding
    /**
     * Both view models come from activityViewModels, so they are scoped to the host activity and
     * shared with its other fragments rather than owned by this fragment.
     */
    val viewModel: MainViewModel by activityViewModels()
    val playerViewModel: PlayerViewModel by activityViewModels()
    lateinit var dialogLauncherDelegate: DialogLauncherDelegate

    /**
     * onPause resets this to 0L.
     */
    var playbackPosition: Long = 0L
    var updateJob: Job? = null

    /**
     * Same view as binding.mediaControlBar, found by id in onViewCreated; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mMediaControlBar: MediaControlBar
    /**
     * Non-null only between onStart and onStop, which add and remove this exact instance on the
     * app-wide dispatcher.
     */
    var remoteEventListener: PlayerControlsRemoteEventListener? = null
    lateinit var immersiveTemporaryMediaInfoDelegate: ImmersiveTemporaryMediaInfoDelegate
    var popupMenu: p2_2? = null
    var secondaryPopupMenu: p2_2? = null
    /**
     * While true, onPositionUpdate drops every position update.
     */
    var isCollapsed: Boolean = false

    /**
     * Built on first access, which in this class is the setup call at the end of onViewCreated.
     */
    val adsDelegate: BannerAdsProcessDelegate by lazy {
        BannerAdsProcessDelegate(this)
    }

    /**
     * The callback is registered with the fragment itself as lifecycle owner, not
     * viewLifecycleOwner, so it survives view re-creation and lasts until the fragment is
     * destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (requireActivity() as MusicVisualizerMainActivity)
            .eventDispatcher()
            .observe(this, PlayerControlsCallback(this, 0))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = PlayerControlsFragmentBinding.inflate(inflater, container, false)

        // Uses the local value here because the lateinit field is only assigned a few statements
        // later; this delegate observes the dispatcher only for the view's lifetime.
        val launcherDelegate = DialogLauncherDelegate(this)

        (requireActivity() as MusicVisualizerMainActivity)
            .eventDispatcher()
            .observe(viewLifecycleOwner, DelegateCallback(launcherDelegate, 21))

        e_2.L(this)
            .c {
                launcherDelegate.processRequests()
            }

        dialogLauncherDelegate = launcherDelegate

        // updateMediaInfo later reads this delegate's preferences, lastMediaInfo, job and
        // lifecycleOwner.
        val temporaryMediaInfoController =
            ImmersiveTemporaryMediaInfoDelegate(viewLifecycleOwner, viewModel, appSettings().general())

        immersiveTemporaryMediaInfoDelegate = temporaryMediaInfoController

        // These four resource strings are the only accepted values of coverArtThumbnailPosition.
        // The when below maps each to a gravity, for example the top_right string to TOP or RIGHT.
        // Any other stored value throws UnexpectedValueException, so the view cannot be created
        // with an unknown setting.
        val guidelineScreenSafeMid =
            resources.getString(R.string.enum_cover_art_thumbnail_position_top_left)
        val guidelineScreenSafeRight =
            resources.getString(R.string.enum_cover_art_thumbnail_position_top_right)
        val toolbarOverflowButton =
            resources.getString(R.string.enum_cover_art_thumbnail_position_bottom_left)
        val guidelineScreenSafeBottom =
            resources.getString(R.string.enum_cover_art_thumbnail_position_bottom_right)

        binding.coverArtThumbnail.setImageGravity(
            when (appSettings().general().getString(appSettings().general().keys().coverArtThumbnailPosition)) {
                guidelineScreenSafeMid -> Gravity.TOP or Gravity.LEFT
                guidelineScreenSafeRight -> Gravity.TOP or Gravity.RIGHT
                toolbarOverflowButton -> Gravity.BOTTOM or Gravity.LEFT
                guidelineScreenSafeBottom -> Gravity.BOTTOM or Gravity.RIGHT
                else -> throw UnexpectedValueException(0)
            }
        )

        // With a lifecycle owner set, the LiveData in the binding follows the view lifecycle
        // instead of the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.model = viewModel
        binding.playerViewModel = playerViewModel
        binding.coverArtLoaderSettings = CoverArtLoaderSettings(6)

        // onDestroyView sets this listener back to null.
        binding.visualizerView.setEventListener(
            VisualizerEventListener(
                requireContext(),
                e_2.L(this),
                (requireActivity() as MusicVisualizerMainActivity).eventDispatcher()
            )
        )

        // Edits the motion layout's constraint sets and transition key frames in place before the
        // first layout, so the cover art thumbnail matches the position setting in every state;
        // W!! throws NullPointerException if W is null.
        run {
            val durationResources = binding.motionLayout.resources

            val spacingX = durationResources.getDimensionPixelOffset(
                R.dimen.player_controls_fragment_cover_art_thumbnail_spacing_x
            )

            val spacingY = durationResources.getDimensionPixelOffset(
                R.dimen.player_controls_fragment_cover_art_thumbnail_spacing_y
            )

            val largeSpacingY = durationResources.getDimensionPixelOffset(
                R.dimen.player_controls_fragment_cover_art_thumbnail_spacing_y_large
            )

            // These shadow the outer values with the same four strings, read again through the
            // motion layout's resources.
            val guidelineScreenSafeMid =
                durationResources.getString(R.string.enum_cover_art_thumbnail_position_top_left)
            val guidelineScreenSafeRight =
                durationResources.getString(R.string.enum_cover_art_thumbnail_position_top_right)
            val toolbarOverflowButton =
                durationResources.getString(R.string.enum_cover_art_thumbnail_position_bottom_left)
            val guidelineScreenSafeBottom =
                durationResources.getString(R.string.enum_cover_art_thumbnail_position_bottom_right)

            val cs = binding.motionLayout.W!!
            val positionString =
                appSettings().general().getString(appSettings().general().keys().coverArtThumbnailPosition)
            val infoTitleAlignCoverArtRightSide: Boolean =
                appSettings().general().getBoolean(appSettings().general().keys().infoTitleBesideCoverArt)

            // The same position-dependent edits are applied to base_state, hidden_state and
            // library_explorer, so switching state keeps the thumbnail in the chosen corner.
            val beginState = cs.b(R.id.base_state)
            val endState = cs.b(R.id.hidden_state)
            val snoopModeState = cs.b(R.id.library_explorer)

            // Constraint sides: 1 = left, 2 = right, 3 = top, 4 = bottom
            beginState.e(R.id.coverArtThumbnail, 4)
            // All three states get the same pair of e calls, sides 4 and 1, before any h call
            // below.
            beginState.e(R.id.coverArtThumbnail, 1)

            endState.e(R.id.coverArtThumbnail, 4)
            endState.e(R.id.coverArtThumbnail, 1)

            snoopModeState.e(R.id.coverArtThumbnail, 4)
            snoopModeState.e(R.id.coverArtThumbnail, 1)

            // Key frames of the cover art thumbnail at the end (100) or the start (0) of each transition
            val t0 = cs.i(R.id.transition_base_state_to_hidden_state).k
                .firstNotNullOf { keyFrames -> keyFrames.c(R.id.coverArtThumbnail).firstOrNull { it.a == 100 } }
            // firstNotNullOf returns the first matching key frame and throws
            // NoSuchElementException if no list has one. The two transitions into hidden_state
            // search for position 100, and the two out of it search for position 0.
            val t1 = cs.i(R.id.transition_hidden_state_to_base_state).k
                .firstNotNullOf { keyFrames -> keyFrames.c(R.id.coverArtThumbnail).firstOrNull { it.a == 0 } }
            val t2 = cs.i(R.id.transition_snoop_mode_state_to_hidden_state).k
                .firstNotNullOf { keyFrames -> keyFrames.c(R.id.coverArtThumbnail).firstOrNull { it.a == 100 } }
            val t3 = cs.i(R.id.transition_hidden_state_to_snoop_mode_state).k
                .firstNotNullOf { keyFrames -> keyFrames.c(R.id.coverArtThumbnail).firstOrNull { it.a == 0 } }

            // Top corners use the top hide translation and bottom corners the bottom one, and the
            // same value goes to all four key frames. With any other value nothing is set here,
            // but the when below then throws.
            if (positionString == guidelineScreenSafeMid || positionString == guidelineScreenSafeRight) {
                val translationAmountY =
                    durationResources.getDimension(R.dimen.player_controls_fragment_top_elements_hide_translation_y)

                t0.g(translationAmountY)
                t1.g(translationAmountY)
                t2.g(translationAmountY)
                t3.g(translationAmountY)
            } else if (positionString == toolbarOverflowButton || positionString == guidelineScreenSafeBottom) {
                val translationAmountY =
                    durationResources.getDimension(R.dimen.player_controls_fragment_bottom_elements_hide_translation_y)

                t0.g(translationAmountY)
                t1.g(translationAmountY)
                t2.g(translationAmountY)
                t3.g(translationAmountY)
            }

            // Every branch makes two h calls per state on coverArtThumbnail: one with vertical
            // side 3 or 4 and one with horizontal side 1 or 2. The margins come from the spacing
            // dimensions read above.
            when (positionString) {
                guidelineScreenSafeMid -> {
                    beginState.h(
                        R.id.coverArtThumbnail,
                        3,
                        R.id.guidelineScreenSafeTop,
                        3,
                        largeSpacingY
                    )
                    beginState.h(
                        R.id.coverArtThumbnail,
                        1,
                        R.id.guidelineScreenSafeLeft,
                        1,
                        spacingX
                    )

                    endState.h(
                        R.id.coverArtThumbnail,
                        3,
                        R.id.guidelineScreenSafeTop,
                        3,
                        largeSpacingY
                    )
                    endState.h(
                        R.id.coverArtThumbnail,
                        1,
                        R.id.guidelineScreenSafeLeft,
                        1,
                        spacingX
                    )

                    snoopModeState.h(
                        R.id.coverArtThumbnail,
                        3,
                        R.id.guidelineScreenSafeTop,
                        3,
                        largeSpacingY
                    )
                    snoopModeState.h(
                        R.id.coverArtThumbnail,
                        1,
                        R.id.guidelineScreenSafeLeft,
                        1,
                        spacingX
                    )

                    // Only the top-left branch reads infoTitleBesideCoverArt, and it edits
                    // base_state only, tying info_title's side 1 to the thumbnail's side 2 with
                    // spacingX.
                    if (infoTitleAlignCoverArtRightSide) {
                        beginState.e(R.id.info_title, 1)
                        beginState.h(
                            R.id.info_title,
                            1,
                            R.id.coverArtThumbnail,
                            2,
                            spacingX
                        )
                    }
                }

                // Base and library explorer states anchor vertically to toolbarOverflowButton side
                // 4, while hidden_state anchors to guidelineScreenSafeTop.
                guidelineScreenSafeRight -> {
                    beginState.h(
                        R.id.coverArtThumbnail,
                        3,
                        R.id.toolbarOverflowButton,
                        4,
                        spacingY
                    )
                    beginState.h(
                        R.id.coverArtThumbnail,
                        2,
                        R.id.guidelineScreenSafeRight,
                        2,
                        spacingX
                    )

                    endState.h(
                        R.id.coverArtThumbnail,
                        3,
                        R.id.guidelineScreenSafeTop,
                        4,
                        spacingY
                    )
                    endState.h(
                        R.id.coverArtThumbnail,
                        2,
                        R.id.guidelineScreenSafeRight,
                        2,
                        spacingX
                    )

                    snoopModeState.h(
                        R.id.coverArtThumbnail,
                        3,
                        R.id.toolbarOverflowButton,
                        4,
                        spacingY
                    )
                    snoopModeState.h(
                        R.id.coverArtThumbnail,
                        2,
                        R.id.guidelineScreenSafeRight,
                        2,
                        spacingX
                    )
                }

                // Base state anchors above mediaControlBar (side 4 to side 3). Hidden and library
                // explorer states anchor to guidelineScreenSafeBottom, and the library explorer
                // state uses 0 margins on both sides.
                toolbarOverflowButton -> {
                    beginState.h(
                        R.id.coverArtThumbnail,
                        4,
                        R.id.mediaControlBar,
                        3,
                        spacingY
                    )
                    beginState.h(
                        R.id.coverArtThumbnail,
                        1,
                        R.id.guidelineScreenSafeLeft,
                        1,
                        spacingX
                    )

                    endState.h(
                        R.id.coverArtThumbnail,
                        4,
                        R.id.guidelineScreenSafeBottom,
                        4,
                        spacingY
                    )
                    endState.h(
                        R.id.coverArtThumbnail,
                        1,
                        R.id.guidelineScreenSafeLeft,
                        1,
                        spacingX
                    )

                    snoopModeState.h(
                        R.id.coverArtThumbnail,
                        4,
                        R.id.guidelineScreenSafeBottom,
                        4,
                        0
                    )
                    snoopModeState.h(
                        R.id.coverArtThumbnail,
                        1,
                        R.id.guidelineScreenSafeLeft,
                        1,
                        0
                    )
                }

                // Unlike bottom-left, the library explorer state here stays tied to
                // mediaControlBar with spacingY, the same as base_state.
                guidelineScreenSafeBottom -> {
                    beginState.h(
                        R.id.coverArtThumbnail,
                        4,
                        R.id.mediaControlBar,
                        3,
                        spacingY
                    )
                    beginState.h(
                        R.id.coverArtThumbnail,
                        2,
                        R.id.guidelineScreenSafeRight,
                        2,
                        spacingX
                    )

                    endState.h(
                        R.id.coverArtThumbnail,
                        4,
                        R.id.guidelineScreenSafeBottom,
                        4,
                        spacingY
                    )
                    endState.h(
                        R.id.coverArtThumbnail,
                        2,
                        R.id.guidelineScreenSafeRight,
                        2,
                        spacingX
                    )

                    snoopModeState.h(
                        R.id.coverArtThumbnail,
                        4,
                        R.id.mediaControlBar,
                        3,
                        spacingY
                    )
                    snoopModeState.h(
                        R.id.coverArtThumbnail,
                        2,
                        R.id.guidelineScreenSafeRight,
                        2,
                        spacingX
                    )
                }

                else -> throw UnexpectedValueException(0)
            }
        }

        binding.backButton.setOnClickListener(PlayerControlsClickListener(this, 0))

        binding.mediaInfoClickArea.setOnClickListener(PlayerControlsClickListener(this, 1))

        // Sized to the number of ControlsState values, this maps each stateId to its gestureFlags;
        // if two states shared an id, the later put would win.
        binding.motionLayout.setGestureDetectionEnabledStates(run {
            val ret = SparseIntArray(ControlsState.values().size)
            ControlsState.values().forEach { ret.put(it.stateId, it.gestureFlags) }
            ret
        })

        binding.motionLayout.setTransitionListener(PlayerControlsTransitionListener(this))

        // Skipped when the fragment is recreated from saved state, so motionState.stateId is
        // passed to x only on first creation.
        if (savedInstanceState == null) {
            binding.motionLayout.x(viewModel.motionState.stateId)
        }

        // Dynamic colors on the control bar follow whether the configured colorScheme supports
        // them.
        binding.mediaControlBar.setUsingDynamicColors(
            DynamicColorSupport.isEnabled(appSettings().general().colorScheme())
        )

        viewModel.uiMode.observe(viewLifecycleOwner, PlayerControlsObserver(this, 1))

        UiCommand.setTooltipText(binding.chooseMediaButton, getText(R.string.menu_title_choose_media))
        UiCommand.setTooltipText(binding.overflowMenuButton, getText(R.string.menu_overflow_description))

        viewModel.mediaChooserPagesChanged.observe(
            viewLifecycleOwner,
            CallbackObserver(22, PlayerControlsCallback(this, 2))
        )
        viewModel.fadeOutDurationChanged.observe(
            viewLifecycleOwner,
            CallbackObserver(23, PlayerControlsCallback(this, 3))
        )
        viewModel.eqPresetId.observe(
            viewLifecycleOwner,
            CallbackObserver(24, PlayerControlsCallback(this, 4))
        )

        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the listeners that point back into this fragment before the views go away.
        // updateJob is only nulled here because onStop, which runs earlier, has already cancelled
        // it.
        binding.visualizerView.setEventListener(null)
        mMediaControlBar.setMediaControlBarEventListener(null)
        updateJob = null
        super.onDestroyView()
    }

    override fun onPause() {
        playbackPosition = 0L
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // With no controller, updateMediaInfo gets null and resolveMediaInfo turns it into a
        // default MediaInfo, and both buttons are hidden through the false fallback.
        // updateProgress then runs a second time with the same resolved info.
        updateMediaInfo(playerController()?.metadata()?.mediaInfo)
        updateProgress(resolveMediaInfo(playerController()?.metadata()?.mediaInfo))
        mMediaControlBar.setRepeatButtonVisibility(playerController()?.isRepeatSupported() ?: false)
        mMediaControlBar.setShuffleButtonVisibility(playerController()?.isShuffleSupported() ?: false)

        // The mode is stored as a string and parsed with toInt, so a non-numeric stored value
        // throws NumberFormatException.
        viewModel.seekButtonMode.j(
            appSettings().general().getString(appSettings().general().keys().seekButtonMode).toInt()
        )

        // The shown name is looked up from the presetId currently held in the presets state.
        val presets = appSettings().presets.value
        viewModel.presetName.j(
            presets.presetName(presets.state.value.presetId)
        )
    }

    override fun onStart() {
        super.onStart()

        // overlayMode is stored as a string and parsed the same way as seekButtonMode.
        viewModel.apply {
            overlayMode.j(
                appSettings().general().getString(appSettings().general().keys().overlayMode).toInt()
            )

            // Example: with invertBackground set, 0xFF202020 becomes 0xFFDFDFDF before being
            // passed to a3.d_2.d. isDarkBackground is true when that result is below 0.5.
            val theme = appSettings().theme()
            val backgroundColor = theme.keys().backgroundColor.intValue(theme.store())
            // Inverted backgrounds flip only the RGB channels
            val luminance = a3.d_2.d(
                if (theme.getBoolean(theme.keys().invertBackground)) backgroundColor xor 0xffffff else backgroundColor
            )
            isDarkBackground.j(luminance < 0.5)
        }

        // A null controller and a connectionState of 1 both leave the bar disabled. Any other
        // state refreshes the five capability flags through updateCapabilities.
        val state = playerController()
        if (state != null && state.connectionState != 1) {
            updateCapabilities(state)
        } else {
            mMediaControlBar.isEnabled = false
        }

        // A null controller gives 0, and a controller without a playback status gives 3.
        viewModel.playbackStatus.j(
            if (state == null) 0 else if (state.hasPlaybackStatus()) state.playbackStatus() else 3
        )

        // The !! cannot fail, because the == true check is false when state is null; unsupported
        // shuffle or repeat falls back to 0.
        viewModel.shuffleMode.j(
            if (state?.isShuffleSupported() == true) state!!.shuffleMode() else 0
        )

        viewModel.repeatMode.j(
            if (state?.isRepeatSupported() == true) state!!.repeatMode() else 0
        )

        // Only a RemotePlayerController supplies a package name; every other controller, or none,
        // passes null.
        viewModel.updateSourceApp(
            requireContext(),
            (state as? RemotePlayerController)?.mediaController?.packageName
        )

        // A new listener is created on each start and added to the app-wide dispatcher; onStop
        // must remove this same instance.
        remoteEventListener = PlayerControlsRemoteEventListener(this, 1)

        (AppServices.from(requireContext())
            .getService("remote_player_controller_event_dispatcher")
                as RemotePlayerControllerEventDispatcher)
            .addListener(remoteEventListener!!)
    }

    /**
     * remoteEventListener!! relies on onStart having run first; the field is nulled after removal
     * so a stopped fragment holds no listener.
     */
    override fun onStop() {
        (AppServices.from(requireContext())
            .getService("remote_player_controller_event_dispatcher")
                as RemotePlayerControllerEventDispatcher)
            .listeners.remove(remoteEventListener!!)
        remoteEventListener = null

        updateJob?.cancel()
        updateJob = null

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the delegate that onCreateView assigned, so onCreateView must have run before
        // this.
        val launcherDelegate = dialogLauncherDelegate
        NavResults.setResultListener(
            launcherDelegate.fragment,
            R.id.PlayerControlsFragment,
            DelegateResultCallback(launcherDelegate, 0)
        )

        val bar = view.findViewById<MediaControlBar>(R.id.mediaControlBar)
        mMediaControlBar = bar

        // The control bar's binding and its position updater collection both use the view
        // lifecycle owner, so they end with the view.
        val owner = viewLifecycleOwner
        bar.binding.model = viewModel
        bar.binding.lifecycleOwner = owner
        val positionUpdater = bar.positionUpdater
        e_2.L(owner).launch {
            positionUpdater.collectUpdates()
        }

        mMediaControlBar.setMediaControlBarEventListener(this)

        playerViewModel.state.observe(viewLifecycleOwner, PlayerControlsObserver(this, 0))

        viewModel.immersiveTemporaryMediaInfoVisible.observe(
            viewLifecycleOwner,
            CallbackObserver(21, PlayerControlsCallback(this, 5))
        )

        // Child fragments are added only in Normal operating mode and only when no child tagged
        // "action handler" exists yet, so a child manager that already holds it does not get
        // duplicates.
        if (childFragmentManager.findFragmentByTag("action handler") == null) {
            val context = requireContext().applicationContext
            if ((context as MusicVisualizerApplication).operatingMode() == OperatingMode.Normal) {
                val es = appSettings().mediaChooser.value
                val resList = resources
                // hasCornerRadius holds the showTabs setting and is passed on as hasTabStrip.
                val hasCornerRadius = es.getBoolean(es.keys().showTabs)
                val fillTabWidthRequested = es.getBoolean(es.keys().fillTabWidth)
                val pagesEntry = es.keys().pages
                // The unchecked cast assumes the store holds a Set<String>; a missing entry falls
                // back to the entry's default set.
                @Suppress("UNCHECKED_CAST")
                val enabledPageIds = (es.store().get(pagesEntry.key) as Set<String>?)
                    ?: pagesEntry.defaultValue as Set<String>
                // Maps each page id string to the number passed in visibilities; for example, an
                // enabled queue page contributes 2 and songs 5. getValue throws
                // NoSuchElementException for an enabled page id that is not in this map.
                val visibilityMap = mapOf(
                    resList.getString(R.string.pageid_media_chooser_page_queue) to 2,
                    resList.getString(R.string.pageid_media_chooser_page_albums) to 4,
                    resList.getString(R.string.pageid_media_chooser_page_artists) to 3,
                    resList.getString(R.string.pageid_media_chooser_page_genres) to 6,
                    resList.getString(R.string.pageid_media_chooser_page_songs) to 5,
                    resList.getString(R.string.pageid_media_chooser_page_playlists) to 7
                )

                val pageVisibilities = aj.a_2
                    .e0(es.context.resources, enabledPageIds)
                    .filter { it.isEnabled }
                    .map { visibilityMap.getValue(it.id) }
                    .toList()

                // Container id 0 adds MediaActionHandlerFragment without a view container; the
                // explorer goes into play_queue_recycler_view under the tag
                // "audio_chooser_contents".
                val fragmentTransaction = childFragmentManager
                    .beginTransaction()
                    .add(0, MediaActionHandlerFragment(), "action handler")
                    .add(
                        R.id.play_queue_recycler_view,
                        AudioLibraryExplorerFragment().also {
                            it.arguments = eh.g.j(
                                "audio_library_explorer_launch_args" to
                                    AudioLibraryExplorerLaunchArgs(
                                        hasTabStrip = hasCornerRadius,
                                        visibilities = pageVisibilities,
                                        fillTabWidth = fillTabWidthRequested
                                    )
                            )
                        },
                        "audio_chooser_contents"
                    )

                // commit only schedules the transaction, so the children are not yet present when
                // this method returns.
                fragmentTransaction.commit()
            }
        }

        adsDelegate.setup()
    }

    /**
     * The duration comes from the given info, and the position from the live controller, or 0 when
     * there is none.
     */
    fun updateProgress(info: MediaInfo) {
        val controller = playerController()
        val duration = info.duration
        val position = controller?.currentPosition() ?: 0L
        mMediaControlBar.setDurationTime(duration)
        mMediaControlBar.setCurrentPositionTime(position)
    }

    fun updateCapabilities(controller: PlayerController) {
        viewModel.skipToPreviousEnabled.j(controller.canSkipToPrevious())
        viewModel.repeatSupported.j(controller.isRepeatSupported())
        viewModel.shuffleSupported.j(controller.isShuffleSupported())
        viewModel.skipToNextEnabled.j(controller.canSkipToNext())
        viewModel.seekEnabled.j(controller.canSeek())
    }

    /**
     * Looked up on every call and may return null; requireContext throws IllegalStateException
     * when the fragment is detached.
     */
    fun playerController(): PlayerController? {
        return (requireContext().applicationContext as MusicVisualizerApplication)
            .currentPlayerController()
    }

    fun appSettings(): AppSettings {
        return (requireContext().applicationContext as MusicVisualizerApplication)
            .appSettings()
    }

    /**
     * A null src becomes an empty MediaInfo. Microphone and VideoRecording modes always replace
     * the title. Snoop replaces it only when connectionState is 1; a null controller counts as 0
     * and keeps the original title.
     */
    fun resolveMediaInfo(src: MediaInfo?): MediaInfo {
        val info = src ?: MediaInfo()
        val title = when ((requireContext().applicationContext as MusicVisualizerApplication).operatingMode()) {
            OperatingMode.Snoop -> if ((playerController()?.connectionState ?: 0) == 1)
                getResources().getString(R.string.snoop_mode_title)
            else
                null

            OperatingMode.Microphone -> getResources().getString(R.string.microphone_mode_title)
            OperatingMode.VideoRecording -> getResources().getString(R.string.video_recording_mode_title)
            OperatingMode.Normal -> null
        }
        return info.copy(
            title = if (title != null) title else info.title
        )
    }

    /**
     * Updates are ignored when the duration differs from the one the bar shows. Example: with
     * 180000 shown, (180000, 42000) moves the bar to 42000, while (200000, 5000) from another
     * track is dropped.
     */
    fun onPositionUpdate(durationMs: Long, positionMs: Long) {
        if (isCollapsed) return
        if (mMediaControlBar.durationTime != durationMs) return
        mMediaControlBar.setCurrentPositionTime(positionMs)
    }

    /**
     * Resolves the info first, so the progress, view-model fields and artwork all use the
     * mode-adjusted title and the same duration.
     */
    fun updateMediaInfo(src: MediaInfo?) {
        val info = resolveMediaInfo(src)

        updateProgress(info)

        viewModel.title.j(info.title)
        viewModel.artist.j(info.artist)
        viewModel.album.j(info.album)
        viewModel.duration.j(info.duration)

        val requestManager = com.bumptech.glide.b_2.f(this)

        // With neither artwork bitmap nor URI, no load is started, and the background view's
        // drawable is set to null.
        if (info.artworkBitmap == null && info.artworkUri == null) {
            binding.mediaControlBar.coverArtThumbnail.placeholder.setVisible(true)
            requestManager.f(binding.coverArtThumbnail.gradleTarget)
            binding.coverArtThumbnail.placeholder.setVisible(false)

            requestManager.f(binding.mediaControlBar.coverArtThumbnail.gradleTarget)
            binding.coverArtBackground.setImageDrawable(null)
            requestManager.f(com.bumptech.glide.o_2(binding.coverArtBackground))
        } else {
            // The factory is invoked three times, building a separate request for the large
            // thumbnail, the control bar thumbnail and the background from the same info.
            val loadFn = RequestFactory(requestManager, info, 23)

            // Example: a thumbnailImageSize of 2 or more selects largeOptions, and 1 selects
            // thumbnailOptions; the control bar always uses thumbnailOptions.
            val mediaLoader = if (binding.coverArtThumbnail.thumbnailImageSize >= 2) {
                CoverArtRequestOptions.INSTANCE.largeOptions
            } else {
                CoverArtRequestOptions.INSTANCE.thumbnailOptions
            }

            val thumbnailRequest = (loadFn.invoke() as n_2)
                .D_2(mediaLoader)
                .C(binding.coverArtThumbnail.gradleRequestListener)
            val executor = gd.a_2.j
            thumbnailRequest.I(
                binding.coverArtThumbnail.gradleTarget,
                null,
                thumbnailRequest,
                executor
            )

            val mediaControlBarRequest = (loadFn.invoke() as n_2)
                .D_2(CoverArtRequestOptions.INSTANCE.thumbnailOptions)
                .C(binding.mediaControlBar.coverArtThumbnail.gradleRequestListener)
                .i() as n_2
            mediaControlBarRequest.I(
                binding.mediaControlBar.coverArtThumbnail.gradleTarget,
                null,
                mediaControlBarRequest,
                executor
            )

            (loadFn.invoke() as n_2)
                .D_2(CoverArtRequestOptions.INSTANCE.largeOptions)
                .H(binding.coverArtBackground)
        }

        // The popup logic runs only in Normal and Snoop modes, and only when the resolved title
        // differs from the last one recorded.
        val temporaryMediaInfoController = immersiveTemporaryMediaInfoDelegate
        if (temporaryMediaInfoController.preferences.operatingMode() == OperatingMode.Normal ||
            temporaryMediaInfoController.preferences.operatingMode() == OperatingMode.Snoop
        ) {
            val oldTags = temporaryMediaInfoController.lastMediaInfo
            val oldServiceApp = oldTags?.title
            // On the first call lastMediaInfo is null, so any non-null title counts as a change.
            if (oldServiceApp != info.title) {
                val serviceApp = temporaryMediaInfoController.viewModel.controlsState()
                if (serviceApp in ImmersiveTemporaryMediaInfoDelegate.DELAYED_STATES) {
                    // A stored duration of 0 disables the delayed popup; states in
                    // IMMEDIATE_STATES still show it.
                    if (
                        temporaryMediaInfoController.preferences.getInt(
                            temporaryMediaInfoController.preferences.keys().temporaryMediaInfoDuration
                        ) != 0
                    ) {
                        // Cancels any pending popup so only the latest title change launches one.
                        temporaryMediaInfoController.job?.cancel()
                        temporaryMediaInfoController.job = null

                        temporaryMediaInfoController.job = e_2
                            .L(temporaryMediaInfoController.lifecycleOwner)
                            .launch {
                                temporaryMediaInfoController.showMediaInfo(serviceApp)
                            }
                    }
                } else if (serviceApp in ImmersiveTemporaryMediaInfoDelegate.IMMEDIATE_STATES) {
                    temporaryMediaInfoController.showMediaInfo(serviceApp)
                }
            }
            // Recorded even when the title did not change or the state is in neither set, so the
            // next comparison uses this info.
            temporaryMediaInfoController.lastMediaInfo = info
        }
    }

    companion object Helpers {
        /**
         * Posts the command to the host activity's event dispatcher with e_2.L(fragment) and 0L;
         * requireActivity throws IllegalStateException if the fragment is detached.
         */
        @JvmStatic
        fun dispatchEvent(fragment: PlayerControlsFragment, command: UiCommand) {
            (fragment.requireActivity() as MusicVisualizerMainActivity)
                .eventDispatcher()
                .post(e_2.L(fragment), command, 0L)
        }

        // Modes 5..7 skip backward and 8..10 skip forward; the amount is shortened by 500 ms.
        @JvmStatic
        fun seekStepMillis(bottom: Int): Int {
            // Modes outside 5..10 give a step of 0 and an offset of 0, so they return 0.
            val step = when (bottom) {
                5, 6, 7 -> -1
                8, 9, 10 -> 1
                else -> 0
            }
            val seekOffset = when (bottom) {
                5, 8 -> 4000
                6, 9 -> 8000
                7, 10 -> 15000
                else -> 0
            }
            // Example: mode 8 gives (-500 + 4000) * 1 = 3500, while mode 5 gives (500 + 4000) * -1
            // = -4500. Likewise, mode 10 returns 14500 and mode 7 returns -15500.
            val seekPart = 500 * step
            val seekStep = (-seekPart + seekOffset) * step
            return seekStep
        }
    }
}
