/*
 * Lets components register and unregister UpdateListener callbacks with the object that drives the
 * refresh.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel;

public interface UpdateListenerHost {
	public abstract void addListener(UpdateListener listener);

	public abstract void removeListener(UpdateListener listener);
}
