package com.h6ah4i.android.music_visualizer;

import android.os.Message;

import com.h6ah4i.android.handler.WeakHandler;

/**
 * Message 0 applies system UI hiding, 1 counts down and reschedules itself, 2 counts down once.
 * Any other code is ignored.
 */
final class ActivityHandler extends WeakHandler {
  public static final int MSG_HIDE = 0;
  public static final int MSG_HIDE_DELAYED = 1;
  public static final int MSG_SHOW_DELAYED = 2;

  public ActivityHandler(ImmersiveActivity paramImmersiveActivity) {
    super(paramImmersiveActivity);
  }

  @Override
  protected final boolean dispatchMessage(Object paramObject,
		  android.os.Message paramMessage) {
	    // Assumes the referent was created from an ImmersiveActivity, as the constructor requires.
	    ImmersiveActivity localImmersiveActivity = (ImmersiveActivity) paramObject;
	    switch (paramMessage.what) {
	    case MSG_HIDE:
	      localImmersiveActivity.applyHideUi();
	      break;
	    case 1:
	      localImmersiveActivity.hideWithCounter(true);
	      break;
	    case 2:
	      localImmersiveActivity.hideWithCounter(false);
	    }
	    return true;
  }
}
