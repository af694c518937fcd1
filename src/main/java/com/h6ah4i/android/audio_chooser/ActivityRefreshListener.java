/*
 * Adapts the clear-queue confirmation callback to the activity, so confirming clears the
 * activity's queue and does nothing else.
 */
package com.h6ah4i.android.audio_chooser;

import com.h6ah4i.android.music_visualizer.dialogs.ClearQueueListener;

final class ActivityRefreshListener implements ClearQueueListener {

 final AudioChooserFragmentActivity activity;

 ActivityRefreshListener(AudioChooserFragmentActivity activity) {
  this.activity = activity;
 }

 @Override
 final public void onConfirm() {
  activity.clearQueue();
 }
}
