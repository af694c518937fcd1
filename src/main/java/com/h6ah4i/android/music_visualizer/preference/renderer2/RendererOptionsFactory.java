/*
 * Copies renderer and viewport settings from a PreferenceSet into a SharedRendererOptions
 * instance. General settings come from rendererPreferences. The portrait and landscape viewport
 * percentages are each converted through NormalizedRect into fractional offsets and scales.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer2;

import com.h6ah4i.android.audiovisualizer.SharedRendererOptions;
import com.h6ah4i.android.music_visualizer.preference.groups.PreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.settings.RendererPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.ViewportPreferences;

public final class RendererOptionsFactory {
    private RendererOptionsFactory() {
    }

    private static SharedRendererOptions createOptions(PreferenceSet preferences) {
        SharedRendererOptions options = new SharedRendererOptions();
        return fillRendererOptions(preferences, options);
    }

    /**
     * Writes into optionsOut and returns that same instance, so callers can reuse one options
     * object.
     */
    public static SharedRendererOptions fillRendererOptions(PreferenceSet preferences, SharedRendererOptions optionsOut) {
        SharedRendererOptions options = optionsOut;

        {
            // general preferences
            RendererPreferences prefs = preferences.rendererPreferences;

            // Width and height both come from getTextureSize, so the texture is always square.
            options.textureHeight = prefs.getTextureSize();
            options.textureWidth = prefs.getTextureSize();
            options.mipmap = prefs.preferences.getBoolean(
                    prefs.useMipmapKey,
                    prefs.defaultUseMipmap);
            // The depth buffer is always turned off, whatever the preferences hold.
            options.depthBuffer = false;
            options.backgroundColor = prefs.preferences.getInt(
                    prefs.backgroundColorKey,
                    prefs.defaultBackgroundColor);
            options.negativeColorMode = prefs.isNegativeColorMode();
        }

        {
            // viewport (portrait / landscape)
            ViewportPreferences prefs = preferences.viewportPreferences;
            // Each viewport becomes a left/top edge plus a width/height as screen fractions; the
            // offset fields below receive those edge values, not centres.
            NormalizedRect r1 = new NormalizedRect(prefs.getPortValues());
            NormalizedRect r2 = new NormalizedRect(prefs.getLandValues());

            options.screenViewportHoffsetPort = r1.centerX;
            options.screenViewportVoffsetPort = r1.centerY;
            options.screenViewportHscalePort = r1.width;
            options.screenViewportVscalePort = r1.height;

            options.screenViewportHoffsetLand = r2.centerX;
            options.screenViewportVoffsetLand = r2.centerY;
            options.screenViewportHscaleLand = r2.width;
            options.screenViewportVscaleLand = r2.height;
        }

        return options;
    }
}
