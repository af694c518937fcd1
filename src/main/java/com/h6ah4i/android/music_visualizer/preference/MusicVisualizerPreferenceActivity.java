/*
 * Main settings screen of the app, built on PreferenceLogicActivity. It registers the renderer
 * pages plus general, switcher, audio, media chooser, notification, misc and scrobbling pages
 * under ids read from integer resources, and it stores values through PackagePreferences. It does
 * not override getDefaultLogicId, so a request without a logic id falls to the base default of 0.
 */
package com.h6ah4i.android.music_visualizer.preference;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.util.SparseArrayCompat;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.storage.PackagePreferences;
import com.h6ah4i.android.music_visualizer.preference.logics.AudioPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.GeneralPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.MediaChooserPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.MiscPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.NotificationPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.ScrobblingPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.SwitcherPrefLogic;
import com.h6ah4i.android.preference.PreferenceFragmentCompat;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.PreferenceXmlIds;

import java.util.List;

import android.support.annotation.Keep;

@Keep
public class MusicVisualizerPreferenceActivity extends PreferenceLogicActivity {
    @Keep
    public MusicVisualizerPreferenceActivity() {
    }

    @Override
    protected final void registerLogics(SparseArrayCompat logicRegistry) {
        // The base implementation registers nothing, so only the entries added here and by
        // registerRendererLogics end up in the registry.
        super.registerLogics(logicRegistry);

        final Resources resources = getResources();

        // Renderer entries go first. SparseArrayCompat.put replaces the value on an equal key, so
        // if the switcher id matches the Randomized renderer id, the switcher put below overwrites
        // it, and both map to SwitcherPrefLogic anyway.
        registerRendererLogics(logicRegistry);
        logicRegistry.put(
                resources.getInteger(PreferenceResources.pref_logic_general),
                GeneralPrefLogic.class);
        logicRegistry.put(
                resources.getInteger(PreferenceResources.pref_logic_switcher),
                SwitcherPrefLogic.class);
        logicRegistry.put(
                resources.getInteger(PreferenceResources.pref_logic_audio),
                AudioPrefLogic.class);
        logicRegistry.put(
                resources.getInteger(PreferenceResources.pref_logic_media_chooser),
                MediaChooserPrefLogic.class);
        logicRegistry.put(
                resources.getInteger(PreferenceResources.pref_logic_notification),
                NotificationPrefLogic.class);
        logicRegistry.put(
                resources.getInteger(PreferenceResources.pref_logic_misc),
                MiscPrefLogic.class);
        logicRegistry.put(
                resources.getInteger(PreferenceResources.pref_logic_scrobbling),
                ScrobblingPrefLogic.class);
    }

    @Override
    public final void buildHeaders(List targetList) {
        // Header groups are appended in this order, so the list shows the main headers, then the
        // notification headers, then the misc headers.
        loadHeaders(PreferenceXmlIds.preference_headers, targetList);
        // Notification headers are added only on API level 11 and above; below that the list goes
        // straight from the main headers to the misc headers.
        if (Build.VERSION.SDK_INT >= 11) {
            loadHeaders(PreferenceXmlIds.preference_headers_notification, targetList);
        }
        loadHeaders(PreferenceXmlIds.preference_headers_misc, targetList);
    }

    @Override
    protected final SharedPreferencesInjector createInjector() {
        // Returns a new instance on each call; the base class keeps the first one it gets.
        return new PackagePreferences(this);
    }

    /**
     * No members of its own; all behavior comes from PreferenceFragmentCompat.
     */
    @TargetApi(11)
    @Keep
    public static final class MainPerfFragment extends PreferenceFragmentCompat {
    }
}
