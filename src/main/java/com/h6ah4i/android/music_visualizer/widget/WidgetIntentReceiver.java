/*
 * Turns the manager's five widget actions into calls on it. It reads the provider, fromProvider
 * flag and widget ids from each intent, rebuilds the manager's state cache where needed, and then
 * asks for a targeted or full widget update. The manager is held only weakly, so this receiver
 * does not keep it alive, and broadcasts arriving after it is collected are ignored. The branches
 * repeat the same handling as the manager's own intent handler, so a change to one should be
 * matched in the other.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.h6ah4i.android.music_visualizer.intents.MusicIntents;

import java.lang.ref.WeakReference;

final class WidgetIntentReceiver extends BroadcastReceiver {
    /**
     * A WeakReference lets the manager be garbage-collected even while this receiver stays
     * registered.
     */
    private WeakReference owner;

    public WidgetIntentReceiver(PlayerControlAppWidgetManager manager) {
        this.owner = new WeakReference(manager);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        PlayerControlAppWidgetManager playerControlAppWidgetManager = (PlayerControlAppWidgetManager) this.owner.get();
        // If the manager has already been collected there is nothing to update, so the intent is
        // dropped.
        if (playerControlAppWidgetManager == null) {
            return;
        }
        String action = intent.getAction();
        // Missing extras give a null component and null ids, and every branch tolerates them.
        ComponentName component = (ComponentName) intent.getParcelableExtra(PlayerControlAppWidgetManager.EXTRA_PROVIDER);
        boolean fromProvider = intent.getBooleanExtra(PlayerControlAppWidgetManager.EXTRA_FROM_PROVIDER, false);
        int[] widgetIds = intent.getIntArrayExtra(PlayerControlAppWidgetManager.EXTRA_APP_WIDGET_IDS);

        if (PlayerControlAppWidgetManager.ACTION_NOTIFY_SETTINGS_UPDATED.equals(action)) {
            // The snapshots are refreshed before the update so the new settings are what gets
            // rendered.
            playerControlAppWidgetManager.doUpdateWidgetState(component, widgetIds, true);
            playerControlAppWidgetManager.updateWidgetsWithSettings(component, widgetIds, fromProvider);
        } else if (PlayerControlAppWidgetManager.ACTION_UPDATE.equals(action)) {
            if (playerControlAppWidgetManager.needsStateInit(component, widgetIds)) {
                playerControlAppWidgetManager.doUpdateWidgetState(component, widgetIds, true);
            }
            // An update intent without a provider refreshes every provider.
            if (component != null) {
                playerControlAppWidgetManager.updateWidgetsWithSettings(component, widgetIds, fromProvider);
            } else {
                playerControlAppWidgetManager.updateAllWidgets();
            }
        } else if (PlayerControlAppWidgetManager.ACTION_DELETE.equals(action)) {
            // The cache entries are removed first; the store and updater are then told about each
            // deleted id.
            playerControlAppWidgetManager.doUpdateWidgetState(component, widgetIds, false);
            if (component != null && widgetIds != null) {
                WidgetStateStore stateStore = playerControlAppWidgetManager.stateStore;
                for (int id : widgetIds) {
                    stateStore.updateWidget(component, id);
                }
                WidgetUpdater.removeWidgets(playerControlAppWidgetManager.context, widgetIds);
            }
        } else if (PlayerControlAppWidgetManager.ACTION_ENABLE.equals(action)) {
            if (context != null && component != null) {
                AppWidgetManager wm = AppWidgetManager.getInstance(context);
                // The ids come from the system because enable intents carry none.
                int[] ids = wm.getAppWidgetIds(component);
                playerControlAppWidgetManager.doUpdateWidgetState(component, ids, true);
            }

            // Asks the command service for a full refresh after the cache holds the provider's
            // widgets.
            Intent cmdIntent = MusicIntents.commandHandlerIntent("refreshAll");
            playerControlAppWidgetManager.context.startService(cmdIntent);
        } else if (PlayerControlAppWidgetManager.ACTION_DISABLE.equals(action)) {
            // Null ids make the new cache drop all entries of this component.
            playerControlAppWidgetManager.doUpdateWidgetState(component, null, false);
        }
    }
}
