/*
 * Builds the main settings menu by adding three header resources in order: the general headers,
 * the import/export headers shared with the wallpaper menu, and the misc headers. Its pref items
 * come from a PrefItemsFactory wrapped in a SynchronizedLazy and are read through getPrefItems.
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
public final class NormalMenuPreferencesLogic extends PreferencesLogicBase<MenuPrefItems> {
    private final Lazy prefItems$delegate;

    @Keep
    public NormalMenuPreferencesLogic(Object fragment, int target, PreferencesStoreInjector store) {
        super(fragment, target, store);

        prefItems$delegate = new SynchronizedLazy(new PrefItemsFactory(this, store, 11));
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();
        addPreferencesFromResource(R.xml.preference_headers);
        addPreferencesFromResource(R.xml.preference_headers_import_export);
        addPreferencesFromResource(R.xml.preference_headers_misc);
    }

    @Override
    public MenuPrefItems getPrefItems() {
        // The cast of the delegate's value is unchecked, so a factory that yields another type
        // fails here with ClassCastException.
        return (MenuPrefItems) this.prefItems$delegate.getValue();
    }
}
