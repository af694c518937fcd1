package com.h6ah4i.android.music_visualizer;

import android.content.Intent;

import com.h6ah4i.android.music_visualizer.dialog.RendererChooserListener;
import com.h6ah4i.android.music_visualizer.preference.MusicVisualizerPreferenceActivity;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererPrefs;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

final class PreferenceItemListener
        implements RendererChooserListener {

    final MusicVisualizerMainActivity owner;

    PreferenceItemListener(MusicVisualizerMainActivity paramMusicVisualizerMainActivity) {
        owner = paramMusicVisualizerMainActivity;
    }

    @Override
    public final boolean onRendererLongClicked(VisualizerType paramVisualizerType) {
        MusicVisualizerMainActivity activity2 = owner;
        Intent localIntent = new Intent(activity2, MusicVisualizerPreferenceActivity.class);
        // A logic id of 0 opens nothing, and the long click is reported as unhandled.
        int prefCompatLogidId = RendererPrefs.getPrefLogicId(activity2, paramVisualizerType);
        if (prefCompatLogidId != 0) {
            // These two extras give the preference activity the renderer's settings logic id and
            // its header title resource.
            localIntent.putExtra("pref_compat_logic_id", prefCompatLogidId);
            int resId = RendererPrefs.getHeaderTitleResId(paramVisualizerType);
            localIntent.putExtra("pref_compat_title_res", resId);
        } else {
            localIntent = null;
        }
        if (localIntent == null) {
            return false;
        }
        activity2.startActivity(localIntent);
        return true;
    }

    @Override
    public final boolean onRendererSelected(VisualizerType paramVisualizerType) {
        // A selection is always reported as handled.
        MusicVisualizerMainActivity.setRendererAndApply(owner, paramVisualizerType);
        return true;
    }
    
    
}
