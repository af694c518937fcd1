/*
 * Routes ImmersiveActivity's auto-hide messages. MSG_HIDE applies the hidden UI at once.
 * MSG_HIDE_DELAYED runs one countdown tick that queues the next tick, and MSG_HIDE_STEP runs a
 * single tick that queues nothing. Every message is reported as handled.
 */
package com.h6ah4i.android.music_visualizer;

import android.os.Message;

import com.h6ah4i.android.handler.WeakHandler;

final class ActivityHandler extends WeakHandler {
  public static final int MSG_HIDE = 0;
  public static final int MSG_HIDE_DELAYED = 1;
  public static final int MSG_HIDE_STEP = 2;

  public ActivityHandler(ImmersiveActivity activity) {
    super(activity);
  }

  @Override
  protected final boolean dispatchMessage(Object obj,
		  android.os.Message msg) {
	    ImmersiveActivity activity = (ImmersiveActivity) obj;
	    switch (msg.what) {
	    case MSG_HIDE:
	      activity.applyHideUi();
	      break;
	    case MSG_HIDE_DELAYED:
	      activity.hideWithCounter(true);
	      break;
	    case MSG_HIDE_STEP:
	      activity.hideWithCounter(false);
	    }
	    return true;
  }
}
