/*
 * Store opened under the package name plus "_preferences", the name Android uses for an app's
 * default shared preferences.
 */
package com.h6ah4i.android.music_visualizer.preference.storage;

import android.content.Context;

public final class PackagePreferences extends NamedPreferences {
	public PackagePreferences(final Context context) {
		super(context, context.getPackageName() + "_preferences");
	}
}
