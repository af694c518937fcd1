/*
 * Resolves the track a widget should show by asking the application, cast to CoreService, for a
 * widget controller and taking its current track. When the context, the controller or its track is
 * null, it falls back to one shared default-constructed TrackMetadata.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.content.Context;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.core.CoreService;

public final class WidgetStateHolder {
    private static TrackMetadata defaultTrack = new TrackMetadata();

    private WidgetStateHolder() {
    }

    private static WidgetController getStateSource(
            Context context) {
        // The cast throws ClassCastException if the application context is not a CoreService.
        return (context == null) ? null
                : ((CoreService) context
                        .getApplicationContext())
                        .createWidgetConfig();
    }

    private static TrackMetadata getCurrentTrack(
            Context context) {
        WidgetController config = getStateSource(context);

        TrackMetadata track = config != null
                ? config.getCurrentTrack()
                : null;

        return (track != null) ? track : defaultTrack;
    }
}
