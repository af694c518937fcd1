/*
 * Shows a bottom sheet where the user picks a source file, a destination file, a video resolution
 * and a quality before recording starts. onCreateDialog sets how the sheet opens, including a path
 * for sticky immersive mode before API 30. onCreateView asks the AVC encoder which preset sizes it
 * can encode at 60 fps and passes that list to the Compose content. RecordingSettingsContent keeps
 * the choices in saveable state. Its start button writes a ResultVideoRecordSettings into the
 * previous back stack entry's SavedStateHandle and dismisses the sheet.
 */
package com.h6ah4i.android.music_visualizer.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import bottomsheet.BaseBottomSheetDialogFragment

import com.google.accompanist.flowlayout.FlowRow
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.h6ah4i.android.music_visualizer.MusicVisualizerMainActivity
import com.h6ah4i.android.music_visualizer2.R

import databinding.VideoRecordingSettingsBottomSheetFragmentBinding

import dialogresult.DialogResult

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

import videorecording.CreateDestinationFileContract
import videorecording.PickSourceFileContract
import videorecording.VideoRecordingPreset
import videorecording.VideoRecordingSettingsBottomSheetFragmentArgs
import videorecording.VideoResolutionItem

class VideoRecordingSettingsBottomSheetFragment : BaseBottomSheetDialogFragment() {

    /**
     * The value sent back to the previous screen. It is a Parcelable DialogResult, so it can be
     * stored in a SavedStateHandle. It holds both chosen URIs and the preset built from the chosen
     * resolution and quality.
     */
    @Parcelize
    data class ResultVideoRecordSettings(
        val sourceFileUri: Uri,
        val destinationFileUri: Uri,
        val recordingPreset: VideoRecordingPreset
    ) : DialogResult()

    /**
     * Navigation arguments. Their resolution and quality set the first selection in the Compose
     * content.
     */
    private val args: VideoRecordingSettingsBottomSheetFragmentArgs by navArgs()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dlg = super.onCreateDialog(savedInstanceState)
        val activity = requireActivity()
        /**
         * Opens the sheet fully expanded as soon as it shows. If the dialog is not a
         * BottomSheetDialog, the safe cast makes this do nothing.
         */
        val onShowListener = DialogInterface.OnShowListener {
            (it as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        /**
         * From API 30 on, the plain expand listener is used. Below 30, the activity's decor view
         * flags decide which listener to use.
         */
        if (Build.VERSION.SDK_INT < 30) {
            // The extra handling is needed only when the activity has
            // SYSTEM_UI_FLAG_IMMERSIVE_STICKY set. Otherwise the plain listener is enough.
            if ((activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == 0) {
                dlg.setOnShowListener(onShowListener)
            } else {
                // Keep the dialog unfocusable until shown so that the activity stays in immersive mode
                dlg.window!!.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                // The order matters here. The activity's system UI flags are copied onto the
                // dialog window first, and only then is FLAG_NOT_FOCUSABLE cleared. So the window
                // takes focus with the same immersive flags, and after that the sheet is expanded.
                dlg.setOnShowListener { shownDialog ->
                    val dialogWindow = (shownDialog as Dialog).window!!
                    dialogWindow.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility
                    dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    onShowListener.onShow(shownDialog)
                }
            }
        } else {
            dlg.setOnShowListener(onShowListener)
        }

        return dlg
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // The binding follows the view lifecycle, not the fragment lifecycle.
        val binding = VideoRecordingSettingsBottomSheetFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        // Items are added from smallest to largest size. The Compose content falls back to the
        // last item, so the default is the largest size the encoder supports.
        val supportedResolutions: MutableList<VideoResolutionItem> = ArrayList()

        // Every size is checked at 60 fps. A size the encoder handles only at a lower rate is left
        // out of the list.
        val frameRate = 60.0
        // This encoder instance is created only to read its capabilities. The finally block
        // releases it even if a query throws.
        val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)

        try {
            val videoCapabilities = codec.codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).videoCapabilities

            // Each check passes width, height and frame rate, for example 1280 x 720 at 60.0. If
            // none of the checks pass, the list stays empty, no resolution chips appear and the
            // selected resolution starts as null.
            if (videoCapabilities.areSizeAndRateSupported(426, 240, frameRate)) {
                supportedResolutions.add(VideoResolutionItem("240p"))
            }
            if (videoCapabilities.areSizeAndRateSupported(640, 360, frameRate)) {
                supportedResolutions.add(VideoResolutionItem("360p"))
            }
            if (videoCapabilities.areSizeAndRateSupported(854, 480, frameRate)) {
                supportedResolutions.add(VideoResolutionItem("480p"))
            }
            if (videoCapabilities.areSizeAndRateSupported(1280, 720, frameRate)) {
                supportedResolutions.add(VideoResolutionItem("720p"))
            }
            if (videoCapabilities.areSizeAndRateSupported(1920, 1080, frameRate)) {
                // From 1080p upward, each item also gets a drawable and a text. The chip uses
                // these as its leading icon.
                supportedResolutions.add(VideoResolutionItem("1080p", R.drawable.ic_video_resolution_2k_24, "2K"))
            }
            if (videoCapabilities.areSizeAndRateSupported(2560, 1440, frameRate)) {
                supportedResolutions.add(VideoResolutionItem("1440p", R.drawable.ic_video_resolution_2k_plus_24, "2K plus"))
            }
            if (videoCapabilities.areSizeAndRateSupported(3840, 2160, frameRate)) {
                supportedResolutions.add(VideoResolutionItem("2160p", R.drawable.ic_video_resolution_4k_24, "4K"))
            }

        } finally {
            codec.release()
        }

        // The composition is disposed when the fragment's view tree lifecycle is destroyed, not
        // when the ComposeView is detached.
        binding.composeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.composeView.setContent {
            RecordingSettingsContent(supportedResolutions)
        }

        return binding.root
    }

