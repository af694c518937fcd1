/*
 * Keeps the home-screen widgets of the configured providers in step with the visualizer settings
 * and the current album art. Provider lifecycle intents reach a WidgetIntentReceiver on the local
 * broadcast manager. The receiver rebuilds stateCache through doUpdateWidgetState and then calls
 * updateWidgetsWithSettings or updateAllWidgets. Both paths end in scheduleUpdate, which packs the
 * settings into a flag mask and loads the shared renderOptions with both art buffers. It then
 * starts one WidgetUpdateTask per provider, first cancelling that provider's earlier task in
 * taskQueue. Album-art results flip between two bitmap fields and set dirty, so the next pass
 * reports a state change. destroy must be called to detach the receiver and the image listener.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.ImageResult;
import com.h6ah4i.android.music_visualizer.albumart.ResultListener;
import com.h6ah4i.android.music_visualizer.core.AppServiceRegistry;
import com.h6ah4i.android.music_visualizer.core.Service2;
import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.resources3.BoolResources;
import com.h6ah4i.android.utils.BitmapUtils;

import java.util.ArrayList;

public final class PlayerControlAppWidgetManager implements Action, Service2, ResultListener {
    /**
     * Holds at most one task per provider: its tasks map is keyed by ComponentName, and
     * scheduleUpdate swaps the entry each time.
     */
    WidgetUpdateRegistry taskQueue;
    Context context;
    WidgetStateStore stateStore;
    public VisualizerSettings settings;
    /**
     * A single instance is reused by every scheduleUpdate call and refilled before each task is
     * created, so all tasks hold the same object.
     */
    final AlbumArtViewState renderOptions;
    /**
     * Set by an album-art change or by onModeChanged. updateAllWidgets reads it once and clears
     * it.
     */
    private boolean dirty;
    /**
     * ComponentNames of the provider classes enabled by resources. It can hold zero, one or two
     * entries, and update passes loop over it.
     */
    private ArrayList providers;
    /**
     * Selects which art buffer is current: 0 means albumArt and 1 means fallbackArt. No other
     * value is ever assigned here.
     */
    private int artSource;
    private Bitmap albumArt;
    private Bitmap fallbackArt;
    private WidgetIntentReceiver receiver;
    /**
     * Null until the first doUpdateWidgetState call. While it is null, scheduleUpdate returns
     * without updating anything.
     */
    private WidgetStateCache stateCache;
    public static final int MODE_UPDATE_ALL = 0;
    public static final int MODE_UPDATE_ONE = 1;
    public static final int MODE_UPDATE_NONE = 2;
    public static final String ACTION_NOTIFY_SETTINGS_UPDATED = "com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.NOTIFY_APPWIDGET_SETTINGS_UPDATED";
    public static final String ACTION_UPDATE = "com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.UPDATE_APPWIDGETS";
    public static final String ACTION_DELETE = "com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.DELETE_APPWIDGETS";
    public static final String ACTION_ENABLE = "com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.ENABLE_APPWIDGETS";
    public static final String ACTION_DISABLE = "com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.DISABLE_APPWIDGETS";
    public static final String EXTRA_PROVIDER = "provider";
    public static final String EXTRA_FROM_PROVIDER = "fromProvider";
    public static final String EXTRA_APP_WIDGET_IDS = "appWidgetIds";

    public PlayerControlAppWidgetManager(Context context) {
        this.dirty = false;
        this.renderOptions = new AlbumArtViewState();
        this.context = context;
        Resources resources = context.getResources();
        this.providers = new ArrayList();
        // The two resource switches are independent. If both are false the list stays empty and
        // every update pass does nothing.
        if (resources.getBoolean(BoolResources.use_resizable_appwidget)) {
            this.providers.add(new ComponentName(context, MusicVisualizerAppWidgetResizableProvider.class));
        }
        if (resources.getBoolean(BoolResources.use_fixed_size_appwidget)) {
            this.providers.add(new ComponentName(context, MusicVisualizerAppWidget4x1Provider.class));
        }
        this.settings = new VisualizerSettings();
        // The application object itself must implement WidgetStateStore, or this cast throws
        // ClassCastException.
        this.stateStore = (WidgetStateStore) context.getApplicationContext();
        // Registering here routes album-art results to onResultLoaded until destroy removes the
        // listener.
        this.getAlbumArtImageManager().addListener(this);
        this.registerReceiver(context);
        this.taskQueue = new WidgetUpdateRegistry();
    }

    private static PlayerControlAppWidgetManager fromContext(Context context) {
        // Casts whatever the registry holds under this service name, so a different type there
        // throws ClassCastException.
        PlayerControlAppWidgetManager manager = (PlayerControlAppWidgetManager) AppServiceRegistry.get(context).getService("player_control_appwidget_service");
        return manager;
    }

    private void updateFromFlags(int flags) {
        VisualizerSettings settings = this.settings;
        // Passes flags in the mode position and keeps track, overlay and visualizer. Widgets
        // refresh only when updateSettings reports a change.
        boolean changed = this.settings.updateSettings(settings.trackData, settings.showOverlay, settings.showVisualizer, flags);
        if (changed) {
            this.updateAllWidgets();
        }
    }

    private void onModeChanged(int mode, int oldMode) {
        // This is an assignment, not an OR. If mode equals oldMode, a dirty flag set earlier by an
        // art change is cleared before the update runs.
        this.dirty = mode != oldMode;
        this.updateAllWidgets();
    }

    private void scheduleUpdate(ComponentName component, int[] widgetIds, boolean dirty, boolean all) {
        WidgetStateCache stateCache = this.stateCache;
        // Without a cache no widget has state snapshots to render from, so nothing is scheduled.
        if (stateCache == null) {
            return;
        }
        if (component == null || widgetIds == null) {
            return;
        }
        VisualizerSettings settings = this.settings;
        Context context = this.context;
        // Pack the display options into a bit mask
        int flags = 0;
        if (settings.showOverlay) {
            flags |= 1;
        }
        if (settings.showVisualizer) {
            flags |= 2;
        }
        switch (settings.mode) {
            case MODE_UPDATE_ONE: {
                flags |= 4;
                break;
            }
            case MODE_UPDATE_NONE: {
                flags |= 8;
                break;
            }
            // MODE_UPDATE_ALL adds no bit, and any mode outside the three constants also leaves
            // the mode bits clear.
            case MODE_UPDATE_ALL: {
                flags |= 0;
                break;
            }
        }

        TrackMetadata trackData = settings.trackData;
        AlbumArtViewState options = this.renderOptions;
        options.albumArt1 = this.albumArt;
        options.albumArt2 = this.fallbackArt;
        options.state = this.artSource;
        // The task receives both buffers plus the selector, and stateChanged tells it whether the
        // art or mode changed since the last pass.
        options.stateChanged = dirty;

        int[] entries = WidgetUpdater.buildWidgetEntries(context, widgetIds, all);
        WidgetUpdateRegistry registry = this.taskQueue;
        // The old task is removed before the new one is put, so the map never holds two tasks for
        // one provider. cancel(false) asks for cancellation without interrupting a running task.
        WidgetUpdateTask previousTask = (WidgetUpdateTask) registry.tasks.remove(component);
        if (previousTask != null) {
            previousTask.cancel(false);
        }

        WidgetUpdateTask task = new WidgetUpdateTask(context, component, entries, flags, trackData, options, stateCache, registry);
        registry.tasks.put(component, task);
        task.execute(new Void[0]);
    }

    private void dispatchUpdate(Context context, ComponentName component, int[] widgetIds, int flags, WidgetStateCache stateCache, AlbumArtViewState renderOptions, TrackMetadata trackData, boolean all, boolean async) {
        // Works like the tail of scheduleUpdate, but the caller supplies flags and options. With
        // async false it renders in the calling thread and passes no registry.
        int[] entries = WidgetUpdater.buildWidgetEntries(context, widgetIds, all);

        if (async) {
            WidgetUpdateRegistry registry = this.taskQueue;
            WidgetUpdateTask previousTask = (WidgetUpdateTask) registry.tasks.remove(component);
            if (previousTask != null) {
                previousTask.cancel(false);
            }
            WidgetUpdateTask task = new WidgetUpdateTask(context, component, entries, flags, trackData, renderOptions, stateCache, registry);
            registry.tasks.put(component, task);
            task.execute(new Void[0]);
        } else {
            WidgetUpdater.updateWidgets(context, component, entries, flags, trackData, renderOptions, stateCache, null);
        }
    }

    private void handleIntent(Context context, Intent intent) {
        String action = intent.getAction();
        // Absent extras come back as null for component and widgetIds and false for fromProvider,
        // and each branch below checks for these.
        ComponentName component = (ComponentName) intent.getParcelableExtra(EXTRA_PROVIDER);
        boolean fromProvider = intent.getBooleanExtra(EXTRA_FROM_PROVIDER, false);
        int[] widgetIds = intent.getIntArrayExtra(EXTRA_APP_WIDGET_IDS);

        if (ACTION_NOTIFY_SETTINGS_UPDATED.equals(action)) {
            doUpdateWidgetState(component, widgetIds, true);
            updateWidgetsWithSettings(component, widgetIds, fromProvider);
        } else if (ACTION_UPDATE.equals(action)) {
            // The cache is rebuilt only when some requested id lacks a snapshot, which avoids
            // copying the map on every routine update.
            if (needsStateInit(component, widgetIds)) {
                doUpdateWidgetState(component, widgetIds, true);
            }
            if (component != null) {
                updateWidgetsWithSettings(component, widgetIds, fromProvider);
            } else {
                updateAllWidgets();
            }
        } else if (ACTION_DELETE.equals(action)) {
            // Cached snapshots go first (remove mode). Then the store is told about each id, and
            // finally the widgets are dropped from the updater.
            doUpdateWidgetState(component, widgetIds, false);
            if (component != null && widgetIds != null) {
                WidgetStateStore stateStore = this.stateStore;
                for (int id : widgetIds) {
                    stateStore.updateWidget(component, id);
                }
                WidgetUpdater.removeWidgets(this.context, widgetIds);
            }
        } else if (ACTION_ENABLE.equals(action)) {
            if (context != null && component != null) {
                AppWidgetManager wm = AppWidgetManager.getInstance(context);
                // Snapshots are taken of every widget the system reports for this provider, not
                // only ids sent in the intent, because the enable intent carries none.
                int[] ids = wm.getAppWidgetIds(component);
                doUpdateWidgetState(component, ids, true);
            }

            Intent cmdIntent = MusicIntents.commandHandlerIntent("refreshAll");
            this.context.startService(cmdIntent);
        } else if (ACTION_DISABLE.equals(action)) {
            // Null ids make the new cache drop every entry whose key starts with this component.
            doUpdateWidgetState(component, null, false);
        }
    }

    /**
     * Returns false for a null component or null ids, and true when no cache exists yet. Otherwise
     * it returns true as soon as one id lacks a key. For example, with ids {3, 7} and only key
     * ":3" cached, it returns true. An empty array returns false when a cache exists but true when
     * it does not.
     */
    boolean needsStateInit(ComponentName component, int[] widgetIds) {
        boolean needsInit;
        if (component == null) {
            needsInit = false;
        } else if (widgetIds == null) {
            needsInit = false;
        } else if (this.stateCache == null) {
            needsInit = true;
        } else {
            WidgetStateCache stateCache = this.stateCache;
            boolean hasAll = true;
            for (int i = 0; i < widgetIds.length; i++) {
                String key = WidgetStateCache.stateKey(component, widgetIds[i]);
                if (!stateCache.states.containsKey(key)) {
                    hasAll = false;
                    break;
                }
            }
            needsInit = !hasAll;
        }
        return needsInit;
    }

    /**
     * Same loop as updateAllWidgets, but the caller supplies dirty and the field is left
     * untouched.
     */
    private void updateAll(Context context, boolean dirty) {
        AppWidgetManager wm = AppWidgetManager.getInstance(context);
        int count = this.providers.size();

        for (int i = 0; i < count; i++) {
            ComponentName component = (ComponentName) this.providers.get(i);
            int[] widgetIds = wm.getAppWidgetIds(component);

            if (needsStateInit(component, widgetIds)) {
                doUpdateWidgetState(component, widgetIds, true);
            }
            scheduleUpdate(component, widgetIds, dirty, true);
        }
    }

    private void applyTrackData(TrackMetadata trackData) {
        VisualizerSettings settings = this.settings;
        // Replaces only the track. Widgets are refreshed only when updateSettings reports a
        // change.
        boolean changed = settings.updateSettings(trackData, settings.showOverlay, settings.showVisualizer, settings.mode);
        if (changed) {
            this.updateAllWidgets();
        }
    }

    private void setPlaying(boolean showOverlay) {
        VisualizerSettings settings = this.settings;
        // The argument replaces showOverlay; track, visualizer and mode are kept.
        boolean changed = settings.updateSettings(settings.trackData, showOverlay, settings.showVisualizer, settings.mode);
        if (changed) {
            this.updateAllWidgets();
        }
    }

    private void deleteWidgets(ComponentName component, int[] widgetIds) {
        // Same steps as the delete intent branch, except that the state cache is not touched here.
        if (component != null && widgetIds != null) {
            WidgetStateStore stateStore = this.stateStore;
            for (int widgetId : widgetIds) {
                stateStore.updateWidget(component, widgetId);
            }
            WidgetUpdater.removeWidgets(this.context, widgetIds);
        }
    }

    public final void updateAllWidgets() {
        // The local copy is taken and the field cleared before the loop, so every provider in this
        // pass sees the same value and the next pass starts clean unless something sets it again.
        boolean dirty = this.dirty;
        this.dirty = false;
        AppWidgetManager wm = AppWidgetManager.getInstance(this.context);
        int count = this.providers.size();

        for (int i = 0; i < count; i++) {
            ComponentName component = (ComponentName) this.providers.get(i);
            // Returns the ids currently placed for this provider. It may be empty, in which case
            // scheduleUpdate still runs with no entries.
            int[] widgetIds = wm.getAppWidgetIds(component);

            if (needsStateInit(component, widgetIds)) {
                doUpdateWidgetState(component, widgetIds, true);
            }
            scheduleUpdate(component, widgetIds, dirty, true);
        }
    }

    final void updateWidgetsWithSettings(ComponentName provider, int[] appWidgetIds, boolean fromProvider) {
        // Always reports a state change. fromProvider is passed through as the all argument of
        // WidgetUpdater.buildWidgetEntries.
        this.scheduleUpdate(provider, appWidgetIds, true, fromProvider);
    }

    private void registerReceiver(Context context) {
        this.receiver = new WidgetIntentReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // These five strings equal the ACTION_ constants above. Registration is on the local
        // broadcast manager, so only senders in this process, such as PlayerControlProviderBase,
        // reach the receiver.
        intentFilter.addAction("com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.NOTIFY_APPWIDGET_SETTINGS_UPDATED");
        intentFilter.addAction("com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.UPDATE_APPWIDGETS");
        intentFilter.addAction("com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.DELETE_APPWIDGETS");
        intentFilter.addAction("com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.ENABLE_APPWIDGETS");
        intentFilter.addAction("com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.DISABLE_APPWIDGETS");
        LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver, intentFilter);
    }

    private void setShowOverlay(boolean showOverlay) {
        VisualizerSettings settings = this.settings;
        // The argument replaces showVisualizer; track, showOverlay and mode are kept.
        boolean changed = settings.updateSettings(settings.trackData, settings.showOverlay, showOverlay, settings.mode);
        if (changed) {
            this.updateAllWidgets();
        }
    }

    private AlbumArtImageManager getAlbumArtImageManager() {
        return AlbumArtImageManager.getInstance(this.context);
    }

    private void unregisterReceiver(Context context) {
        // The null check and the reset make repeated calls harmless.
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    private void requestRefresh() {
        // Asks the music command service to push a full refresh using the "refreshAll" command.
        Intent cmdIntent = MusicIntents.commandHandlerIntent("refreshAll");
        this.context.startService(cmdIntent);
    }

    private static void noop() {
    }

    private Bitmap getCurrentArt() {
        // Returns null if artSource is neither 0 nor 1.
        Bitmap result = null;
        switch (artSource) {
            case 0: {
                result = albumArt;
                break;
            }
            case 1: {
                result = fallbackArt;
                break;
            }
        }
        return result;
    }

    @Override
    public final void destroy() {
        // Clearing context marks the manager as destroyed, so a second destroy call does nothing.
        if (this.context != null) {
            this.unregisterReceiver(this.context);
            this.getAlbumArtImageManager().removeListener(this);
            this.context = null;
        }
    }

    final void doUpdateWidgetState(ComponentName component, int[] widgetIds, boolean updateState) {
        // true maps to WidgetStateCache.MODE_PUT (0) and false to MODE_REMOVE (1).
        int mode = updateState ? 0 : 1;
        // The new cache copies the old map and then applies the change. The swap is a single field
        // write, so a task that already holds the old cache keeps seeing an unchanged map.
        this.stateCache = new WidgetStateCache(this.stateCache, this.stateStore, component, widgetIds, mode);
    }

    @Override
    public final void onResultLoaded(ImageResult result) {
        // The medium-size bitmap is passed through ImageResult.validBitmap before it is compared
        // or stored.
        Bitmap bitmap = ImageResult.validBitmap(result.mediumBitmap);
        Bitmap currentArt = null;
        switch (this.artSource) {
            case 0: {
                currentArt = this.albumArt;
                break;
            }
            case 1: {
                currentArt = this.fallbackArt;
                break;
            }
        }
        // Only an actual change flips buffers and triggers an update. Receiving the same image
        // again does nothing.
        if (!BitmapUtils.isSameBitmap(currentArt, bitmap)) {
            // Write into the buffer not in use, then flip to it
            switch (this.artSource) {
                case 0: {
                    this.artSource = 1;
                    this.fallbackArt = bitmap;
                    break;
                }
                case 1: {
                    this.artSource = 0;
                    this.albumArt = bitmap;
                    break;
                }
            }
            // Setting dirty before the update means this pass hands stateChanged true to every
            // task.
            this.dirty = true;
            updateAllWidgets();
        }
    }

}
