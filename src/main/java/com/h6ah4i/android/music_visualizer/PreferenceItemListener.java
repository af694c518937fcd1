/*
 * Handles renderer-chooser events for the main activity: selecting a renderer applies it through a
 * static helper and reports true, while a long click opens the preference screen for that renderer
 * when it has settings.
 */
package com.h6ah4i.android.music_visualizer;

import android.content.Intent;

import com.h6ah4i.android.music_visualizer.dialog.RendererChooserListener;
import com.h6ah4i.android.music_visualizer.preference.MusicVisualizerPreferenceActivity;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererPrefs;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

final class PreferenceItemListener
        implements RendererChooserListener {

    final MusicVisualizerMainActivity owner;

    PreferenceItemListener(MusicVisualizerMainActivity activity) {
        owner = activity;
    }

    @Override
    public final boolean onRendererLongClicked(VisualizerType visualizerType) {
        Intent intent = new Intent(owner, MusicVisualizerPreferenceActivity.class);
        int prefCompatLogicId = RendererPrefs.getPrefLogicId(owner, visualizerType);
        // A logic id of 0 means there is no settings page: intent becomes null and false is
        // returned, so nothing starts. Otherwise the id and the renderer's header title resource
        // travel as extras.
        if (prefCompatLogicId != 0) {
            intent.putExtra("pref_compat_logic_id", prefCompatLogicId);
            int resId = RendererPrefs.getHeaderTitleResId(visualizerType);
            intent.putExtra("pref_compat_title_res", resId);
        } else {
            intent = null;
        }
        if (intent == null) {
            return false;
        }
        owner.startActivity(intent);
        return true;
    }

    @Override
    public final boolean onRendererSelected(VisualizerType visualizerType) {
        MusicVisualizerMainActivity.setRendererAndApply(owner, visualizerType);
        return true;
    }
    
    
}
