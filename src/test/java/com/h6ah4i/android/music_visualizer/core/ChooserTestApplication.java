package com.h6ah4i.android.music_visualizer.core;

import android.app.Application;

import com.h6ah4i.android.music_visualizer.albumart.ThumbnailImageCache;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueManager;

/**
 * The chooser's host for its tests while the app's own Application is out of the build: it
 * hands out the playing queue and the thumbnail cache the way the app's core service does.
 */
public class ChooserTestApplication extends Application implements PlayingQueueProvider,
        ServiceRegistryProvider {
    private AppServiceRegistry registry;
    private PlayingQueueManager queue;

    @Override
    public ServiceRegistry getServiceRegistry() {
        if (registry == null) {
            registry = new AppServiceRegistry(this);
            registry.addService("album_art_thumbnail_image_cache", new ThumbnailImageCache(1 << 20));
        }
        return registry;
    }

    @Override
    public PlayingQueueManager getPlayingQueue() {
        if (queue == null) {
            queue = new PlayingQueueManager(this, null, PlayingQueueManager.REPEAT_NONE,
                    PlayingQueueManager.ORDER_SEQUENTIAL);
        }
        return queue;
    }
}
