/*
 * Lifecycle notifications an engine sends back to the service that created it.
 */
package com.h6ah4i.android.audiovisualizer.wallpaper;

import com.h6ah4i.android.opengles.GlEngine;

interface EngineCallbacks
{
    void onResumed();
    void onEngineDestroyed(final GlEngine engine);
    void onPaused();
}
