/*
 * Passes messages posted to an Android Handler on to a Callback that it holds only through a weak
 * reference, so the handler does not keep the callback alive. A message whose what is 0 or 1
 * invokes onCallback, and message.obj is ignored. Any other what value throws
 * IllegalStateException. If no reference is set, or the callback has already been collected, the
 * message is dropped.
 */
package com.h6ah4i.android.audiovisualizer;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * {@link android.os.Handler} that dispatches its messages to a {@link Callback}.
 */
public final class CallbackHandler extends Handler {
	
	static final int WHAT_CALLBACK = 0;
	static final int WHAT_CALLBACK_ALT = 1;
	
	/**
	 * Volatile, so a reference replaced on another thread is seen by the looper thread that
	 * handles messages. Null means there is no callback.
	 */
	public volatile WeakReference callbackRef;
	
	private CallbackHandler() {
	}
	
	CallbackHandler(final byte b) {
		this();
	}
	
	/**
	 * Runs on the handler's looper thread for each delivered message.
	 */
	@Override
	public final void handleMessage(final Message message) {
		// Reads the volatile field once, so the null check and the get() call use the same
		// reference even if it is swapped concurrently.
		WeakReference callbackRef = this.callbackRef;
		com.h6ah4i.android.audiovisualizer.Callback callback;
		if (callbackRef != null) {
			callback = (com.h6ah4i.android.audiovisualizer.Callback)callbackRef.get();
		}
		else {
			callback = null;
		}
		// Both known cases behave the same. When the callback is gone, the case breaks and the
		// message has no effect.
		switch (message.what) {
		default:
			throw new IllegalStateException("Unexpected message type (what = " + message.what + ")");
		case WHAT_CALLBACK_ALT:
			if ( callback != null) {
				
				@SuppressWarnings("unused")
				final Object obj = message.obj;
				callback.onCallback();
				return;
			}
			break;
		case WHAT_CALLBACK:
			if (callback != null ) {
				
				@SuppressWarnings("unused")
				final Object obj = message.obj;
				callback.onCallback();
				return;
			}
			break;
		}
	}
	
	private Callback getCallback() {
		final WeakReference callbackRef = this.callbackRef;
		Callback callback;
		if (callbackRef != null) {
			callback = (Callback)callbackRef.get();
		}
		else {
			callback = null;
		}
		return callback;
	}
	
	private void setCallback( final Callback o) {
		// Null clears the reference instead of wrapping null in a WeakReference.
		if (( o != null )) {
			this.callbackRef = new WeakReference((Object)o);
			return;
		}
		this.callbackRef = null;
	}
	
	/**
	 * True sends what 1 and false sends what 0, with the string as obj. Both end in onCallback.
	 */
	private void sendName( final String str, final boolean b) {
		this.sendMessage(this.obtainMessage( (b ? 1 : 0), (Object)str));
	}
}
