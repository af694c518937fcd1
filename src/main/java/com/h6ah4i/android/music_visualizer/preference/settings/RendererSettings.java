/*
 * Resolves the renderer preference keys and resource defaults for renderer type, texture size and
 * mipmap use at construction. It then reads the stored renderer type and texture size, falling
 * back to those defaults.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.InjectedPreferences;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.helper.RendererNames;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.music_visualizer2.R;

public final class RendererSettings extends InjectedPreferences {

    public final String rendererTypeKey;
    /**
     * This and the other non-key fields hold resource defaults, not the user's stored choices.
     */
    public final RendererType rendererType;

    public final String textureSizeKey;
    public final int textureSize;

    public final String useMipmapKey;
    public final boolean useMipmap;

    public RendererSettings(Context context, SharedPreferencesInjector injector) {
        super(context, injector);

        Resources res = this.context.getResources();

        rendererTypeKey = res.getString(R.string.pref_key_renderer_type);
        textureSizeKey = res.getString(R.string.pref_key_renderer_texture_size);
        useMipmapKey = res.getString(R.string.pref_key_renderer_use_mipmap);

        String defaultTypeName = res.getString(R.string.pref_default_value_renderer_type);
        RendererType defaultType = null;

        // The default resource string may be either an enum constant name or a display name from
        // RendererNames; the first type matching either is used, and no match throws
        // RuntimeException during construction.
        for (RendererType type : RendererType.values()) {
            if (type.name().equals(defaultTypeName) ||
                    RendererNames.getName(res, type).equals(defaultTypeName)) {
                defaultType = type;
                break;
            }
        }

        if (defaultType != null) {
            rendererType = defaultType;
        } else {
            throw new RuntimeException();
        }

        textureSize = res.getInteger(R.integer.pref_default_value_renderer_texture_size);
        useMipmap = res.getBoolean(R.bool.pref_default_value_renderer_use_mipmap);
    }

    public final RendererType getRendererType() {
        RendererType ret;

        try {
            // valueOf accepts only constant names, so a stored display name or unknown text falls
            // back to the default type.
            ret = RendererType.valueOf(preferences.getString(rendererTypeKey, rendererType.name()));
        } catch (IllegalArgumentException e) {
            ret = rendererType;
        }
        return ret;
    }

    public final int getTextureSize() {
        // The size is stored as a string, e.g. "512" gives 512; a non-numeric stored value throws
        // NumberFormatException to the caller.
        return Integer.parseInt(preferences.getString(textureSizeKey, String.valueOf(textureSize)));
    }
}
