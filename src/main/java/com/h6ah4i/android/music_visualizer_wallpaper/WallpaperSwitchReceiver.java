/*
 * Handles the renderer-switch broadcast for the wallpaper service. The renderer extra may be
 * "*sequential*", "*random*" or an exact VisualizerType name. The resulting type is stored in the
 * renderer preferences, and WallpaperVisualizer reacts to the change through its preference
 * listener when it listens on the same preferences.
 */
package com.h6ah4i.android.music_visualizer_wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.preference.groups.DaydreamPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.groups.PreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.settings.RendererPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

import java.lang.ref.WeakReference;

final class WallpaperSwitchReceiver extends BroadcastReceiver {
    private static final String logTag = WallpaperSwitchReceiver.class.getSimpleName();

    /**
     * A weak reference, so a registered receiver does not keep the service alive. Intents that
     * arrive after the service is collected are dropped.
     */
    private WeakReference<MusicVisualizerWallpaperService> serviceRef;

    public WallpaperSwitchReceiver(MusicVisualizerWallpaperService service) {
        serviceRef = new WeakReference<MusicVisualizerWallpaperService>(service);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MusicVisualizerWallpaperService service = serviceRef.get();
        final String action = intent.getAction();

        if (service == null || action == null)
            return;

        if (action.equals("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer")) {
            final String newRenderer = intent
                    .getStringExtra("renderer");
            if (newRenderer == null)
                return;

            PreferenceSet prefs = new DaydreamPreferenceSet(service);
            RendererPreferences renderPrefs = prefs.rendererPreferences;
            VisualizerType currentType = renderPrefs.getRendererType();
            VisualizerType newType = currentType;
            // do/while(false) lets an unknown name break out with newType still equal to
            // currentType, so nothing is stored.
            do {
                if (newRenderer.equals("*sequential*")) {
                    // sequential switching
                    newType = MusicVisualizerWallpaperService.chooseRenderer(service, currentType, false);
                } else if (newRenderer.equals("*random*")) {
                    // random switching
                    newType = MusicVisualizerWallpaperService.chooseRenderer(service, currentType, true);
                } else {
                    // direct switching
                    try {
                        // Enum.valueOf throws IllegalArgumentException for a name that matches no
                        // constant.
                        newType = Enum.valueOf(VisualizerType.class, newRenderer);
                    } catch (Exception e) {
                        Log.e(MusicVisualizerWallpaperService.logTag, "Unknown renderer type: " + newRenderer);
                        break;
                    }
                }
            } while (false);

            // Writes only on a real change, so no preference listener fires when the type stays
            // the same.
            if (newType != currentType) {
                renderPrefs.setRendererType(newType);
            }
        } else {
            // Only reached for actions other than the switch action, since a null action has
            // already returned.
            Log.w(logTag, "Unexpected intent received; action=" + action);
        }
    }
}
