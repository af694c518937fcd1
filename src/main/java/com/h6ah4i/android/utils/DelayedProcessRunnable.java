/*
 * Performs one tick of its owner while holding the owner's lock, and reposts itself after
 * owner.delay for as long as tick returns true; a false result stops the owner.
 */
package com.h6ah4i.android.utils;

//*************************************************************//
//  DelayedProcessRunnable class
//*************************************************************//
final class DelayedProcessRunnable implements Runnable {
    final DelayedProcessBase owner;

    DelayedProcessRunnable(DelayedProcessBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        synchronized (owner) {
            if (!owner.stopped) {
                if (owner.tick()) {
                    // Checked again because tick may have called stop itself, and reposting then
                    // would keep a stopped process running.
                    if (!owner.stopped)
                        owner.handler.postDelayed(this, owner.delay);
                } else {
                    owner.stop();
                }
            }
        }
    }
}
