/*
 * Application-wide ServiceRegistry with fixed string names under which services are added and
 * looked up. get reaches it through the application context. That context must implement
 * ServiceRegistryProvider and return an AppServiceRegistry, or a ClassCastException is thrown.
 */
package com.h6ah4i.android.music_visualizer.core;

import android.content.Context;

/**
 * A service registry
 */
public final class AppServiceRegistry extends ServiceRegistry {
    public static final String PENDING_INTENT_ID_SERVICE = "pending_intent_id_service";
    public static final String PENDING_INTENT_FACTORY_SERVICE = "pending_intent_factory_service";
    public static final String PLAYER_CONTROL_APPWIDGET_SERVICE = "player_control_appwidget_service";
    public static final String ALBUM_ART_IMAGE_LOADER_SERVICE = "album_art_image_loader_service";
    public static final String ALBUM_ART_THUMBNAIL_IMAGE_CACHE = "album_art_thumbnail_image_cache";
    public static final String SHARED_VISUALIZER_FACTORY_PROVIDER_SERVICE = "shared_visualizer_factory_provider_service";

    protected AppServiceRegistry(Context context) {
        super(context);
    }

    public static AppServiceRegistry get(Context context) {
        return (AppServiceRegistry) ((ServiceRegistryProvider) context.getApplicationContext()).getServiceRegistry();
    }
}
