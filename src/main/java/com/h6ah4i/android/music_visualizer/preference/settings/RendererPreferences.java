/*
 * Stores renderer settings in shared preferences: the visualizer type, texture size, mipmap use,
 * background color and negative color mode. The constructor resolves keys from resources and picks
 * the default renderer type by matching a resource string against each VisualizerType, by enum
 * name or by RendererNames display name. If no type matches, it throws. setRendererType saves a
 * type by enum name. getRendererType parses that name back, falling back to the resolved default
 * when the name no longer matches. The texture size is kept as a numeric string, parsed on read.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.ColorResources;
import com.h6ah4i.android.resources4.StringIds;
import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererNames;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

public final class RendererPreferences extends PreferenceAccessor {
    public final String rendererTypeKey;
    public final String textureSizeKey;
    public final String useMipmapKey;
    public final String backgroundColorKey;
    public final String negativeColorModeKey;

    /**
     * This holds the resolved default type, not the current setting. getRendererType falls back to
     * it when no valid name is stored.
     */
    public final VisualizerType rendererType;
    public final int defaultTextureSize;
    public final boolean defaultUseMipmap;
    public final int defaultBackgroundColor;
    public final boolean defaultNegativeColorMode;

    public RendererPreferences(Context context, SharedPreferencesInjector prefsInjector) {
        super(context, prefsInjector);

        Resources r = this.context.getResources();

        rendererTypeKey = r.getString(StringIds.pref_key_renderer_type);
        textureSizeKey = r.getString(StringIds.pref_key_renderer_texture_size);
        useMipmapKey = r.getString(StringIds.pref_key_renderer_use_mipmap);
        backgroundColorKey = r.getString(StringIds.pref_key_renderer_background_color);
        negativeColorModeKey = r.getString(StringIds.pref_key_renderer_negative_color_mode);

        // The default may be given either as the enum name or as the renderer's display name
        String rendererTypeName = r.getString(StringIds.pref_default_value_renderer_type);
        VisualizerType foundType = null;
        // Constants are tried in declaration order, and for each the enum name is checked before
        // the display name. The first constant matching either one wins and stops the loop.
        for (VisualizerType visualizerType : VisualizerType.values()) {
            if (visualizerType.name().equals(rendererTypeName)) {
                foundType = visualizerType;
                break;
            }

            // The display name is looked up for each constant visited before a match, so this
            // lookup runs for every type up to and including the matching one.
            String visualizerTypeName = RendererNames.getRendererName(r, visualizerType);
            if (visualizerTypeName.equals(rendererTypeName)) {
                foundType = visualizerType;
                break;
            }
        }

        if (foundType != null) {
            rendererType = foundType;
        } else {
            // Neither form matched any constant, so construction fails and the unmatched string is
            // included in the message.
            throw new IllegalArgumentException("name = " + rendererTypeName);
        }

        // The default is stored in resources as a string and parsed here. A non-numeric resource
        // throws NumberFormatException.
        defaultTextureSize = Integer.parseInt(r.getString(StringIds.pref_default_value_renderer_texture_size));
        defaultUseMipmap = r.getBoolean(BooleanDefaultIds.pref_default_value_renderer_use_mipmap);
        // This is a packed color int. getBackgroundColor reads the key with getInt, so the key
        // must be stored as an int.
        defaultBackgroundColor = r.getColor(ColorResources.pref_default_value_renderer_background_color);
        defaultNegativeColorMode = r.getBoolean(BooleanDefaultIds.pref_default_value_renderer_negative_color_mode);
    }

    public void setRendererType(VisualizerType rendererType) {
        // The type is saved by enum name, which is the form getRendererType parses with valueOf.
        EditorCompat.apply(prefs.edit().putString(rendererTypeKey, rendererType.name()));
    }

    public VisualizerType getRendererType() {
        VisualizerType type;
        try {
            // If the stored name no longer matches a constant, valueOf throws and the catch
            // returns the default. Only IllegalArgumentException is caught, and the bad stored
            // value is left unchanged.
            type = VisualizerType.valueOf(prefs.getString(rendererTypeKey, rendererType.name()));
        } catch (IllegalArgumentException e) {
            type = rendererType;
        }

        return type;
    }

    // @formatter:off
    public int getTextureSize() { return Integer.parseInt(prefs.getString(textureSizeKey, String.valueOf(defaultTextureSize))); }
    // @formatter:on

    // @formatter:off
    private boolean isUseMipmap() { return prefs.getBoolean(useMipmapKey, defaultUseMipmap); }
    // @formatter:on

    // @formatter:off
    private int getBackgroundColor() { return prefs.getInt(backgroundColorKey, defaultBackgroundColor); }
    // @formatter:on

    // @formatter:off
    public boolean isNegativeColorMode() { return prefs.getBoolean(negativeColorModeKey, defaultNegativeColorMode); }
    // @formatter:on

}
