/*
 * Pushes RemoteViews for player widgets to the AppWidgetManager. buildWidgetEntries turns widget
 * ids into a flat array with three ints per widget, and updateWidgets walks that array. For each
 * live entry, updateWidgets looks up the widget's settings and builds views, adding album art
 * according to the platform level. removeWidgets cancels the pending intents in each widget's
 * request-code block and releases the widget's id.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.albumart.RemoteViewsHelper;
import com.h6ah4i.android.music_visualizer.core.PendingIntentFactory;
import com.h6ah4i.android.music_visualizer.core.PendingIntentIds;
import com.h6ah4i.android.music_visualizer.core.WidgetIdDefaults;
import com.h6ah4i.android.resources3.ViewIds;
import com.h6ah4i.android.utils.BitmapUtils;
import com.h6ah4i.android.widget2.AppWidgetCompat;

final class WidgetUpdater {
    private static final String TAG = WidgetUpdater.class.getSimpleName();
    private static final boolean DEBUG = false;

    private WidgetUpdater() {
    }

    /**
     * Builds the base views, then either fills both art slots or clears them and hides the
     * container. The container's displayed child is set only when stateChanged. A changed state
     * sends a full updateAppWidget; otherwise the views go through
     * AppWidgetCompat.partiallyUpdateAppWidget.
     */
    private static void updateWidgetWithTwoArts(Context context,
            ComponentName appWidgetName, int appWidgetId,
            int id, int flag,
            TrackMetadata trackData,
            AlbumArtViewState artState, WidgetState state,
            AppWidgetManager manager) {
        final RemoteViews rvs = WidgetViewBuilder.buildViews(context, appWidgetName,
                appWidgetId, id, flag, trackData.title, state);

        if (state.isShowAlbumArt()) {
            Bitmap bitmap0 = BitmapUtils.getValidBitmap(artState.getAlbumArt(0));
            Bitmap bitmap1 = BitmapUtils.getValidBitmap(artState.getAlbumArt(1));

            WidgetViewBuilder.setAlbumArt(rvs, ViewIds.albumArt1, bitmap0);
            WidgetViewBuilder.setAlbumArt(rvs, ViewIds.albumArt2, bitmap1);
            if (artState.stateChanged) {
                RemoteViewsHelper.setDisplayedChild(rvs, ViewIds.albumArtContainer, artState.state);
            }
            rvs.setViewVisibility(ViewIds.albumArtContainer, View.VISIBLE);
        } else {
            WidgetViewBuilder.setAlbumArt(rvs, ViewIds.albumArt1, null);
            WidgetViewBuilder.setAlbumArt(rvs, ViewIds.albumArt2, null);
            rvs.setViewVisibility(ViewIds.albumArtContainer, View.GONE);
        }

        if (artState.stateChanged) {
            manager.updateAppWidget(appWidgetId, rvs);
        } else {
            AppWidgetCompat.partiallyUpdateAppWidget(manager, appWidgetId, rvs);
        }
    }

    /**
     * API 11 and later use two art slots in a switchable container. Earlier versions show a single
     * image, picked by artState.state, and always send a full update.
     */
    private static void updateWidgetSdkAware(
            Context context, ComponentName appWidgetName, TrackMetadata trackData,
            AlbumArtViewState artState, AppWidgetManager manager, int appWidgetId, int id,
            int flag, WidgetState state) {

        if (Build.VERSION.SDK_INT >= 11) {
            final RemoteViews rvs = WidgetViewBuilder.buildViews(context, appWidgetName,
                    appWidgetId, id, flag, trackData.title, state);

            if (state.isShowAlbumArt()) {
                Bitmap bitmap0 = BitmapUtils.getValidBitmap(artState.getAlbumArt(0));
                Bitmap bitmap1 = BitmapUtils.getValidBitmap(artState.getAlbumArt(1));

                WidgetViewBuilder.setAlbumArt(rvs, ViewIds.albumArt1, bitmap0);
                WidgetViewBuilder.setAlbumArt(rvs, ViewIds.albumArt2, bitmap1);
                if (artState.stateChanged) {
                    RemoteViewsHelper.setDisplayedChild(rvs, ViewIds.albumArtContainer, artState.state);
                }
                rvs.setViewVisibility(ViewIds.albumArtContainer, View.VISIBLE);
            } else {
                WidgetViewBuilder.setAlbumArt(rvs, ViewIds.albumArt1, null);
                WidgetViewBuilder.setAlbumArt(rvs, ViewIds.albumArt2, null);
                rvs.setViewVisibility(ViewIds.albumArtContainer, View.GONE);
            }

            // A changed art state replaces the widget's views outright; an unchanged one takes the
            // partial path.
            if (artState.stateChanged) {
                manager.updateAppWidget(appWidgetId, rvs);
            } else {
                AppWidgetCompat.partiallyUpdateAppWidget(manager, appWidgetId, rvs);
            }

        } else {
            final RemoteViews rvs = WidgetViewBuilder.buildViews(context, appWidgetName,
                    appWidgetId, id, flag, trackData.title, state);

            if (state.isShowAlbumArt()) {
                // artState.state chooses the slot; a value other than 0 or 1 makes getAlbumArt
                // return null.
                Bitmap bitmap = BitmapUtils.getValidBitmap(artState.getAlbumArt(artState.state));
                WidgetViewBuilder.setAlbumArt(rvs, ViewIds.albumArt, bitmap);
                rvs.setViewVisibility(ViewIds.albumArtContainer, View.VISIBLE);
            } else {
                WidgetViewBuilder.setAlbumArt(rvs, ViewIds.albumArt, null);
                rvs.setViewVisibility(ViewIds.albumArtContainer, View.GONE);
            }

            manager.updateAppWidget(appWidgetId, rvs);
        }
    }

    /**
     * appWidgetIds must be the triplet array from buildWidgetEntries. Its length is divided by 3,
     * so trailing ints that don't complete a triplet are ignored: 7 ints give len 2 and only
     * indices 0 to 5 are read.
     */
    public static void updateWidgets(
            Context context, ComponentName appWidgetName, int[] appWidgetIds,
            int flag, TrackMetadata trackData,
            AlbumArtViewState artState, WidgetStateStore source,
            StopSignal stopSignal) {

        System.currentTimeMillis();

        if (appWidgetIds != null) {
            final AppWidgetManager manager = AppWidgetManager.getInstance(context);

            // entries are stored as triplets of (appWidgetId, pending request code, options)
            int len = (appWidgetIds.length / 3);
            for (int i = 0; i < len; i++) {
                // Checked before each widget, so widgets already drawn keep their new views when
                // the task is cancelled.
                if (stopSignal != null && stopSignal.shouldStop())
                    break;

                final int appWidgetId = appWidgetIds[i * 3 + 0];
                final int id = appWidgetIds[i * 3 + 1];
                // Stored per-widget bits are ORed into the caller's flags: flag 0x01 with stored
                // 0x10 gives 0x11, meaning play/pause active plus click handlers.
                final int options = flag | appWidgetIds[i * 3 + 2];

                // Entries with widget id 0 or request code -1 are skipped without drawing.
                if (appWidgetId == 0 || id == -1)
                    continue;

                final WidgetState state = source.getWidgetState(appWidgetName, appWidgetId);

                // A widget with no stored settings is left untouched.
                if (state == null)
                    continue;

                try {
                    updateWidgetSdkAware(context, appWidgetName, trackData, artState,
                            manager, appWidgetId, id, options, state);
                } catch (Exception e) {
                    // Logged and swallowed per widget, so the loop continues with the next entry.
                    Log.w(TAG, "updateWidgets()", e);
                }
            }

            System.currentTimeMillis();
        }
    }

    /**
     * For each widget, reads its request code and cancels one pending intent per entry in
     * WidgetIdDefaults.offsets, at request code plus offset. It then releases the widget's id.
     */
    public static void removeWidgets(Context context, int[] appWidgetIds) {
        final PendingIntentIds ids = PendingIntentIds.from(context);
        final PendingIntentFactory factory = PendingIntentFactory.getFactory(context);

        for (int appWidgetId : appWidgetIds) {
            final int requestCode = ids.getRequestCode(appWidgetId);

            for (final int offset : WidgetIdDefaults.offsets) {
                factory.cancelPendingIntent(requestCode + offset);
            }

            ids.releaseId(appWidgetId);
        }
    }

    /**
     * Single-image variant: shows the bitmap at artState.state, or clears it and hides the
     * container. It always sends a full update.
     */
    private static void updateWidgetPreSdk(Context context,
            ComponentName appWidgetName, int appWidgetId,
            int id, int flag,
            TrackMetadata trackData,
            AlbumArtViewState artState, WidgetState state,
            AppWidgetManager manager) {
        RemoteViews rvs = WidgetViewBuilder.buildViews(context, appWidgetName,
                appWidgetId, id, flag, trackData.title, state);

        if (state.isShowAlbumArt()) {
            Bitmap bitmap = BitmapUtils.getValidBitmap(artState.getAlbumArt(artState.state));
            WidgetViewBuilder.setAlbumArt(rvs, ViewIds.albumArt, bitmap);
            rvs.setViewVisibility(ViewIds.albumArtContainer, View.VISIBLE);
        } else {
            WidgetViewBuilder.setAlbumArt(rvs, ViewIds.albumArt, null);
            rvs.setViewVisibility(ViewIds.albumArtContainer, View.GONE);
        }

        manager.updateAppWidget(appWidgetId, rvs);
    }

    /**
     * Calls PendingIntentIds.obtainId for each given widget id.
     */
    private static void deleteWidgets(Context context, int[] appWidgetIds) {
        final PendingIntentIds pendingIntentIds = PendingIntentIds.from(context);

        for (int appWidgetId : appWidgetIds) {
            pendingIntentIds.obtainId(appWidgetId);
        }
    }

    /**
     * Produces the triplets updateWidgets consumes: widget id, pending request code, and
     * FLAG_CLICK_HANDLERS so click intents get attached. The request code comes from
     * lookupOrAllocate, with allocateIfNeeded passed through. Example: ids {5, 9} give 6 ints: 5,
     * code(5), 0x10, 9, code(9), 0x10.
     */
    public static int[] buildWidgetEntries(Context context, int[] appWidgetIds,
            boolean allocateIfNeeded) {
        final int[] allAppWidgetIds = new int[appWidgetIds.length * 3];
        final PendingIntentIds ids = PendingIntentIds.from(context);

        for (int i = 0, len = appWidgetIds.length; i < len; i++) {
            final int appWidgetId = appWidgetIds[i];
            final int requestCode = ids.lookupOrAllocate(appWidgetId, allocateIfNeeded);

            allAppWidgetIds[i * 3 + 0]
                    = appWidgetId;
            allAppWidgetIds[i * 3 + 1]
                    = PendingIntentIds.toPendingRequestCode(requestCode);
            allAppWidgetIds[i * 3 + 2]
                    = WidgetViewBuilder.FLAG_CLICK_HANDLERS;
        }

        return allAppWidgetIds;
    }
}
