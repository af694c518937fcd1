/*
 * A Handler that holds its target only weakly, so pending messages do not keep the target
 * reachable. handleMessage fetches the target and passes it, with the message, to the overridable
 * dispatchMessage. Messages are dropped once the target is collected or release has run.
 */
package com.h6ah4i.android.handler;

import android.os.Handler;
import android.os.Message;

import com.h6ah4i.android.callback.Action;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler implements Action {
    private WeakReference<T> targetRef;

    public WeakHandler(T target) {
        targetRef = new WeakReference<T>(target);
    }

    @Override
    public final void destroy() {
        release();
    }

    private void dispose() {
        release();
    }

    // override this method
    protected boolean dispatchMessage(T target, Message message) {
        // handleMessage ignores this boolean result.
        return false;
    }

    protected void release() {
        // A null token makes removeCallbacksAndMessages drop every pending callback and message of
        // this handler. That happens before the target reference is cleared.
        removeCallbacksAndMessages(null);
        targetRef.clear();
    }

    @Override
    public void handleMessage(Message message) {
        T target = targetRef.get();
        if (target != null) {
            dispatchMessage(target, message);
        }
    }
}
