/*
 * Host contract: accepts GL renderer callbacks through setRenderer2 and queues Runnables with
 * post.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.opengles.GlRendererCallbacks;

public interface RenderHost {
    void setRenderer2(GlRendererCallbacks renderer);
    void post(Runnable runnable);
}