    /**
     * Builds the settings form. Each choice lives in rememberSaveable state, so it survives
     * recreation. File names are filled in by the two picker callbacks. The start button becomes
     * active only once both URIs are set.
     */
    @OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterial3Api::class)
    @Composable
    fun RecordingSettingsContent(supportedResolutions: List<VideoResolutionItem>) {
        val coroutineScope = rememberCoroutineScope()
        val nestedScrollInterop = rememberNestedScrollInteropConnection()

        // The resolution named by the arguments is used if the encoder supports it. Otherwise the
        // last, largest supported one is used. For example, args "1440p" on an encoder that stops
        // at 1080p starts on "1080p". An empty list gives null.
        val selectedResolution = rememberSaveable {
            mutableStateOf(
                supportedResolutions.find { it.name == args.resolution }?.name
                    ?: supportedResolutions.lastOrNull()?.name
            )
        }
        // The quality is taken as given. If it is not "LOW", "MEDIUM" or "HIGH", no quality chip
        // shows as selected until the user taps one.
        val selectedQuality = rememberSaveable { mutableStateOf(args.quality) }
        // Uri is Parcelable, so rememberSaveable can keep the chosen files across configuration
        // changes.
        val sourceFileUri = rememberSaveable { mutableStateOf<Uri?>(null) }
        val destinationFileUri = rememberSaveable { mutableStateOf<Uri?>(null) }
        val sourceFileName = rememberSaveable { mutableStateOf<String?>(null) }
        val suggestedDestinationFileName = rememberSaveable { mutableStateOf<String?>(null) }
        val destFileName = rememberSaveable { mutableStateOf<String?>(null) }

        // Button enablement reads this derived flag. Because the button can only be pressed while
        // both URIs are set, the non-null assertions in its click handler hold.
        val requestValid by remember {
            derivedStateOf { destinationFileUri.value != null && sourceFileUri.value != null }
        }

        // These hold the last name-update job for each picker and use plain remember, so they are
        // not saved. A new pick cancels the previous job before launching a new one.
        val sourceFileNameJob = remember { mutableStateOf<Job?>(null) }
        val destFileNameJob = remember { mutableStateOf<Job?>(null) }

        // The source picker. A null result, from a cancelled pick, leaves the earlier choice
        // unchanged.
        val resultSelectSourceFile = rememberLauncherForActivityResult(
                contract = PickSourceFileContract(
                        (requireActivity() as MusicVisualizerMainActivity).multiWindowModeDelegate)
        ) { results ->
            if (results != null) {
                sourceFileUri.value = results
                sourceFileNameJob.value?.cancel()
                sourceFileNameJob.value = coroutineScope.launch {
                    val name = results.lastPathSegment
                    sourceFileName.value = name
                    // The suggested output name replaces the extension with .mp4. For example,
                    // "song.flac" becomes "song.mp4". A name with no dot keeps the whole name, so
                    // "song" becomes "song.mp4". If the URI has no last segment, the suggestion is
                    // null.
                    suggestedDestinationFileName.value = name?.substringBeforeLast('.')?.plus(".mp4")
                }
            }
        }

        // The destination picker works like the source picker. Its callback stores the URI and the
        // shown name.
        val resultSelectDestinationFile = rememberLauncherForActivityResult(
                contract = CreateDestinationFileContract(
                        (requireActivity() as MusicVisualizerMainActivity).multiWindowModeDelegate)
        ) { results ->
            if (results != null) {
                destinationFileUri.value = results
                destFileNameJob.value?.cancel()
                destFileNameJob.value = coroutineScope.launch {
                    // The shown name is the URI's last path segment. When that is null, the
                    // placeholder text is shown instead.
                    destFileName.value = results.lastPathSegment
                }
            }
        }

        // nestedScroll comes before verticalScroll. This lets scrolling the form work together
        // with dragging the bottom sheet.
        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp)
                        .nestedScroll(nestedScrollInterop)
                        .verticalScroll(rememberScrollState())
        ) {

            Text(stringResource(R.string.video_recording_label_pick_source_file),
                    style = MaterialTheme.typography.labelLarge)

            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {

                OutlinedButton(
                        onClick = {
                                resultSelectSourceFile.launch(Unit)
                        }) {
                    Text(stringResource(id = R.string.video_recording_label_select))
                }

                Spacer(Modifier.width(16.dp))

                // Dimmed while no file is chosen
                Text(sourceFileName.value ?:
                stringResource(R.string.video_recording_placeholder_source_file_not_specified),
                        style = MaterialTheme.typography.bodyMedium.copy(
                                color = LocalContentColor.current.copy(
                                        alpha = if (sourceFileName.value != null) LocalContentColor.current.alpha
                                        else 0.38f
                                )
                        ))
            }

            Spacer(Modifier.height(16.dp))

            Text(stringResource(R.string.video_recording_label_pick_destination_file),
                    style = MaterialTheme.typography.labelLarge)

            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The suggestion from the latest source pick goes to the create-file contract. It
                // is null if no source has been picked yet.
                OutlinedButton(onClick = { resultSelectDestinationFile.launch(suggestedDestinationFileName.value) }) {
                    Text(stringResource(id = R.string.video_recording_label_select))
                }

                Spacer(Modifier.width(16.dp))

                // The same 0.38 alpha as on the source row applies while no destination is chosen.
                Text(destFileName.value ?:
                stringResource(R.string.video_recording_placeholder_destination_file_not_specified),
                        style = MaterialTheme.typography.bodyMedium.copy(
                                color = LocalContentColor.current.copy(
                                        alpha = if (destFileName.value != null) LocalContentColor.current.alpha
                                        else 0.38f
                                )
                        ))
            }

            Spacer(Modifier.height(16.dp))

            Text(stringResource(R.string.video_recording_label_select_resolution),
                    style = MaterialTheme.typography.labelLarge)

            FlowRow(modifier = Modifier.fillMaxWidth(), mainAxisSpacing = 8.dp) {
                // One chip per supported resolution. Selection compares each item's name with a
                // single state value, so only one chip can be selected at a time.
                supportedResolutions.forEach { item ->
                    FilterChip(
                            selected = item.name == selectedResolution.value,
                            onClick = { selectedResolution.value = item.name },
                            label = { Text(text = item.name) },
                            leadingIcon = item.iconResId?.let { iconResId ->
                                @Composable {
                                    // Only items built with a drawable get this icon. For the
                                    // others, leadingIcon stays null.
                                    Icon(painter = painterResource(id = iconResId),
                                            contentDescription = item.iconContentDescription)
                                }
                            }
                    )
                }
            }

            Spacer(Modifier.height(16.dp))

            Text(stringResource(R.string.video_recording_label_select_quality),
                    style = MaterialTheme.typography.labelLarge)

            FlowRow(modifier = Modifier.fillMaxWidth(), mainAxisSpacing = 8.dp) {
                // The quality is kept as one of these three strings. It goes to
                // VideoRecordingPreset.from together with the resolution name.
                listOf("LOW", "MEDIUM", "HIGH").forEach { quality ->
                    FilterChip(
                            selected = quality == selectedQuality.value,
                            onClick = { selectedQuality.value = quality },
                            label = { Text(text = quality) }
                    )
                }
            }

            Spacer(Modifier.height(24.dp))

            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                // The result is stored under the fully qualified class name, and the previous
                // screen reads it back with that key. If there is no previous back stack entry,
                // nothing is stored, but the sheet is still dismissed.
                Button(onClick = {
                            val result = ResultVideoRecordSettings(
                                    sourceFileUri.value!!,
                                    destinationFileUri.value!!,
                                    VideoRecordingPreset.from(selectedResolution.value, selectedQuality.value)
                            )
                            findNavController().previousBackStackEntry?.savedStateHandle
                                    ?.set(ResultVideoRecordSettings::class.java.name, result)
                            dismiss()
                        },
                        enabled = requestValid,
                        contentPadding = PaddingValues(horizontal = 48.dp, vertical = 16.dp)) {
                    // The button label stays the same, and the button only shows as disabled while
                    // the request is incomplete.
                    Text(stringResource(R.string.video_recording_button_label_start_recording))
                }
            }

            Spacer(Modifier.height(24.dp))
        }
    }
}
