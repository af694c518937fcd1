/*
 * Turns a hex-tile grid type code into its localized label from string resources, rejecting a null
 * Resources with InvalidParameterException.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer2;

import android.content.res.Resources;

import com.h6ah4i.android.resources4.StringIds;

import java.security.InvalidParameterException;

public final class HexGridNames {

    @SuppressWarnings("unused")
    private static String getHexGridName(Resources res, int gridType) {
        if (res == null)
            throw new InvalidParameterException();
        // Only codes 1 (rectangular) and 0 (honeycomb) have labels; any other code throws
        // IllegalStateException.
        switch (gridType) {
            case 1:
                return res.getString(StringIds.pref_list_item_hex_tiles_grid_rectangular);
            case 0:
                return res.getString(StringIds.pref_list_item_hex_tiles_grid_honeycomb);
            default:
                throw new IllegalStateException();
        }
    }
}
