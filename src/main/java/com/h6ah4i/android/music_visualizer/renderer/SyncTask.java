/*
 * Runs a wrapped task while holding a shared lock, then always calls notifyAll on that lock in
 * finally. Threads waiting on the lock therefore wake even when the task throws. Exceptions are
 * logged, while Errors still propagate after the notify.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.util.Log;

final class SyncTask implements Runnable {
    final VisualizerCapture owner;
    private final Object lock;
    private final Runnable task;

    SyncTask(VisualizerCapture owner, Object lock, Runnable task) {
        this.owner = owner;
        this.lock = lock;
        this.task = task;
    }

    @Override
    public final void run() {

            synchronized (lock) {

                try {
                    task.run();

                } catch (Exception e) {
                    Log.e(VisualizerCapture.TAG, e.toString());
                } finally {
                    lock.notifyAll();
                }
            }

    }
}
