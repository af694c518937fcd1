/*
 * Looks up a widget's settings by component and id, and updates that widget.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.content.ComponentName;

public interface WidgetStateStore {
    public WidgetState getWidgetState(ComponentName component, int widgetId);

    public void updateWidget(ComponentName component, int widgetId);
}
