/*
 * Base class for the preset dialogs: it defines the argument keys and packs a preset's id and name
 * into a Bundle that subclasses read back in onCreateDialog().
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs;

import android.os.Bundle;

import com.h6ah4i.android.compat.DismissAwareDialogFragment;
import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPreset;

public abstract class PresetDialogFragment extends DismissAwareDialogFragment {

    protected final static String KEY_ID = "id";
    protected final static String KEY_NAME = "name";

    /**
     * entry must not be null; a null id or name is stored unchanged.
     */
    protected static Bundle createArguments(EqualizerPreset entry) {
        Bundle b = new Bundle();
        b.putString(KEY_ID, entry.id);
        b.putString(KEY_NAME, entry.name);
        return b;
    }
}
