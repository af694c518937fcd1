/*
 * Settings screen for the live wallpaper, built on PreferenceLogicActivity. It registers the
 * shared renderer pages plus the wallpaper general, switcher and wallpaper alternatives pages,
 * loads the wallpaper header list, and stores values through WallpaperPreferences. A request
 * without a logic id opens the renderer list page.
 */
package com.h6ah4i.android.music_visualizer.preference;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.support.v4.util.SparseArrayCompat;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.storage.WallpaperPreferences;
import com.h6ah4i.android.music_visualizer.preference.logics.SwitcherPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.WallpaperAlternativesPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.WallpaperGeneralPrefLogic;
import com.h6ah4i.android.preference.PreferenceFragmentCompat;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.PreferenceXmlIds;

import java.util.List;

import android.support.annotation.Keep;

@Keep
public class MusicVisualizerWallpaperPreferenceActivity extends PreferenceLogicActivity {

    @Keep
    public MusicVisualizerWallpaperPreferenceActivity() {
    }

    @Override
    protected final int getDefaultLogicId() {
        // Points at the id that registerRendererLogics binds to RenderersPrefLogic, so the
        // fallback page resolves to a registered class.
        return getResources().getInteger(PreferenceResources.pref_logic_renderers);
    }

    @Override
    protected final void registerLogics(SparseArrayCompat logicRegistry) {
        super.registerLogics(logicRegistry);

        final Resources resources = getResources();

        // Renderer entries are stored before the wallpaper entries, and a later put with an equal
        // key replaces the earlier class.
        registerRendererLogics(logicRegistry);
        logicRegistry.put(
                resources.getInteger(PreferenceResources.pref_logic_general_wallpaper),
                WallpaperGeneralPrefLogic.class);
        logicRegistry.put(
                resources.getInteger(PreferenceResources.pref_logic_switcher),
                SwitcherPrefLogic.class);
        logicRegistry.put(
                resources.getInteger(PreferenceResources.pref_logic_wallpaper_alternatives),
                WallpaperAlternativesPrefLogic.class);
    }

    @Override
    public final void buildHeaders(List targetList) {
        loadHeaders(PreferenceXmlIds.preference_headers_wallpaper, targetList);
    }

    @Override
    protected final SharedPreferencesInjector createInjector() {
        // Called lazily by the base class, which keeps the first instance until onDestroy.
        return new WallpaperPreferences(this);
    }

    @TargetApi(11)
    @Keep
    public static final class WallpaperPrefFragment extends PreferenceFragmentCompat {
    }
}
