/*
 * Calls AppWidgetManager's two partiallyUpdateAppWidget overloads through reflection, so code can
 * use them only where they exist. The static block looks both methods up once on API 11 and later.
 * A missing method, or any level below 11, leaves its field null and makes its call a silent
 * no-op. Invocation failures are logged, not rethrown.
 */
package com.h6ah4i.android.widget2;

import android.appwidget.AppWidgetManager;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Compatibility Helper for Platform API Added in V11
 *
 */
public final class AppWidgetCompat {
    private static final String  TAG                             = AppWidgetCompat.class.getSimpleName();

    /**
     * Intent extra key names exposed for callers.
     */
    public static final String   EXTRA_APPWIDGET_PROVIDER        = "appWidgetProvider";
    public static final String   EXTRA_APPWIDGET_OPTIONS         = "appWidgetOptions";

    /**
     * Cached reflective handles that stay null when unavailable; only the static block assigns
     * them.
     */
    private static Method        partiallyUpdateMethod               = null;
    private static Method        partiallyUpdateIdsMethod           = null;

    private AppWidgetCompat() {
        // do nothing
    }

    /**
     * Compatibility Helper method of AppWidgetManager.partiallyUpdateAppWidget()
     */
    public static final void partiallyUpdateAppWidget(AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews views) {
        if (partiallyUpdateMethod != null) {
            // Reflection failures and exceptions thrown inside the platform method are logged
            // under one message, and the update is skipped.
            try {
                partiallyUpdateMethod.invoke(appWidgetManager, appWidgetId, views);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "partiallyUpdateAppWidget(int, RemoteViews)", e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "partiallyUpdateAppWidget(int, RemoteViews)", e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "partiallyUpdateAppWidget(int, RemoteViews)", e);
            }
        }
    }

    /**
     * Compatibility Helper method of AppWidgetManager.partiallyUpdateAppWidget()
     */
    private static void partiallyUpdateAppWidgetIds(AppWidgetManager appWidgetManager, int[] appWidgetIds, RemoteViews views) {
        if (partiallyUpdateIdsMethod != null) {
            // Failures are logged the same way as the single-id overload, and the update is
            // skipped.
            try {
                partiallyUpdateIdsMethod.invoke(appWidgetManager, appWidgetIds, views);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "partiallyUpdateAppWidget(int[], RemoteViews)", e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "partiallyUpdateAppWidget(int[], RemoteViews)", e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "partiallyUpdateAppWidget(int[], RemoteViews)", e);
            }
        }
    }

    /**
     * Find an AppWidgetManager method by name and parameter types, or null if it does not exist
     */
    private static final Method findMethod(String name, Class<?>... parameterTypes) {
        Method method = null;
        try {
            // getMethod sees public methods only, inherited ones included; a missing method is
            // swallowed and yields null.
            method = AppWidgetManager.class.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException ignored) {
        }

        return method;
    }

    static {
        // Check API version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Static initializers run in textual order, so this block must stay after the field
            // declarations, or their null initializers would overwrite the lookups.
            partiallyUpdateMethod    = findMethod("partiallyUpdateAppWidget", int.class, RemoteViews.class);
            partiallyUpdateIdsMethod = findMethod("partiallyUpdateAppWidget", int[].class, RemoteViews.class);
        } else {
            partiallyUpdateMethod    = null;
            partiallyUpdateIdsMethod = null;
        }
    }
}
