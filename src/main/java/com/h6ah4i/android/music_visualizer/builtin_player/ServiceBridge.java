/*
 * LocalBinder subclass constructed around a BuiltInPlayerService, adding nothing of its own.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import com.h6ah4i.android.utils.LocalBinder;

public final class ServiceBridge extends LocalBinder {
    public ServiceBridge(BuiltInPlayerService service) {
        super(service);
    }
}
