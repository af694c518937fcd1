/*
 * Name-keyed store of Service2 objects backed by a ConcurrentHashMap. The constructor only checks
 * that the application context implements ServiceRegistryProvider, and keeps no reference to it.
 * destroy destroys every stored service that also implements Action, then clears the map and drops
 * it. After that, getService and addService fail with a NullPointerException.
 */
package com.h6ah4i.android.music_visualizer.core;

import android.content.Context;
import android.util.Log;

import com.h6ah4i.android.callback.Action;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry implements Action {
    private static final String TAG = ServiceRegistry.class.getSimpleName();
    private ConcurrentHashMap services = new ConcurrentHashMap();

    protected ServiceRegistry(Context context) {
        if (!(context.getApplicationContext() instanceof ServiceRegistryProvider)) {
            throw new IllegalStateException();
        }
    }

    private Service2 removeService(String name) {
        return (Service2) services.remove(name);
    }

    @Override
    public void destroy() {
        destroyServices();
    }

    private void destroyServices() {
        if (services != null) {
            ConcurrentHashMap self = services;
            Enumeration enumeration = self.elements();
            try {
                // An exception from one service's destroy is logged, so the remaining services are
                // still destroyed.
                while (enumeration.hasMoreElements()) {
                    Service2 service = (Service2) enumeration.nextElement();
                    if (service instanceof Action) {
                        Action action = (Action) service;
                        try {
                            action.destroy();
                        } catch (Exception e) {
                            Log.w(TAG, "onDispose()", e);
                        }
                    }
                }
            } catch (NoSuchElementException e) {
                // NOP
            }

            // Clear services
            self.clear();
            // Setting services to null makes a second destroy a no-op.
            services = null;
        }
    }

    public final Service2 getService(String name) {
        return (Service2) this.services.get(name);
    }

    public final void addService(String name, Service2 service) {
        // putIfAbsent keeps the first entry. Re-adding the same instance is allowed, while a
        // different one throws and leaves the original registered. A null name or service is
        // rejected by ConcurrentHashMap with a NullPointerException.
        Service2 old = (Service2) this.services.putIfAbsent(name, service);

        if ((old != null) && (old != service))
            throw new IllegalStateException("The name \"" + name + "\" is already used");
    }
}
