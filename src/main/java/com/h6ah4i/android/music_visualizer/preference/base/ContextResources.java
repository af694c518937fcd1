/*
 * Keeps the Context it was built with in a public final field; its private helpers return that
 * context and the Resources it exposes.
 */
package com.h6ah4i.android.music_visualizer.preference.base;

import android.content.Context;
import android.content.res.Resources;

public class ContextResources {
    public final Context context;

    public ContextResources(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context;
    }

    private Resources getResources() {
        return getContext().getResources();
    }
}
