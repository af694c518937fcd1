/*
 * Keeps a separate private preference file for each app widget instance, named from the provider's
 * class and the widget id. clearPreferences rebuilds that same name to wipe the file of one
 * widget.
 */
package com.h6ah4i.android.music_visualizer.preference.storage;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

public final class AppWidgetPreferences extends NamedPreferences {
	private static final String PREFS_PREFIX = "com.h6ah4i.android.music_visualizer2.appwidget_prefs";

	public final ComponentName component;
	public final int appWidgetId;

	public AppWidgetPreferences(final Context context,
					   final ComponentName component,
					   final int appWidgetId) {
		super(context, buildPrefsName(component, appWidgetId));
		this.component = component;
		this.appWidgetId = appWidgetId;
	}

	private ComponentName getComponent() {
		return component;
	}

	// "<prefix>.<simple class name>.<widget id>"
	private static String buildPrefsName(final ComponentName component,
								  final int appWidgetId) {
		// The short class name may be package-relative and contain dots, for example
		// ".widget.VisualizerWidget". Only the part after the last dot is kept, so widget id 7
		// gives the prefix plus ".VisualizerWidget.7".
		String shortClassName = component.getShortClassName();
		int index = shortClassName.lastIndexOf('.');
		shortClassName = index >= 0 ? shortClassName.substring(index + 1) : shortClassName;

		return PREFS_PREFIX + '.'
				+ shortClassName + '.'
				+ appWidgetId;
	}

	public static void clearPreferences(final Context context,
								 final ComponentName component,
								 final int appWidgetId) {
		// Opens the file under the name the constructor uses, so this clears the store of the same
		// widget.
		final SharedPreferences prefs = context.getSharedPreferences(
				buildPrefsName(component, appWidgetId),
				Context.MODE_PRIVATE);
		if (prefs != null) {
			// commit writes synchronously, so the file is already empty when this method returns.
			prefs.edit().clear().commit();
		}
	}

	private int getAppWidgetId() {
		return appWidgetId;
	}
}
