/*
 * Base class that keeps the Context handed to its constructor in a private final field.
 */
package com.h6ah4i.android.music_visualizer.preference.base;

import android.content.Context;

public class ContextHolder {
    @SuppressWarnings("unused")
    private final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
