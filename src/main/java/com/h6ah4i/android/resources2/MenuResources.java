package com.h6ah4i.android.resources2;

import com.h6ah4i.android.music_visualizer2.R;

/**
 * Lint friendly resource ID constants for menu resources.
 */
public final class MenuResources {
    /**
     * Menu resource ID for MenuInflater.inflate, not a menu item ID.
     */
    public final static int audioeffect_equalizer_preset_item_menu =
            R.menu.audioeffect_equalizer_preset_item_menu;
}
