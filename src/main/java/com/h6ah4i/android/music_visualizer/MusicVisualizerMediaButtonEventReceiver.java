/*
 * Catches system media button broadcasts and sends the same KeyEvent again in a broadcast with
 * ROUTED_MEDIA_BUTTON_ACTION, which AudioEventReceiver listens for.
 */
package com.h6ah4i.android.music_visualizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class MusicVisualizerMediaButtonEventReceiver extends BroadcastReceiver {

	/**
	 * Made from this class's package name plus .ROUTED_MEDIA_BUTTON, so it matches the filter from
	 * AudioEventReceiver.createFilters.
	 */
	public final static String ROUTED_MEDIA_BUTTON_ACTION = MusicVisualizerMediaButtonEventReceiver.class.getPackage().getName() + ".ROUTED_MEDIA_BUTTON";

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();

		if (intentAction.equals(Intent.ACTION_MEDIA_BUTTON)) {
			KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
			Intent routeIntent = new Intent();
			routeIntent.setAction(ROUTED_MEDIA_BUTTON_ACTION);
			routeIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
			context.sendBroadcast(routeIntent);
        }
	}

}
