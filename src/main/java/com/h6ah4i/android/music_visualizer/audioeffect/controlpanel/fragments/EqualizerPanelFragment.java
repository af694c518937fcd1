/*
 * Drives an equalizer control panel made of an on/off switch, a spinner of saved presets whose
 * context menu adds, renames, deletes, locks and unlocks them, and one seek bar per band.
 * onActivityCreated builds the band views, preset store and adapter, onResume loads the enabled
 * flag and current preset from EffectSettingsStore, and onDestroyView releases them again.
 * currentPreset is the shared state: selecting a spinner item replaces it, seek bar changes write
 * millibel levels into its settings array and set settingsDirty, and its settings are stored as
 * text. The whole preset entry goes back to the preset store on pause and whenever another preset
 * is selected, and a locked selection disables the band controls.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.h6ah4i.android.music_visualizer.audioeffect.EffectSettingsStore;
import com.h6ah4i.android.music_visualizer.audioeffect.b.PresetBandLevels;
import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPreset;
import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPresetStore;
import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.PresetAdapter;
import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs.ConfirmDeletePresetDialogFragment;
import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs.ModifyPresetDialogFragment;
import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs.NewPresetDialogFragment;
import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs.PresetCreateListener;
import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs.PresetDeleteListener;
import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs.PresetRenameListener;
import com.h6ah4i.android.music_visualizer.audioeffect.effects.EqualizerDefaults;
import com.h6ah4i.android.resources2.IdResources;
import com.h6ah4i.android.resources2.LayoutResources;
import com.h6ah4i.android.resources2.MenuResources;
import com.h6ah4i.android.resources2.MiscResources;
import com.h6ah4i.android.resources2.StringResources;
import com.h6ah4i.android.utils.ViewCleaner;

import java.util.ArrayList;
import java.util.Locale;

public class EqualizerPanelFragment extends BasePanelFragment {

    final EqualizerPanelFragment self = this;

    /**
     * Mirrors the stored "equalizer_enabled" flag; it is loaded in onResume and updated whenever
     * the switch toggles.
     */
    boolean equalizerEnabled;

    /**
     * The preset being edited. Band changes write into its settings.bandLevels array in place, and
     * a null id means it has no repository entry, so savePreset skips it.
     */
    EqualizerPreset currentPreset;

    /**
     * Set by band edits and cleared after the settings text is written;
     * saveSettingsIfChanged(true) uses it to decide whether a write is needed.
     */
    boolean settingsDirty;

    private CompoundButton enableSwitch;
    private Spinner presetSpinner;
    EqualizerPresetStore presetRepository;
    private PresetAdapter presetAdapter;
    private ImageButton presetMenuButton;

    /**
     * One holder per band, indexed by band number; band indices from seek bar tags and preset
     * arrays are checked against its size before use.
     */
    ArrayList<EqualizerBandViewHolder> bandViews;

    private AdapterView.OnItemSelectedListener presetSelectedListener;
    private AdapterView.OnItemLongClickListener presetLongClickListener;
    private View.OnClickListener bandClickListener;
    private CompoundButton.OnCheckedChangeListener enableCheckedListener;
    private SeekBar.OnSeekBarChangeListener bandSeekBarListener;

    private PresetCreateListener newPresetDialogListener;
    private PresetRenameListener modifyPresetDialogListener;
    private PresetDeleteListener confirmDeleteDialogListener;

    /**
     * The listener objects are created once per fragment instance, each holding this fragment, so
     * the same instances survive view recreation and are what lookup hands to the preset dialogs.
     */
    public EqualizerPanelFragment() {
        super();

        presetSelectedListener = new EqualizerItemSelectedListener(this);
        presetLongClickListener = new EqualizerItemLongClickListener(this);
        bandClickListener = new EqualizerClickListener(this);
        enableCheckedListener = new EqualizerCheckedListener(this);
        bandSeekBarListener = new EqualizerSeekBarListener(this);

        newPresetDialogListener = new EqualizerNameListener(this);
        modifyPresetDialogListener = new EqualizerPresetListener(this);
        confirmDeleteDialogListener = new EqualizerStringListener(this);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.audioeffect_equalizer_panel, container, false);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        active = true;
    }

    @SuppressLint("Recycle")
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Context ctx = getActivity();
        final View view = getView();
        final Resources res = getResources();

        final int minLevel = EqualizerDefaults.MIN_LEVEL;
        final int maxLevel = EqualizerDefaults.MAX_LEVEL;

        final TypedArray bandViewStubIds = res.obtainTypedArray(MiscResources.equalizer_band_stub_ids);

        // The number of band rows is capped by both the band count and the number of stub ids in
        // the resource array, so a shorter array means fewer rows instead of an index error.
        final int MAX_BANDS = Math.min(EqualizerDefaults.BAND_COUNT, bandViewStubIds.length());
        // Seek bar steps are tenths of the millibel range, rounded. If maxLevel - minLevel were
        // 3000, this gives (3000 + 5) / 10 = 300 steps, with 150 at the centre.
        final int MAX_LEVELS = (short) (((short) (maxLevel - minLevel) + 5 /* (rounding) */)
                / 10);

        bandViews = new ArrayList<EqualizerBandViewHolder>();

        for (int i = 0; i < MAX_BANDS; i++) {

            EqualizerBandViewHolder v = new EqualizerBandViewHolder(i, view, bandViewStubIds.getResourceId(i, 0));

            final int freq = EqualizerDefaults.CENTER_FREQUENCIES[i];
            v.freqText.setText(formatFrequency(freq));
            // The first band has no separator to its left, so it is hidden but still takes its
            // space.
            v.separator.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            v.seekBar.setMax(MAX_LEVELS);
            v.bandContainer.setVisibility(View.VISIBLE);

            bandViews.add(v);
        }

        // The typed array is read only inside the loop above, so it is recycled as soon as every
        // stub id has been taken.
        bandViewStubIds.recycle();

        enableSwitch = (CompoundButton) view.findViewById(IdResources.compoundbutton_equalizer_enable);
        presetSpinner = (Spinner) view.findViewById(IdResources.spinner_equalizer_presets);
        presetMenuButton = (ImageButton) view.findViewById(IdResources.button_equalizer_preset_menu);

        presetMenuButton.setOnClickListener(new EqualizerContextMenuListener(this));
        presetMenuButton.setOnCreateContextMenuListener(this);

        enableSwitch.setOnCheckedChangeListener(enableCheckedListener);
        presetSpinner.setOnItemSelectedListener(presetSelectedListener);
        presetSpinner.setOnItemLongClickListener(presetLongClickListener);

        presetSpinner.setOnCreateContextMenuListener(this);
        presetSpinner.setOnCreateContextMenuListener(this);

        // All bands share one listener per kind, and each handler finds its band through the
        // view's tag instead of through the listener instance.
        for (final EqualizerBandViewHolder v : bandViews) {
            v.seekBar.setOnSeekBarChangeListener(bandSeekBarListener);
            v.freqText.setOnClickListener(bandClickListener);
            v.gainText.setOnClickListener(bandClickListener);
        }

        // The store and adapter must exist before onResume, which reads presets from them and
        // selects the current one in the spinner.
        presetRepository = new EqualizerPresetStore(ctx);
        presetAdapter = new PresetAdapter(ctx, presetRepository);
        presetSpinner.setAdapter(presetAdapter);
    }

    @Override
    public final void onDestroyView() {
        // Each reference is nulled after release so that later calls such as savePreset,
        // renamePreset and deletePreset see a null repository and return early.
        if (enableSwitch != null) {
            ViewCleaner.releaseView(enableSwitch);
            enableSwitch = null;
        }

        if (presetSpinner != null) {
            ViewCleaner.releaseView(presetSpinner);
            presetSpinner = null;
        }

        if (presetAdapter != null) {
            presetAdapter.destroy();
            presetAdapter = null;
        }

        if (presetRepository != null) {
            presetRepository.destroy();
            presetRepository = null;
        }

        if (bandViews != null) {
            for (EqualizerBandViewHolder v : bandViews) {
                v.destroy();
            }
        }

        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();

        final EffectSettingsStore audioSettings = getAudioSettings();
        final Context ctx = getActivity();

        // add default preset if needed
        if (addDefaultPresets(ctx, getAudioSettings(), presetRepository)) {
            // refresh preset list
            refreshPresetList();
        }

        // load enabled status
        equalizerEnabled = audioSettings.getBoolean("equalizer_enabled", false);

        // load preset ID
        String presetId = audioSettings.getEqualizerCurrentPreset();

        // A stored id whose entry no longer exists is treated as no preset at all.
        if (presetId != null) {
            currentPreset = presetRepository.getEntry(presetId);
            if (currentPreset == null) {
                presetId = null;
            }
        }

        // Without a saved preset, an unnamed, unlocked preset with a null id is built from the
        // stored equalizer settings; its null id keeps savePreset from ever writing it to the
        // repository.
        if (presetId == null) {
            currentPreset = new EqualizerPreset();
            currentPreset.id = presetId;
            currentPreset.locked = false;
            currentPreset.name = "";
            currentPreset.settings = audioSettings.getEqualizerSettings();
        }

        enableSwitch.setChecked(equalizerEnabled);
        // Selection only moves when the id is found in the adapter, so with a null id the spinner
        // keeps its current item.
        selectPresetById(presetId);

        isActive();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Only writes the settings text when a band was changed since the last write.
        saveSettingsIfChanged(true);
    }

    @Override
    public final void update() {
        saveSettingsIfChanged(true);
    }

    @Override
    public final void onPause() {
        // The current preset is saved before super.onPause() runs.
        savePreset();

        super.onPause();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The same menu serves the overflow button and the spinner. With a selection and a
        // non-empty list, the unlock item is shown for a locked preset and the lock item
        // otherwise; without one, delete and rename are hidden.
        if (v == presetMenuButton || v == presetSpinner) {
            EqualizerPreset selection = getSelectedPreset();
            int count = presetSpinner.getCount();
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(MenuResources.audioeffect_equalizer_preset_item_menu, menu);

            if (selection != null && count > 0) {
                if (selection.locked) {
                    menu.findItem(IdResources.menu_audioeffect_equalizer_preset_unlock).setVisible(
                            true);
                } else {
                    menu.findItem(IdResources.menu_audioeffect_equalizer_preset_lock).setVisible(
                            true);
                }
            } else {
                menu.findItem(IdResources.menu_audioeffect_equalizer_preset_delete).setVisible(
                        false);
                menu.findItem(IdResources.menu_audioeffect_equalizer_preset_rename).setVisible(
                        false);
            }
        }

    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // The base class gets the item first, and only items it leaves unhandled are matched
        // against the preset menu ids here.
        boolean handled = super.onContextItemSelected(item);

        if (!handled) {
            final int id = item.getItemId();

            if (id == IdResources.menu_audioeffect_equalizer_preset_add_new) {
                showNewPresetDialog();
                handled = true;
            } else if (id == IdResources.menu_audioeffect_equalizer_preset_rename) {
                showModifyPresetDialog();
                handled = true;
            } else if (id == IdResources.menu_audioeffect_equalizer_preset_delete) {
                showConfirmDeleteDialog();
                handled = true;
            } else if (id == IdResources.menu_audioeffect_equalizer_preset_lock) {
                lockPreset();
                handled = true;
            } else if (id == IdResources.menu_audioeffect_equalizer_preset_unlock) {
                unlockPreset();
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Writes an empty string under the current-preset key, then refreshes the band controls and
     * writes the settings text.
     */
    protected final void onHostReadyToUse() {
        final EffectSettingsStore audioSettings = getAudioSettings();
        if (audioSettings != null) {
            audioSettings.putString("equalizer_current_preset", "");
            isActive();
        }
    }

    private void markSettingsDirty() {
        settingsDirty = true;
    }

    /**
     * Band controls are enabled when there is no selection or the selected preset is unlocked, so
     * locked presets can't be edited. The band views are then reloaded from currentPreset, at most
     * BAND_COUNT bands, and the settings are written without checking the dirty flag.
     */
    private void isActive() {
        final EqualizerPreset selection = getSelectedPreset();
        // The lock state is read from the spinner's selected item, not from currentPreset.
        final boolean enabled = (selection != null ? !selection.locked : true);

        for (final EqualizerBandViewHolder v : bandViews) {
            v.seekBar.setEnabled(enabled);
            v.freqText.setEnabled(enabled);
            v.gainText.setEnabled(enabled);
        }

        if (currentPreset != null) {
            final short[] bandLevels = currentPreset.settings.bandLevels;
            final int bands = Math.min(bandLevels.length, EqualizerDefaults.BAND_COUNT);
            for (int band = 0; band < bands; band++) {
                updateBandView(band, bandLevels[band]);
            }
        }

        saveSettingsIfChanged(false);
    }

    private void updateAllBandViews() {
        if (currentPreset != null) {
            final short[] bandLevels = currentPreset.settings.bandLevels;
            final int bands = Math.min(bandLevels.length, EqualizerDefaults.BAND_COUNT);
            for (int band = 0; band < bands; band++) {
                updateBandView(band, bandLevels[band]);
            }
        }
    }

    /**
     * With forceSave false the text is written whenever a store and a preset exist. The value is
     * the Equalizer.Settings string form, and a write clears the dirty flag.
     */
    private void saveSettingsIfChanged(final boolean forceSave) {
        // with forceSave set, nothing is written unless the settings have changed
        if (forceSave && !settingsDirty) {
            return;
        }

        final EffectSettingsStore audioSettings = getAudioSettings();
        if (audioSettings != null && currentPreset != null) {
            audioSettings.putString("equalizer_settings", currentPreset.settings.toString());
            settingsDirty = false;
        }
    }

    /**
     * Maps a millibel level to bar progress: toBandStep of the level raised by half the max's
     * millibels, since the bar centre is 0 mB, so that it rounds no negative level. With max 300,
     * level 1200 gives (2700 + 5) / 10 = 270. Clamping keeps a stored level outside the bar's range
     * at the nearest end.
     */
    private void updateBandView(int band, short level) {
        if (bandViews != null && band < bandViews.size()) {
            final EqualizerBandViewHolder v = bandViews.get(band);
            final int halfMax = v.seekBar.getMax() / 2;
            final int progress = toBandStep((short) (level + halfMax * 10));
            final int progress2 = Math.min(Math.max(progress, 0), v.seekBar.getMax());
            v.seekBar.setProgress(progress2);
            v.gainText.setText(formatGain(level));
        }
    }

    /**
     * Writes the whole preset entry, name, lock state and levels, to the repository. Presets with
     * a null id, such as the ad-hoc one from onResume or one just deleted, are skipped so they are
     * never written back.
     */
    private void savePreset() {
        EqualizerPreset preset = currentPreset;
        EqualizerPresetStore presetRepository = this.presetRepository;

        if (preset != null && presetRepository != null && preset.id != null) {
            presetRepository.saveEntry(preset);
        }
    }

    private void showNewPresetDialog() {
        final NewPresetDialogFragment dialog = NewPresetDialogFragment.newInstance();
        dialog.show(getFragmentManager(), "NewEqualizerPresetDialogFragment");
    }

    private void showModifyPresetDialog() {
        final EqualizerPreset selection = getSelectedPreset();

        if (selection != null) {
            final ModifyPresetDialogFragment dialog = ModifyPresetDialogFragment
                    .newInstance(selection);
            dialog.show(getFragmentManager(), "ModifyEqualizerPresetDialogFragment");
        }
    }

    private void showConfirmDeleteDialog() {
        final EqualizerPreset selection = getSelectedPreset();

        if (selection != null) {
            final ConfirmDeletePresetDialogFragment dialog =
                    ConfirmDeletePresetDialogFragment.newInstance(selection);
            dialog.show(getFragmentManager(), "ConfirmDeleteEqualizerPresetDialogFragment");
        }
    }

    /**
     * Runs once per settings store: while the "misc_need_to_add_default_equalizer_presets" flag is
     * unset or true, it adds five presets from band-level table indices 0 to 4. The first four are
     * locked and the last is left editable. It returns true only when presets were added, telling
     * onResume to refresh the list.
     */
    private static boolean addDefaultPresets(Context context,
            EffectSettingsStore settingsStore, EqualizerPresetStore presetRepository) {

        boolean newlyAdded = false;

        boolean needsToAdd = settingsStore.getBoolean("misc_need_to_add_default_equalizer_presets", true);
        if (needsToAdd) {
            final Resources resources = context.getResources();

            addDefaultPreset(presetRepository, resources,
                    StringResources.equalizer_default_preset_flat,
                    0, true);

            addDefaultPreset(presetRepository, resources,
                    StringResources.equalizer_default_preset_bass,
                    1, true);

            addDefaultPreset(presetRepository, resources,
                    StringResources.equalizer_default_preset_treble,
                    2, true);

            String idClearSound = addDefaultPreset(presetRepository, resources,
                    StringResources.equalizer_default_preset_clear_sound,
                    3, true);

            addDefaultPreset(presetRepository, resources,
                    StringResources.equalizer_default_preset_custom,
                    4, false);

            // The flag is cleared even if some presets could not be built, so the defaults are
            // never added twice.
            settingsStore.putBoolean("misc_need_to_add_default_equalizer_presets", false);
            // The clear-sound preset becomes the current one only when it was actually added.
            if (idClearSound != null) {
                settingsStore.putString("equalizer_current_preset", idClearSound);
            }

            newlyAdded = true;
        }

        return newlyAdded;
    }

    /**
     * Returns the new preset's id, or null when the name string or the band levels for the index
     * are missing. numBands follows the array length and curPreset is 0.
     */
    private static String addDefaultPreset(EqualizerPresetStore presetRepository, Resources resources,
            int nameResId, int presetIndex, boolean locked) {
        final String name = resources.getString(nameResId);
        if (name == null) {
            return null;
        }

        final short[] bandLevels = PresetBandLevels.getBandLevels(presetIndex,
                EqualizerDefaults.BAND_COUNT);

        if (bandLevels == null) {
            return null;
        }

        Equalizer.Settings settings = new Equalizer.Settings();
        settings.bandLevels = bandLevels;
        settings.numBands = (short) bandLevels.length;
        settings.curPreset = 0;

        return presetRepository.addPreset(name, settings, locked);
    }

    /**
     * Adds a new unlocked preset whose name is the given string and whose band levels are all
     * zero, then refreshes the list and selects it by its new id.
     */
    void resetPresetLevels(String presetId) {
        if (presetRepository == null) {
            return;
        }

        String name = presetId;

        Equalizer.Settings settings = new Equalizer.Settings();
        settings.bandLevels = new short[EqualizerDefaults.BAND_COUNT];
        settings.numBands = (short) settings.bandLevels.length;
        settings.curPreset = 0;

        String newPresetId = presetRepository.addPreset(name, settings, false);

        refreshPresetList();
        selectPresetById(newPresetId);
    }

    /**
     * Returns silently once the repository is released, before the argument checks. The entry is
     * written only when the name actually changes; the current preset is saved before the list
     * reloads, and the renamed preset is selected again wherever it sorts.
     */
    void renamePreset(String presetId, String newName) {
        if (presetRepository == null) {
            return;
        }

        final EqualizerPresetStore repository = presetRepository;
        if (presetId == null) {
            throw new IllegalArgumentException("The argument 'id' can't be a null");
        }
        if (newName == null) {
            throw new IllegalArgumentException("The argument 'name' can't be a null");
        }

        final EqualizerPreset entry = repository.getEntry(presetId);
        if (entry != null && !entry.name.equals(newName)) {
            entry.name = newName;
            repository.saveEntry(entry);
        }

        // currentPreset may be a separate object holding the old name; updating it first keeps the
        // savePreset call below from writing the old name back. This line expects currentPreset to
        // be set.
        if (presetId.equals(currentPreset.id)) {
            currentPreset.name = newName;
        }

        savePreset();
        refreshPresetList();
        selectPresetById(presetId);
    }

    /**
     * Removes the entry straight from the repository's preferences under the given id, which must
     * not be null.
     */
    void deletePreset(String presetId) {
        if (presetRepository == null) {
            return;
        }

        presetRepository.prefs.edit().remove(presetId).apply();

        // Dropping the id keeps a later savePreset from recreating the deleted entry from
        // currentPreset.
        if (presetId.equals(currentPreset.id)) {
            currentPreset.id = null;
        }

        refreshPresetList();
    }

    /**
     * Locks the selected preset in the repository and mirrors the flag into currentPreset, so the
     * next savePreset doesn't undo it. The refresh then disables the band controls. unlockPreset
     * below does the same with false.
     */
    private void lockPreset() {
        EqualizerPreset preset = getSelectedPreset();
        if (preset == null) {
            return;
        }

        presetRepository.setLocked(preset.id, true);
        if (preset.id.equals(currentPreset.id)) {
            currentPreset.locked = true;
        }

        refreshPresetList();
    }

    private void unlockPreset() {
        EqualizerPreset preset = getSelectedPreset();
        if (preset == null) {
            return;
        }

        presetRepository.setLocked(preset.id, false);
        if (preset.id.equals(currentPreset.id)) {
            currentPreset.locked = false;
        }

        refreshPresetList();
    }

    /**
     * Reloads the spinner data, then re-applies the lock state, band positions and settings write
     * through isActive.
     */
    final void refreshPresetList() {
        if (presetAdapter != null) {
            presetAdapter.notifyDataSetChanged();
        }

        isActive();
    }

    /**
     * Linear search over the adapter's items by id. A null or unknown id leaves the selection
     * unchanged, and every item is expected to have a non-null id.
     */
    private void selectPresetById(String presetId) {
        if (presetId != null) {
            final PresetAdapter adapter = presetAdapter;
            int foundIndex = -1;
            if (presetId != null) {
                final int count = adapter.items.size();
                for (int i = 0; i < count; i++) {
                    if (((EqualizerPreset) adapter.items.get(i)).id.equals(presetId)) {
                        foundIndex = i;
                        break;
                    }
                }
            }

            if (foundIndex >= 0) {
                presetAdapter.notifyDataSetChanged();
                presetSpinner.setSelection(foundIndex);
            }
        }
    }

    /**
     * The outgoing preset is saved before currentPreset is replaced, so its band edits reach the
     * repository. The new id is stored as current, and isActive reloads the bars and writes the
     * new settings. Nothing happens until onResume has set a previous preset.
     */
    protected final void onPresetItemSelected(AdapterView<?> parent, int position) {
        final EqualizerPreset previousPreset = currentPreset;
        final EffectSettingsStore audioSettings = getAudioSettings();
        final EqualizerPresetStore presetRepository = this.presetRepository;
        final EqualizerPreset nextPreset = (EqualizerPreset) parent.getItemAtPosition(position);

        if (previousPreset != null && audioSettings != null && presetRepository != null
                && nextPreset != null) {
            savePreset();

            currentPreset = nextPreset;
            audioSettings.putString("equalizer_current_preset", currentPreset.id);
            isActive();
        }
    }

    /**
     * The band's holder is the clicked view's tag. A frequency-label tap moves the bar one step up
     * and a gain-label tap one step down. SeekBar clamps the progress, so at either end the tap
     * only gives haptic feedback.
     */
    protected final void onBandStepClick(View v) {
        final EqualizerBandViewHolder holder = (EqualizerBandViewHolder) v.getTag();
        if (holder.freqText == v) {
            holder.seekBar.setProgress(holder.seekBar.getProgress() + 1);
            performHaptic(v);
        } else if (holder.gainText == v) {
            holder.seekBar.setProgress(holder.seekBar.getProgress() - 1);
            performHaptic(v);
        }
    }

    /**
     * Tags are compared by value against the tags used in the show*Dialog methods; any other tag
     * throws.
     */
    @Override
    public final Object lookup(String tag) {
        Object listener;
        if ("NewEqualizerPresetDialogFragment".equals(tag)) {
            listener = newPresetDialogListener;
        } else if ("ModifyEqualizerPresetDialogFragment".equals(tag)) {
            listener = modifyPresetDialogListener;
        } else if ("ConfirmDeleteEqualizerPresetDialogFragment".equals(tag)) {
            listener = confirmDeleteDialogListener;
        } else {
            throw new IllegalStateException();
        }
        return listener;
    }

    /**
     * The flag is persisted only when a settings store is available, but haptic feedback is given
     * either way.
     */
    void onEqualizerToggled(CompoundButton buttonView, boolean checked) {
        final EffectSettingsStore audioSettings = getAudioSettings();
        if (audioSettings != null) {
            equalizerEnabled = checked;
            audioSettings.putBoolean("equalizer_enabled", equalizerEnabled);
        }

        // haptic feedback
        performHaptic(buttonView);
    }

    private void setActive(boolean enabled) {
        final EffectSettingsStore audioSettings = getAudioSettings();
        if (audioSettings != null) {
            equalizerEnabled = enabled;
            audioSettings.putBoolean("equalizer_enabled", equalizerEnabled);
        }
    }

    /**
     * The value is divided by 1000 first, then shown as a whole number below 1000, with one
     * decimal and "k" below 10000, and as whole thousands with "k" above that. For example 60000
     * gives "60", 3600000 gives "3.6k" and 14000000 gives "14k".
     */
    private static String formatFrequency(int frequency) {
        frequency /= 1000;
        if (frequency < 1000) {
            return String.format(Locale.getDefault(), "%d", frequency);
        } else {
            if (frequency < 10000) {
                return String.format(Locale.getDefault(), "%.1fk", frequency * 0.001f);
            } else {
                return String.format(Locale.getDefault(), "%dk", frequency / 1000);
            }
        }
    }

    /**
     * Millibels to decibels with a sign and one decimal, so 1200 gives "+12.0" and -350 gives
     * "-3.5". The decimal separator follows the default locale.
     */
    private static String formatGain(int level) {
        return String.format(Locale.getDefault(), "%+.1f", level * 0.01);
    }

    private static short toBandStep(short progress) {
        return (short) ((progress + 5 /* (rounding) */) / 10);
    }

    static void readBandTag(SeekBar seekBar) {
        seekBar.getTag();
    }

    static void readBandTag2(SeekBar seekBar) {
        seekBar.getTag();
    }

    /**
     * The seek bar's tag is its band holder; its index picks the band whose level is read back
     * from the bar.
     */
    void applyBandLevelFromSeekBar(SeekBar seekBar) {
        final EqualizerBandViewHolder tag = (EqualizerBandViewHolder) seekBar.getTag();
        final int band = tag.bandIndex;
        applyBandLevelAt(band);
    }

    /**
     * Reads the bar's level, shows it on the gain label and writes it into currentPreset's array
     * in place. It only marks the settings dirty, and they are written later by
     * saveSettingsIfChanged. The preset's array must be longer than the band index.
     */
    private void applyBandLevelAt(int band) {
        if (bandViews != null && band < bandViews.size()) {
            final short level = getBandLevel(band);
            final EqualizerBandViewHolder v = bandViews.get(band);
            v.gainText.setText(formatGain(level));

            EqualizerPreset preset = currentPreset;
            if (preset != null) {
                short[] bandLevels = preset.settings.bandLevels;
                bandLevels[band] = level;
                settingsDirty = true;
            }
        }
    }

    /**
     * Converts bar progress back to millibels around the centre step: with max 300 and progress
     * 270, the step is 270 - 150 = 120 and the level 1200. This reverses updateBandView.
     * Out-of-range bands give 0.
     */
    private short getBandLevel(int band) {
        short level = 0;
        if (bandViews != null && band < bandViews.size()) {
            final EqualizerBandViewHolder v = bandViews.get(band);
            final int halfMax = v.seekBar.getMax() / 2;
            final int progress = v.seekBar.getProgress();
            level = stepToMillibel((short) (progress - halfMax));
        }
        return level;
    }

    /**
     * The short cast holds only while the step times 10 fits in a short, which the bar's range
     * keeps when max - min fits in a short.
     */
    private static short stepToMillibel(short progress) {
        short level = (short) (progress * 10);
        return level;
    }

    @SuppressWarnings("unused")
    private static void noOpA() {
    }

    @SuppressWarnings("unused")
    private static void noOpB() {
    }

    /**
     * Returns null once the view is released or while the spinner has no selected item.
     */
    private EqualizerPreset getSelectedPreset() {
        return presetSpinner == null ? null : ((EqualizerPreset) presetSpinner.getSelectedItem());
    }
}
