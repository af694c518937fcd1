/*
 * A Handler.Callback that forwards each message to a wrapped callback, looked up through a weak
 * reference; when that callback is gone, the message is returned as unhandled (false).
 */
package com.h6ah4i.android.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final public class WeakCallbackHandler implements Handler.Callback {
    public Handler.Callback callback;
    public WeakReference callbackRef;

    public WeakCallbackHandler(Handler.Callback callback) {
        // The strong field keeps the callback reachable until releaseCallback nulls it and clears
        // the weak reference, after which handleMessage forwards nothing.
        this.callback = callback;
        this.callbackRef = new WeakReference(callback);
    }

    // @formatter:off
    private void releaseCallback() {
        this.callback = null;
        this.callbackRef.clear();
    }

    // @formatter:on
    @Override
    final public boolean handleMessage(Message msg) {
        // The callback is read into a local once, so a clear happening between the null check and
        // the call cannot change which callback is used.
        Handler.Callback callback = (Handler.Callback) this.callbackRef.get();
        boolean result = false;
        if (callback != null)
            result = callback.handleMessage(msg);
        return result;
    }

}
