/*
 * Callback that the manager invokes for each delivered album art result, once for every registered
 * listener.
 */
package com.h6ah4i.android.music_visualizer.albumart;

public interface ResultListener
{
    public void onResultLoaded(ImageResult result);
}
