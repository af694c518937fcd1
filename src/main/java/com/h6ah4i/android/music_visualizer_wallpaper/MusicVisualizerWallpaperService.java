/*
 * Runs the live wallpaper service. On creation it writes default values for the wallpaper
 * preference screens, and for each renderer that has its own screen, into one preferences file. It
 * then registers a WallpaperSwitchReceiver for the renderer-switch broadcast and unregisters it on
 * destroy. Each engine it creates is a WallpaperVisualizer whose channel mode comes from the
 * screen type. chooseRenderer, which the receiver also calls, picks the next renderer from a
 * resource list, either in order or at random. The engines write scale and read it back when they
 * size their hysteresis.
 */
package com.h6ah4i.android.music_visualizer_wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.util.Log;

import com.h6ah4i.android.audiovisualizer.wallpaper.VisualizerEngine;
import com.h6ah4i.android.audiovisualizer.wallpaper.VisualizerWallpaperService;
import com.h6ah4i.android.music_visualizer.preference.groups.DaydreamPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.groups.PreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererPrefs;
import com.h6ah4i.android.music_visualizer.preference.settings.RendererPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.music_visualizer2.R;

import java.util.Random;

public class MusicVisualizerWallpaperService extends VisualizerWallpaperService {
    private static final boolean DEBUG = false;
    /**
     * Also used as the log tag by WallpaperSwitchReceiver and WallpaperVisualizer.
     */
    static final String logTag = MusicVisualizerWallpaperService.class.getSimpleName();

    private WallpaperSwitchReceiver switchReceiver;
    /**
     * This field is shared by every engine of this service and starts at 1. WallpaperVisualizer
     * overwrites it with the idle detection delay on resume and when that preference changes, and
     * multiplies its release limit by it.
     */
    int scale = 1;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs in onCreate, before any engine is created, so the preference reads in
        // createSettings and createAudioEffect find stored values.
        flushState();

        switchReceiver = new WallpaperSwitchReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addCategory("com.h6ah4i.android.music_visualizer2.intent.category.LIVE_WALLPAPER");
        filter.addAction("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer");
        registerReceiver(switchReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // The null check and reset make a second call do nothing.
        unregisterSwitchReceiver();

        super.onDestroy();
    }

    @Override
    public final VisualizerEngine createEngine(int screenType) {
        // The service is passed as both the owning service and the context.
        return new WallpaperVisualizer(this, this, selectChannelMode(screenType));
    }

    // applies the default values of all wallpaper preference screens
    private void flushState() {
        int[] xmlResIds = {R.xml.preferences_general_wallpaper, R.xml.preferences_switcher,
                R.xml.preferences_renderers_common, R.xml.preferences_renderers_individual,
                R.xml.preferences_wallpaper_alternative_image_scrollable,
                R.xml.preferences_wallpaper_alternative_image_non_scrollable};
        for (int i = 0; i < xmlResIds.length; i++) {
            // Mode 0 opens the file privately. With readAgain set to true, each XML file is read
            // on every start, and keys that already hold a value keep it.
            PreferenceManager.setDefaultValues(this, "com.h6ah4i.android.music_visualizer2.wallpaper_prefs", 0,
                    xmlResIds[i], true);
        }

        VisualizerType[] types = VisualizerType.values();
        for (VisualizerType type : types) {
            int xmlResId = RendererPrefs.getPreferencesResId(type);
            // Types whose getPreferencesResId is not positive have no screen and are skipped.
            if (xmlResId > 0) {
                PreferenceManager.setDefaultValues(this, "com.h6ah4i.android.music_visualizer2.wallpaper_prefs", 0,
                        xmlResId, true);
            }
        }
    }

    private void registerSwitchReceiver() {
        switchReceiver = new WallpaperSwitchReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addCategory("com.h6ah4i.android.music_visualizer2.intent.category.LIVE_WALLPAPER");
        filter.addAction("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer");
        registerReceiver(switchReceiver, filter);
    }

    private void unregisterSwitchReceiver() {
        if (switchReceiver != null) {
            unregisterReceiver(switchReceiver);
            switchReceiver = null;
        }
    }

    private static int selectChannelMode(int screen) {
        // Screen type 0 gives channel mode 1, and any other value gives 2.
        return screen == 0 ? 1 : 2;
    }

    /**
     * Returns the renderer after currentType in the switcher list, or a random different entry
     * when isRandom is set. Every entry must be an exact VisualizerType constant name, or
     * Enum.valueOf throws IllegalArgumentException.
     */
    static VisualizerType chooseRenderer(Context context, VisualizerType currentType, boolean isRandom) {
        String curRenderer = currentType.name();
        String[] viewableRenderers = context.getResources().getStringArray(
                R.array.pref_entry_values_switcher_renderer_selection);

        if (viewableRenderers.length == 0) {
            return currentType;
        }

        // curIndex stays -1 when the current type is not in the list.
        int curIndex = -1;
        int nextIndex = -1;

        for (int i = 0; i < viewableRenderers.length; i++) {
            if (curRenderer.equals(
                    viewableRenderers[i])) {
                curIndex = i;
                break;
            }
        }

        if (isRandom) {
            Random random = new Random();
            for (; ; ) {
                nextIndex = random.nextInt(viewableRenderers.length);
                // The draw repeats until it differs from the current index. With a single entry,
                // or when curIndex is -1, the first draw is accepted, so the loop ends.
                if (curIndex != nextIndex || viewableRenderers.length < 2) {
                    break;
                }
            }
        } else {
            // For example, with 3 entries and the current type at index 2, this gives (2+1)%3 = 0.
            // An unlisted current type gives (-1+1)%3 = 0.
            nextIndex = (curIndex + 1) % viewableRenderers.length;
        }

        VisualizerType nextType = Enum.valueOf(VisualizerType.class,
                viewableRenderers[nextIndex]);

        return nextType;
    }

    private void handleRendererIntent(Intent intent) {
        String newRenderer = intent
                .getStringExtra("renderer");
        if (newRenderer == null)
            return;

        PreferenceSet prefs = new DaydreamPreferenceSet(this);
        RendererPreferences renderPrefs = prefs.rendererPreferences;
        VisualizerType currentType = renderPrefs.getRendererType();
        VisualizerType newType = currentType;
        // The do/while(false) lets the catch break out with newType still equal to currentType, so
        // nothing is written.
        do {
            if (newRenderer.equals("*sequential*")) {
                // sequential switching
                newType = chooseRenderer(this, currentType, false);
            } else if (newRenderer.equals("*random*")) {
                // random switching
                newType = chooseRenderer(this, currentType, true);
            } else {
                // direct switching
                try {
                    newType = Enum.valueOf(VisualizerType.class, newRenderer);
                } catch (Exception e) {
                    Log.e(logTag, "Unknown renderer type: " + newRenderer);
                    break;
                }
            }
        } while (false);

        // The preference is written only when the type changes, so an unchanged choice fires no
        // preference listener.
        if (newType != currentType) {
            renderPrefs.setRendererType(newType);
        }
    }
}
