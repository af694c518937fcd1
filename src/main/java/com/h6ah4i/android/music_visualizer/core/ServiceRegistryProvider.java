package com.h6ah4i.android.music_visualizer.core;

/**
 * Must be implemented by the application context; it returns the app-wide registry.
 */
public interface ServiceRegistryProvider {
    ServiceRegistry getServiceRegistry();
}
