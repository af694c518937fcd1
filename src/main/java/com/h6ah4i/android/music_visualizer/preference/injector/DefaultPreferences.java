/*
 * Injector for the private file named after the package plus "_preferences", the file Android's
 * default SharedPreferences use.
 */
package com.h6ah4i.android.music_visualizer.preference.injector;

import android.content.Context;

public final class DefaultPreferences extends NamedPreferences {
    public DefaultPreferences(Context context) {
        super(context, context.getPackageName() + "_preferences");
    }
}
