/*
 * Headless activity that closes at once and asks the launcher to pin the resizable visualizer
 * widget, or shows a short toast when the launcher can't pin widgets.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.widget.Toast;

public final class AppWidgetPinningRequestActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calling finish first only marks the activity to close; the rest of onCreate still runs,
        // so the activity goes away whichever branch follows.
        finish();

        AppWidgetManager manager = getSystemService(AppWidgetManager.class);

        if (! manager.isRequestPinAppWidgetSupported()) {
            Toast toast = Toast.makeText(getApplicationContext(), "NOT SUPPORTED", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        ComponentName providerComponentName = new ComponentName(
                getApplicationContext(),
                MusicVisualizerAppWidgetResizableProvider.class);

        manager.requestPinAppWidget(providerComponentName, null, null);
    }
}
