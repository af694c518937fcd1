/*
 * Runs on a message queue and turns each delayed MSG_LOOP posted by
 * GaplessMediaPlayer.scheduleLoopCheck into a call to notifyLoopCallback on the player it holds;
 * release drops queued loop messages before the base release.
 */
package com.h6ah4i.android.audio.player;

import android.os.Message;

import com.h6ah4i.android.handler.WeakHandler;

final class LoopHandler extends WeakHandler<GaplessMediaPlayer> {

	public static final int MSG_LOOP = 1;

	public LoopHandler(GaplessMediaPlayer player) {
		super(player);
	}

	private void scheduleLoopMessage(int delay) {
		sendMessageDelayed(obtainMessage(MSG_LOOP), delay);
	}

	/**
	 * Every message is reported as handled, whatever its what value.
	 */
	private static boolean handleLoopMessage(GaplessMediaPlayer player, Message msg) {
		switch (msg.what) {
		case MSG_LOOP: {
			player.notifyLoopCallback();
		}
			break;

		}
		return true;
	}

	@Override
	protected final boolean dispatchMessage(GaplessMediaPlayer obj, Message msg) {
		return LoopHandler.handleLoopMessage(obj, msg);
	}

	@Override
	protected final void release() {
		removeMessages(MSG_LOOP);

		super.release();
	}
}
