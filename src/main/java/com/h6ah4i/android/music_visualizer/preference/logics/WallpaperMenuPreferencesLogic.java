/*
 * Builds the wallpaper settings menu from two header resources: the wallpaper headers, then the
 * import/export headers that the normal menu also uses. Its pref items come from a
 * PrefItemsFactory wrapped in a SynchronizedLazy.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer2.R;

import menus.MenuPrefItems;

import lazy.Lazy;
import lazy.SynchronizedLazy;

import factories.PrefItemsFactory;

@Keep
public final class WallpaperMenuPreferencesLogic extends PreferencesLogicBase<MenuPrefItems> {
    private final Lazy prefItems$delegate;

    @Keep
    public WallpaperMenuPreferencesLogic(Object fragment, int target, PreferencesStoreInjector store) {
        super(fragment, target, store);

        this.prefItems$delegate = new SynchronizedLazy(new PrefItemsFactory(this, store, 18));
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();
        addPreferencesFromResource(R.xml.preference_headers_wallpaper);
        addPreferencesFromResource(R.xml.preference_headers_import_export);
    }

    @Override
    public MenuPrefItems getPrefItems() {
        // The cast of the delegate's value is unchecked and throws ClassCastException if the
        // factory yields a different type.
        return (MenuPrefItems) this.prefItems$delegate.getValue();
    }
}
