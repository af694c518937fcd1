/*
 * Runs a task while holding a given lock, then calls notifyAll on that lock even if the task
 * throws. A thread waiting on the same lock can therefore block until the task is done. Exceptions
 * from the task are logged, not rethrown.
 */
package com.h6ah4i.android.audiovisualizer;

import android.util.Log;

final class SyncRunnable implements Runnable {
	final VisualizerController owner;
	final Runnable task;
	final Object lock;
	
	SyncRunnable( final VisualizerController f, final Object lock, final Runnable task) {
		this.owner = f;
		this.lock = lock;
		this.task = task;
	}
	
	@Override
	public final void run() {
		final Object syncObject = this.lock;
		synchronized (syncObject) {
			try {
				this.task.run();
			}
			catch (Exception ex) {
				Log.e(VisualizerController.TAG, ex.toString());
				return;
			}
			finally {
				// notifyAll needs the monitor, so it runs inside the synchronized block. The
				// finally clause also covers the early return after a logged exception.
				syncObject.notifyAll();
			}
		}
	}
}
