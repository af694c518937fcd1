/*
 * Connects the equalizer control panel's binding to an EqualizerViewModel, a preset list adapter
 * and stored settings, all reached through an application context that must implement
 * AudioEffectSettingsDataStoreProvider. Both preset toggling and band level changes depend on the
 * view model's selected preset id and return early when none is selected. Band changes go into
 * eight state flows seeded from the saved band levels, while a preset's enabled flag is written
 * straight to the preset repository. The delegate observes the fragment's lifecycle so that the
 * adapter is disposed when the fragment is destroyed.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.delegates

import androidx.appcompat.widget.p2_2
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import audioeffect.AudioEffectSettingsDataStoreProvider

import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.dialogs.AudioEffectBottomSheetDialogFragment

import eqpreset.EqualizerPreset

import equalizer.BandLevelChange

import equalizerbinding.EqualizerControlsBinding

import kotlinx.coroutines.flow.MutableStateFlow

import presetlist.PresetListAdapter

import viewmodel.EqualizerViewModel

class EqualizerControlsDelegate(
    private val fragment: AudioEffectBottomSheetDialogFragment,
    private val binding: EqualizerControlsBinding
) : DefaultLifecycleObserver {

    private val settingsStore =
        (fragment.requireContext().applicationContext as AudioEffectSettingsDataStoreProvider).audioEffectSettingsProvider.value

    /**
     * Looked up again on every read, so it is null when nothing is selected or the repository has
     * no preset with that id.
     */
    val currentPreset: EqualizerPreset?
        get() = viewModel.selectedPresetId.value?.let { presetRepository.findPreset(it) }

    private val presetRepository =
        (fragment.requireContext().applicationContext as AudioEffectSettingsDataStoreProvider).equalizerPresetStore.value

    val viewModel by fragment.viewModels<EqualizerViewModel>()
    var toolbar: p2_2? = null

    private val adapter = PresetListAdapter(presetRepository)

    // one flow per band; bands missing from the stored settings start at level 0
    val bandLevelFlows = (0 until 8).map {
        MutableStateFlow(BandLevelChange("", settingsStore.loadEqualizerSettings().bandLevels.getOrNull(it) ?: 0))
    }

    init {
        // Registering here is what lets onDestroy below run and dispose the adapter.
        fragment.lifecycle.addObserver(this)

        binding.setViewModel(viewModel)
        binding.presetList.setAdapter(adapter)
    }

    /**
     * Each lazy listener is built once, on first access, so repeated reads return the same
     * function instance.
     */
    val bandLevelChangeListener by lazy { { band: Int, level: Int -> setBandLevel(band, level) } }

    val presetEnabledChangeListener by lazy { { enabled: Boolean -> setPresetEnabled(enabled) } }

    val currentPresetProvider by lazy { { currentPreset } }

    fun setPresetEnabled(value: Boolean) {
        val preset = presetRepository.findPreset(viewModel.selectedPresetId.value ?: return)
        // The preset is saved only when the flag actually changes, so setting the same value twice
        // writes nothing.
        if (preset != null && (preset.enabled != value)) {
            preset.enabled = value
            presetRepository.savePreset(preset)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        adapter.dispose()
    }

    fun setBandLevel(band: Int, level: Int) {
        // Bands are 1-based: band 1 goes to bandLevelFlows[0] and band 8 to bandLevelFlows[7],
        // while band 0 or 9 throws IndexOutOfBoundsException. tryEmit on a MutableStateFlow always
        // succeeds and replaces the current value.
        bandLevelFlows[band - 1].tryEmit(BandLevelChange(viewModel.selectedPresetId.value ?: return, level.toShort()))
    }
}
