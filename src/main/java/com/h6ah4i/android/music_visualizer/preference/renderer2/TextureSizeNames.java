/*
 * Looks up the display name of a texture size option by its index.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer2;

import android.content.res.Resources;

import com.h6ah4i.android.resources4.ResourceIds;

public final class TextureSizeNames {

    public static String getTextureSizeName(Resources resources, int type) {
        String[] names = resources.getStringArray(ResourceIds.strarray_pref_entries_renderer_texture_size);
        // type is a direct array index, so a value outside the array throws
        // ArrayIndexOutOfBoundsException.
        return names[type];
    }
}
