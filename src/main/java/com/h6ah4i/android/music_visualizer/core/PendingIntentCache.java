package com.h6ah4i.android.music_visualizer.core;

import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.util.SparseArrayCompat;

/**
 * A base class for PendingIntent cache
 */
public abstract class PendingIntentCache {
    Context context;
    private SparseArrayCompat pendingIntents;

    /**
     * The context is required and is kept for subclasses; null throws at once.
     */
    protected PendingIntentCache(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The argument 'context' can't be null");
        }

        this.context = context;
        pendingIntents = new SparseArrayCompat();
    }

    /**
     * Returns the context
     */
    private Context getContext() {
        return context;
    }

    /**
     * Gets standard PendingIntent specified by requestCode
     * @param requestCode
     * @return
     */
    public final synchronized PendingIntent getPendingIntent(int requestCode) {
        // Passes null args, so createPendingIntent gets no arguments for an uncached code.
        return getOrCreate(requestCode, null);
    }

    /**
     * Gets appropiate PendingIntent specified by requestCode and arguments.<br />
     * If the PendingIntent is not available, a new PendingIntent will be created by {@link #createPendingIntent(int, Object[])}
     * @param requestCode
     * @param args
     * @return The PendingIntent associated with requestCode
     */
    public final synchronized PendingIntent getOrCreatePendingIntent(int requestCode, Object... args) {
        return getOrCreate(requestCode, args);
    }

    protected void onInitialize() {
    }

    protected void onRelease() {
    }

    /**
     * Creates a PendingIntent which will used by {@link #getOrCreatePendingIntent(int, Object...)}
     *
     * @param requestCode
     * @param args
     * @return The new PendingIntent object
     */
    protected PendingIntent createPendingIntent(int requestCode, Object[] args) {
        // The default creates nothing, so lookups of uncached codes return null unless a subclass
        // overrides this.
        return null;
    }

    /**
     * Cancels and removes PendingIntent whose requestCode is specified by <b>requestCode</b>
     * @param requestCode
     * @return Whether PendingIntent is removed or not
     */
    public final synchronized boolean cancelPendingIntent(int requestCode) {
        // Returns false when nothing is cached for the code; the cancel happens only after the
        // entry is taken out.
        boolean result = false;

        PendingIntent pendingIntent = (PendingIntent) pendingIntents.get(requestCode);

        if (pendingIntent != null) {
            pendingIntents.remove(requestCode);
            pendingIntent.cancel();
            result = true;
        }

        return result;
    }

    // ====================================================================================
    // private methods

    private PendingIntent getOrCreate(int requestCode, Object[] arg) {
        PendingIntent PendingIntent = (PendingIntent) pendingIntents.get(requestCode);

        if (PendingIntent == null) {
            PendingIntent = createPendingIntent(requestCode, arg);
            // A null from createPendingIntent is returned as is and never passed to
            // pendingIntents, so a later call tries again.
            if (PendingIntent != null) {
                pendingIntents.put(requestCode, PendingIntent);
            }
        }

        return PendingIntent;
    }
}
