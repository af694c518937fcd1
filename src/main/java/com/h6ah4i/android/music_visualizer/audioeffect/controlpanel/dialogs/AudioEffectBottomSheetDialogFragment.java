/*
 * Hosts the equalizer, bass boost, virtualizer, loudness enhancer and preset reverb controls in a
 * bottom-sheet dialog. onCreateView inflates one data-binding layout and builds one delegate per
 * effect around that shared binding. onViewCreated then connects the equalizer view model's
 * LiveData and band-level flows to the equalizer delegate and lets the other delegates set
 * themselves up. Child fragments get their equalizer objects through getStateForFragment. All of
 * this relies on onCreateView running before onViewCreated, since every delegate is null until
 * then.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.LifecycleScopes;
import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.delegates.EqualizerControlsDelegate;
import com.h6ah4i.android.music_visualizer2.R;

import adapters.NestedObserver;

import bindings.AudioEffectBottomSheetFragmentBinding;

import bottomsheet.BaseBottomSheetDialogFragment;

import effects.EffectControlsDelegate;

import equalizer.BandLevelCollector;
import equalizer.EqualizerUpdateAction;

import errors.UnsupportedCaseException;

import java.util.Objects;

import kotlinx.coroutines.flow.MutableStateFlow;

import listeners.NotFocusableShowListener;

import observers.ObserverAdapter;

import panels.BandGainFragment;
import panels.BandSettingsFragment;
import panels.DialogShowListener;
import panels.PresetNameFragment;

import providers.FragmentStateProvider;

public final class AudioEffectBottomSheetDialogFragment extends BaseBottomSheetDialogFragment implements FragmentStateProvider {

    /**
     * Hands each known child panel the equalizer delegate object it needs: the preset provider,
     * the band-level listener or the preset-enabled listener. This reads
     * equalizerControlsDelegate, so it must only be called once onCreateView has run.
     */
    @Override
    public Object getStateForFragment(Fragment fragment) {
        if (fragment instanceof PresetNameFragment) {
            return equalizerControlsDelegate.getCurrentPresetProvider();
        }
        if (fragment instanceof BandGainFragment) {
            return equalizerControlsDelegate.getBandLevelChangeListener();
        }
        if (fragment instanceof BandSettingsFragment) {
            return equalizerControlsDelegate.getPresetEnabledChangeListener();
        }
        // Any other fragment type fails loudly here instead of getting null.
        throw new UnsupportedCaseException(0);
    }

    /**
     * Null until onCreateView inflates the layout.
     */
    @Nullable
    public AudioEffectBottomSheetFragmentBinding binding;

    /**
     * All five delegates are created together in onCreateView and share the same binding.
     */
    @Nullable
    public EqualizerControlsDelegate equalizerControlsDelegate;
    @Nullable
    public EffectControlsDelegate bassBoostControlsDelegate;
    @Nullable
    public EffectControlsDelegate virtualizerControlsDelegate;
    @Nullable
    public EffectControlsDelegate loudnessEnhancerControlsDelegate;
    @Nullable
    public EffectControlsDelegate presetReverbControlsDelegate;

    @Override
    @NonNull
    public Dialog onCreateDialog(
            @Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Activity activity = requireActivity();

        DialogShowListener onShowListener = new DialogShowListener(0);

        // Below Android R, the host activity's decor view flags decide the path. Only when the
        // immersive-sticky bit is set is the dialog window made not focusable and the show
        // listener wrapped. On R and later the plain listener is always used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == 0) {
                dialog.setOnShowListener(onShowListener);
            } else {
                // Immersive sticky mode: the dialog window is shown without focus
                Objects.requireNonNull(dialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.setOnShowListener(new NotFocusableShowListener(onShowListener));
            }
        } else {
            dialog.setOnShowListener(onShowListener);
        }
        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // layout
        binding = DataBindingUtil.inflate(inflater, R.layout.audio_effect_bottom_sheet_fragment, container, false);
        // Binding expressions follow the view lifecycle, so bound LiveData updates stop when the
        // view is destroyed rather than when the fragment is.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        equalizerControlsDelegate = new EqualizerControlsDelegate(this, binding);
        // The four EffectControlsDelegate instances differ only in the integer passed, 10 through
        // 13.
        bassBoostControlsDelegate = new EffectControlsDelegate(this, binding, 10);
        virtualizerControlsDelegate = new EffectControlsDelegate(this, binding, 13);
        loudnessEnhancerControlsDelegate = new EffectControlsDelegate(this, binding, 11);
        presetReverbControlsDelegate = new EffectControlsDelegate(this, binding, 12);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Equalizer
        EqualizerControlsDelegate delegate = Objects.requireNonNull(equalizerControlsDelegate);
        // Every observer and collector below is tied to this owner, so it is removed with the
        // view. A recreated view registers fresh ones without duplicates.
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Each LiveData is paired with an EqualizerUpdateAction carrying its own code, 1 through 9
        // here and 0 for resetEvent below.
        delegate.getViewModel().enabled.observe(viewLifecycleOwner, new ObserverAdapter(5, new EqualizerUpdateAction(delegate, 1)));
        delegate.getViewModel().bandCount.observe(viewLifecycleOwner, new ObserverAdapter(7, new EqualizerUpdateAction(delegate, 2)));
        delegate.getViewModel().levelRange.observe(viewLifecycleOwner, new ObserverAdapter(8, new EqualizerUpdateAction(delegate, 3)));
        delegate.getViewModel().centerFrequencies.observe(viewLifecycleOwner, new ObserverAdapter(9, new EqualizerUpdateAction(delegate, 4)));
        delegate.getViewModel().bandLevels.observe(viewLifecycleOwner, new ObserverAdapter(10, new EqualizerUpdateAction(delegate, 5)));
        delegate.getViewModel().presetIndex.observe(viewLifecycleOwner, new ObserverAdapter(11, new EqualizerUpdateAction(delegate, 6)));
        delegate.getViewModel().presetNames.observe(viewLifecycleOwner, new ObserverAdapter(12, new EqualizerUpdateAction(delegate, 7)));
        delegate.getViewModel().presetModified.observe(viewLifecycleOwner, new ObserverAdapter(13, new EqualizerUpdateAction(delegate, 8)));
        // getViewLifecycleOwner() returns the same owner held in viewLifecycleOwner.
        delegate.getViewModel().presetEvent.observe(getViewLifecycleOwner(), new ObserverAdapter(14, new EqualizerUpdateAction(delegate, 9)));
        delegate.getViewModel().bands.observe(viewLifecycleOwner, new NestedObserver(delegate, viewLifecycleOwner, 8));
        // levelLabel is set directly from the current level, not observed, so the label has a
        // value before any level change arrives.
        delegate.getViewModel().levelLabel.setValue(delegate.levelFormatter.format(delegate.levelSource.current()));
        delegate.getViewModel().resetEvent.observe(viewLifecycleOwner, new ObserverAdapter(6, new EqualizerUpdateAction(delegate, 0)));

        // Collect each band level flow with its band index
        int index = 0;
        // Each collector gets the position of its flow in bandLevelFlows; the third flow gets
        // index 2. Like the observers above, collectors run in the scope of the view lifecycle
        // owner, so they stop when the view is destroyed.
        for (Object element : delegate.getBandLevelFlows()) {
            // Every element of getBandLevelFlows() must be a MutableStateFlow, or this cast throws
            // ClassCastException.
            MutableStateFlow flow = (MutableStateFlow) element;
            LifecycleScopes.of(viewLifecycleOwner).launch(new BandLevelCollector(flow, delegate, index, null));
            // The index advances only after the launch, so the first flow's collector receives 0.
            index++;
        }

        // Bass boost
        Objects.requireNonNull(bassBoostControlsDelegate).onViewCreated();

        // Virtualizer
        Objects.requireNonNull(virtualizerControlsDelegate).onViewCreated();

        // LoudnessEnhancer
        Objects.requireNonNull(loudnessEnhancerControlsDelegate).onViewCreated();

        // Preset Reverb
        Objects.requireNonNull(Objects.requireNonNull(presetReverbControlsDelegate)).onViewCreated();
    }

    public static final int DEFAULT_VALUE = 0;
}
