/*
 * Serves one client's view of a visualizer owned by a SharedVisualizerManager and forwards most
 * calls to that manager, passing itself where the manager method takes a view. The manager is held
 * weakly. Once it is collected or this view is released, calls return fixed results: -7 from the
 * setters and getCaptureOffset, 0 or false from the other manager queries, a two-zero sizes array,
 * and an IllegalStateException from getCaptureSize. getAudioSessionId and getType always answer
 * from this view's own fields.
 */
package com.h6ah4i.android.audio;

import java.lang.ref.WeakReference;

public final class SharedVisualizer implements Visualizer2 {
    /**
     * Two zeros, returned when no manager is reachable or the manager reports no sizes.
     */
    private static final int[] EMPTY_CAPTURE_SIZES = new int[2];

    public final int identifier;
    private final int visualizerType;
    private final int audioSessionId;

    /**
     * Held weakly so views do not keep the manager alive. getManager returns null once the manager
     * is collected or the reference is cleared.
     */
    private final WeakReference managerRef;

    public SharedVisualizer(SharedVisualizerManager manager, int visualizerType,
                            int audioSessionId, int identifier) {
        managerRef = new WeakReference(manager);
        this.visualizerType = visualizerType;
        this.audioSessionId = audioSessionId;
        this.identifier = identifier;
    }

    private SharedVisualizerManager getManager() {
        return (managerRef != null) ? (SharedVisualizerManager) managerRef.get()
                : null;
    }

    private int getIdentifier() {
        return identifier;
    }

    @Override
    public final int getAudioSessionId() {
        return audioSessionId;
    }

    @Override
    public final int setCaptureListener(VisualizerListener listener, int rate,
                                        boolean waveform, boolean fft) {
        SharedVisualizerManager manager = getManager();
        return (manager != null) ? manager.setCaptureListener(this, listener,
                rate, waveform, fft) : -7;
    }

    @Override
    public final int getMeasurementRate() {
        SharedVisualizerManager manager = getManager();
        return (manager != null) ? manager.getMeasurementRate(this) : 0;
    }

    @Override
    public final int getCaptureOffset(int field) {
        SharedVisualizerManager manager = getManager();
        return (manager != null) ? manager.getCaptureOffset(field)
                : -7;
    }

    @Override
    public final int[] getCaptureSizes() {
        SharedVisualizerManager manager = getManager();

        int[] sizes;

        if (manager != null) {
            sizes = manager.getCaptureSizes(this);

            if (sizes == null)
                sizes = EMPTY_CAPTURE_SIZES;
        } else {
            sizes = EMPTY_CAPTURE_SIZES;
        }

        return sizes;
    }

    @Override
    public final int getMaxRate() {
        SharedVisualizerManager manager = getManager();
        return (manager != null) ? manager.getMaxRate(this) : 0;
    }

    @Override
    public final int getMinRate() {
        SharedVisualizerManager manager = getManager();
        return (manager != null) ? manager.getMinRate() : 0;
    }

    @Override
    public final int getType() {
        return visualizerType;
    }

    @Override
    public final int getCaptureSize() {
        SharedVisualizerManager manager = getManager();
        if (manager != null)
            return manager.getCaptureSize(this);
        else
            throw new IllegalStateException(
                    "SharedVisualizerManager instance has already been disposed");
    }

    @Override
    public final boolean getEnabled() {
        SharedVisualizerManager manager = getManager();
        return (manager != null) ? manager.getEnabled(this) : false;
    }

    /**
     * Under the manager's lock, calls cleanUp on the handle list, releases the handle found for
     * this view, and disposes the manager once no handles remain. Releasing the last view
     * therefore tears the shared visualizer down. A manager already marked released is left
     * untouched.
     */
    @Override
    public final void release() {
        SharedVisualizerManager manager = getManager();

        if (manager != null) {
            try {
                manager.lock.lock();

                if (!manager.released) {
                    SharedVisualizerManager.cleanUp(manager.handles);

                    SharedVisualizerHandle handle = SharedVisualizerManager.findHandle(
                            manager.handles, this);

                    if (handle != null)
                        handle.release();

                    if (!SharedVisualizerManager.hasHandles(manager.handles))
                        manager.dispose();
                }
            } finally {
                manager.lock.unlock();
            }
        }

        // Cleared even when the manager was already gone, so every later call on this view takes
        // the fallback path.
        managerRef.clear();
    }

    @Override
    public final int setCaptureSize(int captureSize) {
        SharedVisualizerManager manager = getManager();
        return (manager != null) ? manager.setCaptureSize(this, captureSize)
                : -7;
    }

    @Override
    public final int setEnabled(boolean enabled) {
        SharedVisualizerManager manager = getManager();
        return (manager != null) ? manager.setEnabled(this, enabled)
                : -7;
    }

    @Override
    public final String toString() {
        return "SharedVisualizer { identifier = " + identifier
                + ", audioSessionId = " + audioSessionId + " }";
    }

}
