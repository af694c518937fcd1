/*
 * Settings screen for the daydream mode, built on PreferenceLogicActivity. It supplies the header
 * list, a registry from logic id to preference logic class, and a DaydreamPreferences injector,
 * and the base class uses these to build each settings page. When no logic id is passed, the
 * renderer list page opens.
 */
package com.h6ah4i.android.music_visualizer.preference;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.support.v4.util.SparseArrayCompat;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.storage.DaydreamPreferences;
import com.h6ah4i.android.music_visualizer.preference.logics.DaydreamGeneralPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.DigitalClockPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.SwitcherPrefLogic;
import com.h6ah4i.android.preference.PreferenceFragmentCompat;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.PreferenceXmlIds;

import java.util.List;

import android.support.annotation.Keep;

@Keep
public class MusicVisualizerDreamPreferenceActivity extends PreferenceLogicActivity {

    @Keep
    public MusicVisualizerDreamPreferenceActivity() {
    }

    @Override
    protected final int getDefaultLogicId() {
        // This is the same resource id that registerRendererLogics maps to RenderersPrefLogic, so
        // the fallback page has a registered class.
        return getResources().getInteger(PreferenceResources.pref_logic_renderers);
    }

    @Override
    protected final void registerLogics(SparseArrayCompat logicRegistry) {
        // Registration runs in order, and a later put with an equal key replaces the earlier
        // class, so the entries below win over any clash with the renderer entries.
        super.registerLogics(logicRegistry);

        final Resources resources = getResources();

        registerRendererLogics(logicRegistry);
        logicRegistry.put(
                resources.getInteger(PreferenceResources.pref_logic_general_daydream),
                DaydreamGeneralPrefLogic.class);
        logicRegistry.put(
                resources.getInteger(PreferenceResources.pref_logic_switcher),
                SwitcherPrefLogic.class);
        logicRegistry.put(
                resources.getInteger(PreferenceResources.pref_logic_digital_clock),
                DigitalClockPrefLogic.class);
    }

    @Override
    public final void buildHeaders(List targetList) {
        loadHeaders(PreferenceXmlIds.preference_headers_daydream, targetList);
    }

    @Override
    protected final SharedPreferencesInjector createInjector() {
        return new DaydreamPreferences(this);
    }

    @TargetApi(11)
    @Keep
    public static final class DreamPerfFragment extends PreferenceFragmentCompat {
    }
}
