/*
 * An AppWidgetProvider base that forwards each widget lifecycle callback as a local broadcast to
 * the manager's WidgetIntentReceiver. Every broadcast carries the provider's ComponentName and
 * fromProvider true, and the delete and update callbacks also carry the system's widget ids.
 * Deleted, disabled and enabled are sent with sendBroadcastSync, so the receiver runs before the
 * callback returns. Update uses sendBroadcast and is handled later. The action strings and extra
 * keys are literal copies of the PlayerControlAppWidgetManager constants and must stay equal to
 * them.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class PlayerControlProviderBase extends AppWidgetProvider {
    private static final String TAG;
    private final boolean broadcastsEnabled;
    /**
     * The subclass type used to build the ComponentName sent with every broadcast. The manager
     * matches this name against its providers and cache keys.
     */
    private final Class providerClass;
    private ComponentName cachedComponent;

    static {
        TAG = PlayerControlProviderBase.class.getSimpleName();
    }

    protected PlayerControlProviderBase(Class providerClass) {
        this.broadcastsEnabled = false;
        this.providerClass = providerClass;
    }

    private ComponentName getComponentName(Context context) {
        // Built on first use and then reused for every later callback on this instance.
        if (cachedComponent == null) {
            cachedComponent = new ComponentName(context, this.providerClass);
        }
        return this.cachedComponent;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Intent intent = new Intent();
        intent.setAction("com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.DELETE_APPWIDGETS");
        intent.putExtra("provider", this.getComponentName(context));
        intent.putExtra("fromProvider", true);
        intent.putExtra("appWidgetIds", appWidgetIds);
        // Sent synchronously so the cached snapshots and stored state for these ids are removed
        // before the system finishes deleting the widgets.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }

    @Override
    public void onDisabled(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.DISABLE_APPWIDGETS");
        intent.putExtra("provider", this.getComponentName(context));
        intent.putExtra("fromProvider", true);
        // No id list is sent, so the receiver clears every cached state for this component.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }

    @Override
    public void onEnabled(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.ENABLE_APPWIDGETS");
        intent.putExtra("provider", this.getComponentName(context));
        intent.putExtra("fromProvider", true);
        // No ids are sent. The receiver asks AppWidgetManager for the placed ids itself.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent = new Intent();
        intent.setAction("com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.UPDATE_APPWIDGETS");
        intent.putExtra("provider", this.getComponentName(context));
        intent.putExtra("fromProvider", true);
        intent.putExtra("appWidgetIds", appWidgetIds);
        // Asynchronous delivery: the manager handles it afterward, and may schedule a state init
        // first if any id is missing from the cache.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
