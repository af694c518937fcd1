package com.h6ah4i.android.music_visualizer;

import android.os.Message;

import com.h6ah4i.android.audio_chooser.AudioChooserResultData;
import com.h6ah4i.android.handler.WeakHandler;

/**
 * Messages: 0 calls onViewReady, 1 applies an audio chooser result, 2 makes the visualizer factory
 * again once the player service has connected. Other codes are ignored.
 */
final class MainHandler extends WeakHandler {
  public static final int MSG_VIEW_READY = 0;
  public static final int MSG_APPLY_RESULT = 1;
  public static final int MSG_RECREATE_VISUALIZER_FACTORY = 2;
  
  public MainHandler(MusicVisualizerMainActivity activity) {
    super(activity);
  }
  
  private void postResult(AudioChooserResultData result) {
    Message msg = obtainMessage(MSG_APPLY_RESULT, result);
    // The result is delivered 100 ms after posting.
    sendMessageDelayed(msg, 100L);
  }
  
  private void sendViewReady() {
    sendEmptyMessage(MSG_VIEW_READY);
  }
  
  @Override
	protected final boolean dispatchMessage(Object obj, Message msg) {
		MusicVisualizerMainActivity owner = (MusicVisualizerMainActivity) obj;
		switch (msg.what) {
		case MSG_VIEW_READY:
			owner.onViewReady();
			break;
		case MSG_APPLY_RESULT:		
			MusicVisualizerMainActivity.onChoosedAudioSet(owner, (AudioChooserResultData) msg.obj);
			break;
		case MSG_RECREATE_VISUALIZER_FACTORY:
			// Only until the visualizer has started: it then captures the session that the connected
			// service reports.
			if (!owner.visualizerStarted)
				owner.recreateVisualizerFactory();
			break;
		default:
			break;
		}
		return true;
	}
  
  @Override
  protected final void release() {
    // All three message kinds are dropped before release, so none reach the activity afterwards.
    removeMessages(MSG_VIEW_READY);
    removeMessages(MSG_APPLY_RESULT);
    removeMessages(MSG_RECREATE_VISUALIZER_FACTORY);
    super.release();
  }
}
