/*
 * Image crop screen that recolors its chrome to the app theme after the base activity sets it up.
 * onCreate tints the status bar with the surface color as overlaid at the action bar's elevation,
 * and onCreateOptionsMenu tints each menu icon with the on-surface color.
 */
package com.h6ah4i.android.music_visualizer.preference.activities;

import checks.NullChecks;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.h6ah4i.android.music_visualizer2.R;

import imagecrop.BaseCropImageActivity;

import containers.IndexedIterator;

import overlay.ElevationOverlay;

import themes.ThemeColors;

public final class M3CropImageActivity extends BaseCropImageActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The base activity must set up the window and action bar first, since both are read right
        // after.
        super.onCreate(savedInstanceState);

        var window = getWindow();
        var actionBar = getSupportActionBar();
        // The elevation is read from the action bar, so a missing action bar fails here.
        NullChecks.checkNotNull(actionBar);
        var elevation = actionBar.getElevation();

        // Status bar takes the surface color as overlaid at the action bar's elevation
        var elevationOverlayProvider = new ElevationOverlay(this);
        var surfaceColor = ThemeColors.getColor(R.attr.colorSurface, 0, this);
        var statusBarColor = elevationOverlayProvider.compositeOverlay(surfaceColor, elevation);

        window.setStatusBarColor(statusBarColor);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Walks the menu's items, which are cast to MenuItem as they come.
        var iter = new IndexedIterator(menu, 2);
        while (iter.hasNext()) {
            var menuItem = (MenuItem) iter.next();
            var drawable = menuItem.getIcon();
            // Items without an icon are left as they are.
            if (drawable != null) {
                int onSurfaceColor = ThemeColors.getColorOrThrow(R.attr.colorOnSurface, this, M3CropImageActivity.class.getSimpleName());

                drawable.setTint(onSurfaceColor);
            }
        }

        // Returning true keeps the menu shown even though the base result is ignored.
        return true;
    }
}
